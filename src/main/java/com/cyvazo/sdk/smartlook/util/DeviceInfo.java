package com.cyvazo.sdk.smartlook.util;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * The system's HTTP user agent; null when the system sets none.
     */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
