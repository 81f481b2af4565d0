package com.ixveza.share.common;

import java.util.Locale;

/**
 * Facts about the device that the login server is told.
 */
public class DeviceUtil {

    /**
     * The locale the app runs in.
     */
    public static Locale getAppLocale() {
        return Locale.getDefault();
    }
}
