/*
 * Replaces ARouter's ClassUtils lookup under Robolectric: every class-path entry, folder or jar,
 * is searched for class files directly inside the package's folder, and their fully qualified
 * names are merged into one set. Classes in sub-packages are left out.
 */
package com.dalvevel.location.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part of ARouter's start: a device lists the route classes from the APK's dex files;
 * under Robolectric there is no dex, so they are listed from the class path (folders and jars).
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        // A set, so a class found in several class-path entries is listed once.
        Set<String> names = new HashSet<>();
        // For example, "com.a.b" becomes "com/a/b/".
        String dir = packageName.replace('.', '/') + "/";
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            List<String> files = new ArrayList<>();
            if (new File(path).isDirectory()) {
                // list() returns null when the folder is missing from this entry, which gives no
                // files.
                String[] list = new File(path, dir).list();
                files.addAll(Arrays.asList(list == null ? new String[0] : list));
            } else if (new File(path).isFile()) {
                try (JarFile jar = new JarFile(path)) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        // A slash after the prefix marks a sub-package: "com/a/b/C.class" is kept,
                        // "com/a/b/x/D.class" is not. The folder's own entry gives "", which the
                        // .class filter drops.
                        if (e.getName().startsWith(dir) && e.getName().indexOf('/', dir.length()) < 0) files.add(e.getName().substring(dir.length()));
                    }
                }
            }
            for (String file : files) {
                if (file.endsWith(".class")) {
                    // Six characters strip ".class": "C.class" becomes "com.a.b.C". Nested classes
                    // such as "C$1.class" are included too.
                    names.add(packageName + "." + file.substring(0, file.length() - 6));
                }
            }
        }
        return names;
    }
}
