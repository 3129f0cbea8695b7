/*
 * Holds the SDK's process-wide static state: the identifiers set by init, the Storage and
 * ConfigManager that init creates, reporting flags, and a lazily started worker thread for
 * background tasks. init must run before getGaid, setGaid or setAppExitTime, because they use
 * storage, which stays null until then. A second call to init is ignored. The remaining methods
 * are stateless helpers for type codes, retry delays, UUIDs and empty-string checks.
 */
package com.obrira.statistics.l;

import android.app.Application;
import android.content.Context;

import java.util.UUID;

import com.obrira.statistics.h.ConfigManager;
import com.obrira.statistics.k.SharedPrefsStorage;
import com.obrira.statistics.k.Storage;
import com.obrira.statistics.l.e.TaskExecutor;
import com.obrira.statistics.l.e.WorkerThread;

public class SdkCore {

    private static Application application;
    public static Context context;
    private static boolean initialized;

    public static String appKey;
    public static String channel;

    public static String country;
    public static String gaid;
    public static String extraId;
    public static int sessionId = -1;
    private static String cachedDecodedPrimary = "";
    private static String cachedDecodedSecondary = "";

    public static boolean reportEnabled = true;
    private static ConfigManager configManager;

    private static Storage storage;

    private static TaskExecutor executor;

    public static boolean crashEnabled = true;
    public static boolean logEnabled = true;

    /**
     * When the field is null, reads the current application from ActivityThread by reflection. On
     * failure it stays null and the lookup is tried again on the next call.
     */
    public static Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return application;
    }

    /**
     * Maps "int" to 1, "string" to 2 and "json" to 3, any other name to 0, and an empty or null
     * name to -1.
     */
    public static int getValueType(String type) {
        if (SdkCore.isEmpty(type)) {
            return -1;
        } else {
            return type.equals("int") ? 1 : (type.equals("string") ? 2 : (type.equals("json") ? 3 : 0));
        }
    }

    /**
     * The random range grows with the square of the retry count and is capped at 3600. For
     * example, retryCount 5 gives a value from 0 to 25, and any count of 60 or more gives up to
     * 3600.
     */
    public static long randomDelay(int retryCount) {
        double maxDelay = Math.min(3600, Math.pow(retryCount, 2));
        return Math.round(Math.random() * maxDelay);
    }

    public static String getGaid() {
        // Falls back to the value setGaid persisted, so it survives restarts. Returns null or
        // empty if setGaid was never called.
        if (isEmpty(gaid)) {
            String cacheGaid = storage.getString("yzGaidParameterKey", "");
            if (!isEmpty(cacheGaid)) {
                gaid = cacheGaid;
            }
        }
        return gaid;
    }

    /**
     * Each dot-separated segment loses four characters at each end, and the segments are joined
     * again with dots with the trailing dot removed. The result is cached in the static field.
     */
    public static String getDecodedPrimary() {
        if (!cachedDecodedPrimary.isEmpty()) {
            return cachedDecodedPrimary;
        }

        String strEnc2 = "rjhrhttps://hwadsux.KAMGkdwgameUOjR.RDfBcom/uQeW";
        String[] tempArr2 = strEnc2.split("\\.");
        for (String s2 : tempArr2) {
            s2 = s2.substring(4, s2.length());
            s2 = s2.substring(0, s2.length() - 4);
            cachedDecodedPrimary += s2 + ".";
        }
        cachedDecodedPrimary = cachedDecodedPrimary.substring(0, cachedDecodedPrimary.lastIndexOf("."));
        return cachedDecodedPrimary;
    }

    /**
     * Uses the same segment trimming as getDecodedPrimary but has its own cache.
     */
    public static String getDecodedSecondary() {
        if (!cachedDecodedSecondary.isEmpty()) {
            return cachedDecodedSecondary;
        }

        String strEnc = "eWRuhttps://hwrYUNb.cmVQkdwgamewtYE.yvSgcom/nyuQ";
        String[] tempArr = strEnc.split("\\.");
        for (String st : tempArr) {
            st = st.substring(4, st.length());
            st = st.substring(0, st.length() - 4);
            cachedDecodedSecondary += st + ".";
        }

        cachedDecodedSecondary = cachedDecodedSecondary.substring(0, cachedDecodedSecondary.lastIndexOf("."));
        return cachedDecodedSecondary;
    }

    public static String generateUuid() {
        // Removing the hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static void init(Context context, String appKey, String channel) {
        // Only the first call takes effect; later calls with a different key or channel are
        // ignored.
        if (initialized)
            return;

        initialized = true;
        SdkCore.context = context;
        SdkCore.appKey = appKey;
        SdkCore.channel = channel;
        storage = new SharedPrefsStorage(context);
        configManager = new ConfigManager(storage);
    }

    /**
     * Treats the literal text "null" as empty, along with null and the empty string.
     */
    public static Boolean isEmpty(String value) {
        return !(value != null && value.length() != 0 && !value.equals("null"));
    }

    // run in worker thread
    public static synchronized void postTask(Runnable runnable) {
        if (executor == null) {
            WorkerThread workerThread = new WorkerThread("YzStSDKThread");
            workerThread.start();
            executor = workerThread;
        }
        executor.post(runnable);
    }

    public static void setGaid(String gaid) {
        SdkCore.gaid = gaid;
        storage.putString("yzGaidParameterKey", gaid);
    }

    public static void setAppExitTime(long appExitTime) {
        storage.putLong("yzReporAppExitTimeKey", appExitTime);
    }
}
