/*
 * Checks that MyApplication drives SdkLifecycle and, through it, SdkCore, by reading the results
 * back through ParamsBuilder, SdkLifecycle.currentActivity and the stored exit time. Each check
 * relies on the application that Robolectric built from the manifest having already run its start.
 */
package com.obrira.jni;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.obrira.statistics.j.ParamsBuilder;
import com.obrira.statistics.k.SharedPrefsStorage;
import com.obrira.statistics.k.Storage;
import com.obrira.statistics.l.SdkCore;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Builds the identity fields from a fresh storage on the app, so each call shows the values as
     * they stand at that moment.
     */
    private static Map<String, Object> params(Application app) {
        return new ParamsBuilder(new SharedPrefsStorage(app), app).fillParams(new HashMap<>());
    }

    /**
     * The fr-rFR qualifier gives the app a French locale at start, so init's onConfigChanged sets
     * the country to FR, while the key and channel are the manifest's meta-data values.
     */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void startsTheSdkWithTheManifestsKeyAndChannel() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Map<String, Object> params = params(app);
        assertEquals("yz_demo_app_key", params.get("app_id"));
        assertEquals("google_play", params.get("channel"));
        assertEquals("FR", params.get("country"));
    }

    @Test
    public void createdAndResumedActivitiesBecomeCurrent() {
        // Creating an activity alone makes it current, a later create replaces it, and resuming
        // the first one makes it current again.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        assertSame(first.get(), SdkLifecycle.currentActivity);
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        assertSame(second, SdkLifecycle.currentActivity);
        first.start().resume();
        assertSame(first.get(), SdkLifecycle.currentActivity);
    }

    @Test
    public void forwardsConfigurationAndExitPoints() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.setLocale(Locale.JAPAN);
        // The change to a Japanese locale must reach SdkCore, so the country parameter becomes JP.
        app.onConfigurationChanged(config);
        assertEquals("JP", params(app).get("country"));

        // SdkCore keeps the storage of the first app that this JVM started.
        Field field = SdkCore.class.getDeclaredField("storage");
        field.setAccessible(true);
        Storage storage = (Storage) field.get(null);
        Runnable[] exits = {() -> app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE),
                app::onLowMemory, app::onTerminate};
        for (Runnable exit : exits) {
            // Resetting to 0 before each callback means only a time written by that callback, at
            // or after before, can pass the check.
            SdkCore.setAppExitTime(0);
            long before = System.currentTimeMillis();
            exit.run();
            assertTrue(storage.getLong("yzReporAppExitTimeKey", 0) >= before);
        }
    }
}
