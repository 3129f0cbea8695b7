/*
 * Builds the common request parameter map from stored identifiers, the package version and
 * SdkCore's static appKey, channel and country. fillParams adds these fields to a caller's map.
 * buildRegisterParams builds a new map with the same fields plus the stored register date. Both
 * add "callbak_data" only when storage holds a non-empty value, which ConfigManager.mergeConfig
 * writes.
 */
package com.obrira.statistics.j;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import com.obrira.statistics.SdkInfo;
import com.obrira.statistics.j.e.BaseParamsProvider;
import com.obrira.statistics.k.Storage;
import com.obrira.statistics.l.SdkCore;

public class ParamsBuilder extends BaseParamsProvider {

    private final Storage storage;
    private final Context context;

    public ParamsBuilder(Storage storage, Context context) {
        this.storage = storage;
        this.context = context;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    private String getAppVersion() {
        PackageManager manager = context.getPackageManager();
        String appVersion = "";

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * -1 means no value was ever stored; getReferenceId uses the same marker for the uid it
     * supplies.
     */
    private long getRegisterDate() {
        return storage.getLong("YzRegisterDate", -1);
    }

    private int getReferenceId() {
        return storage.getInt("YzReferenceId", -1);
    }

    @Override
    public Map<String, Object> fillParams(Map<String, Object> params) {
        params.put("sdk_version", getSdkVersion());
        params.put("uid", getReferenceId());
        params.put("uuid", getUuid());
        params.put("app_version", getAppVersion());
        params.put("app_id", SdkCore.appKey);
        params.put("channel", SdkCore.channel);
        params.put("country", SdkCore.country);
        params.put("is_aes", true);

        String callback = storage.getString("callbak_data", "");
        if (!SdkCore.isEmpty(callback))
            params.put("callbak_data", callback);

        return params;
    }

    public Map<String, Object> buildRegisterParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("sdk_version", getSdkVersion());
        params.put("uid", getReferenceId());
        params.put("uuid", getUuid());
        params.put("app_version", getAppVersion());
        params.put("app_id", SdkCore.appKey);
        params.put("channel", SdkCore.channel);
        params.put("country", SdkCore.country);
        params.put("is_aes", true);
        params.put("register_date", getRegisterDate());


        String callback = storage.getString("callbak_data", "");
        if (!SdkCore.isEmpty(callback))
            params.put("callbak_data", callback);

        return params;
    }

    // 本地生成并缓存的UUID
    public String getUuid() {
        // Generated once and persisted, so later calls and later launches get the same value until
        // storage is cleared. A stored empty or "null" value is replaced with a fresh one.
        String uuid = storage.getString("YzAndroidLocalUUID", null);

        if (SdkCore.isEmpty(uuid)) {
            uuid = SdkCore.generateUuid();
            storage.putString("YzAndroidLocalUUID", uuid);
        }

        return uuid;
    }

    public String getSdkVersion() {
        // Substitutes "1.0.0" when SdkInfo.version is unset or empty, so the parameter is never
        // blank.
        return SdkInfo.version != null && !SdkInfo.version.isEmpty()
                ? SdkInfo.version : "1.0.0";
    }
}
