/*
 * Runs the app under Robolectric and prints what the SDK holds, rather than asserting anything.
 * The runner starts the application from the manifest, and the SDK's key, channel and country are
 * then printed as that start left them. One activity is set up so SdkLifecycle has a current
 * activity, and the register parameters are built from a fresh storage on the same application.
 * When a remote system property is given, its text is loaded into a ConfigManager, and the
 * resulting switches, timeout and merged config are printed.
 */
package com.obrira.jni;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obrira.statistics.h.ConfigManager;
import com.obrira.statistics.j.ParamsBuilder;
import com.obrira.statistics.k.SharedPrefsStorage;
import com.obrira.statistics.k.Storage;
import com.obrira.statistics.l.SdkCore;

/**
 * The app's start, not a test: Robolectric starts MyApplication from the manifest, and this
 * opens an activity and prints what the SDK was started with (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so currentActivity is filled before it is
        // printed.
        Robolectric.buildActivity(Activity.class).setup();
        Storage storage = new SharedPrefsStorage(app);
        System.out.println("application:      " + app.getClass().getName());
        System.out.println("app key:          " + SdkCore.appKey);
        System.out.println("channel:          " + SdkCore.channel);
        System.out.println("country:          " + SdkCore.country);
        System.out.println("current activity: " + SdkLifecycle.currentActivity);
        System.out.println("register params:  " + new ParamsBuilder(storage, app).buildRegisterParams());

        String remote = System.getProperty("remote");
        if (remote != null) {
            ConfigManager config = new ConfigManager(storage);
            config.loadConfig(remote);
            System.out.println("data enabled:     " + config.isDataEnabled());
            System.out.println("log enabled:      " + config.isLogEnabled());
            System.out.println("event enabled:    " + config.isEventEnabled());
            System.out.println("timeout millis:   " + config.getTimeoutMillis());
            System.out.println("merged config:    " + config.getMergedConfig());
        }
    }
}
