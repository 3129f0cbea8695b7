package com.obrira.statistics;

public class SdkInfo {
    // The SDK version that every report carries as sdk_version.
    public static String version = "1.0.0";
}
