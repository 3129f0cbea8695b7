package com.obrira.statistics.h;

/**
 * Keys of the remote config JSON. ConfigManager also stores each value under the same key.
 */
public class ConfigKeys {
    public static final String CONFIG_JSON = "config_json";
    public static final String CONFIG_SECTION = "config";
    public static final String DATA_ENABLED = "data_enabled";
    public static final String LOG_ENABLED = "log_enabled";
    public static final String CRASH_ENABLED = "crash_enabled";
    public static final String SESSION_INTERVAL = "session_interval";
    public static final String REPORT_ENABLED = "report_enabled";
    public static final String EVENT_ENABLED = "event_enabled";
    public static final String TIMEOUT_MILLIS = "timeout_millis";
}
