/*
 * Forwards the application's lifecycle and memory events to SdkLifecycle, and keeps
 * SdkLifecycle.currentActivity pointed at the most recently created or resumed activity.
 * attachBaseContext hands the application to SdkLifecycle.attach before onCreate runs. onCreate
 * then publishes the static instance and registers the activity callbacks. It calls
 * SdkLifecycle.init only when the current process name equals the package name, so other processes
 * of the same app skip initialization.
 */
package com.obrira.jni;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

public class MyApplication extends Application {

    private static String TAG = MyApplication.class.getSimpleName();
    /**
     * Assigned in onCreate and null before it, so code that runs during attachBaseContext cannot
     * rely on it.
     */
    public static MyApplication instance = null;

    // 获取当前进程名
    public static String getCurrentProcessName(Context context) {
        // Matches this process's pid against the running-process list. It returns null when no
        // entry matches, and onCreate treats that as not the main process.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so SdkLifecycle has the application before init is called.
        SdkLifecycle.attach(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkLifecycle.onConfigChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Only the created and resumed hooks do anything; they track the foreground activity, and
        // every other hook is left empty.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                SdkLifecycle.currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                SdkLifecycle.currentActivity = activity;
            }
        });
        // A null name from getCurrentProcessName fails the TextUtils check below, which also keeps
        // equals from being called on null.
        String processName = MyApplication.getCurrentProcessName(this);
        // 仅在主进程中初始化
        if (!TextUtils.isEmpty(processName) && processName.equals(this.getPackageName())) {
            SdkLifecycle.init(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SdkLifecycle.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SdkLifecycle.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is not passed on, so SdkLifecycle reacts the same way at every level.
        SdkLifecycle.onTrimMemory();
    }
}
