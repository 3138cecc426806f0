// Stand-in for the commons library's PermissionsRequester: requests the missing runtime permissions and reports the refused ones.
package com.github.commons.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.List;

public class PermissionsRequester {
    private static final int REQUEST_CODE = 10086;
    private final Activity activity;
    private Callback callback;

    public PermissionsRequester(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean hasPermissions(List<String> permissions) {
        return missing(permissions).isEmpty();
    }

    public void checkAndRequest(List<String> permissions) {
        List<String> list = missing(permissions);
        if (list.isEmpty()) {
            if (callback != null) callback.onRequestResult(list);
        } else {
            ActivityCompat.requestPermissions(activity, list.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) refused.add(permissions[i]);
        }
        if (callback != null) callback.onRequestResult(refused);
    }

    private List<String> missing(List<String> permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) list.add(p);
        }
        return list;
    }

    public interface Callback {
        void onRequestResult(List<String> refusedPermissions);
    }
}
