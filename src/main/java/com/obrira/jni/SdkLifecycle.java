package com.obrira.jni;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.obrira.statistics.l.SdkCore;

/**
 * Forwards MyApplication's lifecycle to the statistics SDK.
 */
public class SdkLifecycle {

    public static Activity currentActivity;

    private static String appKey;
    private static String channel;
    // SdkCore has storage only once init has run in this process.
    private static boolean initialized;

    public static void attach(Application app) {
        // The app key and channel come from the manifest's meta-data.
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            appKey = info.metaData.getString("YZ_APP_KEY");
            channel = info.metaData.getString("YZ_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(Application app) {
        SdkCore.init(app, appKey, channel);
        onConfigChanged(app.getResources().getConfiguration());
        initialized = true;
    }

    public static void onConfigChanged(Configuration newConfig) {
        SdkCore.country = newConfig.getLocales().get(0).getCountry();
    }

    public static void onLowMemory() {
        recordExitTime();
    }

    public static void onTrimMemory() {
        recordExitTime();
    }

    public static void onTerminate() {
        recordExitTime();
    }

    // The process may end after any of these calls.
    private static void recordExitTime() {
        if (initialized) {
            SdkCore.setAppExitTime(System.currentTimeMillis());
        }
    }
}
