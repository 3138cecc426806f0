// Stand-in for the commons library's AppHolder: keeps the Application and tracks the top activity.
package com.github.commons.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

/**
 * Activities join on create, move to the end on each resume and leave on destroy, so the top is
 * the last resumed or created; initialize re-registers and clears the list.
 */
public class AppHolder implements Application.ActivityLifecycleCallbacks {
    private static final AppHolder instance = new AppHolder();
    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    public static void initialize(Application app) {
        if (instance.application != null) instance.application.unregisterActivityLifecycleCallbacks(instance);
        instance.activities.clear();
        instance.application = app;
        app.registerActivityLifecycleCallbacks(instance);
    }

    public static AppHolder getInstance() {
        return instance;
    }

    public Application getContext() {
        return application;
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
