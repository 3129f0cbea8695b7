/*
 * Holds SDK switches and a merged JSON config, and persists both through the Storage it is given.
 * loadConfig parses a remote response, and applyRemoteConfig handles two parts of it. One is an
 * encrypted config string, decrypted with AesUtil and folded into mergedConfig by mergeConfig; the
 * other is a plain config section whose known keys are written one by one to storage. The timeout
 * and switch getters read storage on every call and fall back to the field defaults, so they
 * reflect the last applied remote values even after a restart.
 */
package com.obrira.statistics.h;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrira.statistics.k.Storage;
import com.obrira.statistics.l.AesUtil;
import com.obrira.statistics.l.SdkCore;

/**
 * 配置管理器类，负责加载、合并和管理SDK配置
 */
public class ConfigManager {
    private Storage storage;

    // 远程配置
    private JSONObject remoteConfig = null;
    // 本地配置
    private JSONObject localConfig = null;
    // 合并后的配置
    private JSONObject mergedConfig = null;
    private String configName = "SDKConfig";

    // 默认配置值
    private boolean dataEnabledDefault = true;
    private boolean eventEnabledDefault = true;
    private boolean logEnabledDefault = true;
    private boolean crashEnabledDefault = true;
    private int defaultRetryCount = 30;
    private int defaultTimeoutMillis = 3000;
    private boolean initialized = false;

    /**
     * 构造函数
     */
    public ConfigManager(Storage storage) {
        this.storage = storage;
    }

    /**
     * 应用远程配置
     */
    private void applyRemoteConfig(JSONObject jsonConfig) {
        // A null object is ignored. Any exception, including one from AesUtil.decrypt, is printed
        // and ends processing, so a failed decrypt also skips the config section that follows.
        if (jsonConfig != null) {
            try {
                // 更新远程配置
                if (jsonConfig.has(ConfigKeys.CONFIG_JSON))
                    mergeConfig(AesUtil.decrypt(jsonConfig.getString(ConfigKeys.CONFIG_JSON)));

                if (jsonConfig.has(ConfigKeys.CONFIG_SECTION)) {
                    // 获取配置部分
                    JSONObject configSection = jsonConfig.getJSONObject(ConfigKeys.CONFIG_SECTION);

                    // Each switch is written only if it is present, so an absent key keeps its
                    // earlier stored value instead of reverting to the default.
                    if (configSection.has(ConfigKeys.DATA_ENABLED))
                        storage.putBoolean(ConfigKeys.DATA_ENABLED, configSection.getBoolean(ConfigKeys.DATA_ENABLED));

                    if (configSection.has(ConfigKeys.LOG_ENABLED))
                        storage.putBoolean(ConfigKeys.LOG_ENABLED, configSection.getBoolean(ConfigKeys.LOG_ENABLED));

                    if (configSection.has(ConfigKeys.CRASH_ENABLED))
                        storage.putBoolean(ConfigKeys.CRASH_ENABLED, configSection.getBoolean(ConfigKeys.CRASH_ENABLED));

                    if (configSection.has(ConfigKeys.SESSION_INTERVAL))
                        storage.putLong(ConfigKeys.SESSION_INTERVAL, configSection.getLong(ConfigKeys.SESSION_INTERVAL));

                    if (configSection.has(ConfigKeys.REPORT_ENABLED))
                        storage.putBoolean(ConfigKeys.REPORT_ENABLED, configSection.getBoolean(ConfigKeys.REPORT_ENABLED));

                    if (configSection.has(ConfigKeys.EVENT_ENABLED))
                        storage.putBoolean(ConfigKeys.EVENT_ENABLED, configSection.getBoolean(ConfigKeys.EVENT_ENABLED));
                    if (configSection.has(ConfigKeys.TIMEOUT_MILLIS))
                        storage.putInt(ConfigKeys.TIMEOUT_MILLIS, configSection.getInt(ConfigKeys.TIMEOUT_MILLIS));

                    // The whole section is also kept as text under CONFIG_SECTION, in addition to
                    // the individual keys above.
                    storage.putString(ConfigKeys.CONFIG_SECTION, configSection.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getTimeoutMillis() {
        // With nothing stored under TIMEOUT_MILLIS this returns 3000; a type mismatch in storage
        // also yields 3000.
        return storage.getInt(ConfigKeys.TIMEOUT_MILLIS, defaultTimeoutMillis);
    }

    /**
     * 检查数据上报是否启用
     */
    public boolean isDataEnabled() {
        return storage.getBoolean(ConfigKeys.DATA_ENABLED, dataEnabledDefault);
    }

    /**
     * 检查日志上报是否启用
     */
    public boolean isLogEnabled() {
        return storage.getBoolean(ConfigKeys.LOG_ENABLED, logEnabledDefault);
    }

    public boolean isEventEnabled() {
        return storage.getBoolean(ConfigKeys.EVENT_ENABLED, eventEnabledDefault);
    }


    /**
     * 获取合并后的配置
     */
    public JSONObject getMergedConfig() {
        // The result is cached after the first successful load. Empty stored text or a parse
        // failure returns null, and the load is retried on the next call.
        if (mergedConfig != null) {
            return mergedConfig;
        }
        try {
            String unEncryptedString = storage.getString(ConfigKeys.CONFIG_JSON, "");
            if (!SdkCore.isEmpty(unEncryptedString)) {
                mergedConfig = new JSONObject(unEncryptedString);
                return mergedConfig;
            }
        } catch (JSONException ignored) {

        }
        return null;
    }

    /**
     * 远程配置
     */
    public void loadConfig(String remote) {
        // A malformed remote string is dropped silently, and remoteConfig keeps its previous value
        // because the assignment never happens.
        try {
            // 解析远程配置
            remoteConfig = new JSONObject(remote);
            applyRemoteConfig(remoteConfig);
        } catch (JSONException e) {
        }
    }

    /**
     * 合并配置功能
     */
    public void mergeConfig(String configString) {
        try {
            // 解析本次配置
            JSONObject config = new JSONObject(configString);

            // Once a merged config exists, a key overwrites only when its string form is neither
            // empty nor "null". For example, merging {"a":"","b":2} into {"a":1} gives
            // {"a":1,"b":2}.
            if (mergedConfig != null) {
                Iterator<String> keys = config.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = config.getString(key);
                    if (!SdkCore.isEmpty(value)) {
                        mergedConfig.put(key, config.get(key));
                        // "callbak_data" is also stored on its own so that ParamsBuilder can
                        // attach it to outgoing parameters.
                        if ("callbak_data".equals(key)) {
                            storage.putString("callbak_data", config.get(key).toString());
                        }
                    }
                }
            } else {
                // The first merge adopts the parsed object as it is, including empty values, which
                // later merges would have skipped.
                mergedConfig = config;
                if (config.has("callbak_data")) {
                    storage.putString("callbak_data", config.get("callbak_data").toString());
                }
            }
            // Kept so that getMergedConfig finds the merge again after a restart.
            storage.putString(ConfigKeys.CONFIG_JSON, mergedConfig.toString());
        } catch (JSONException e) {
            // On a parse failure nothing is merged or stored.
            e.printStackTrace();
        }
    }

}
