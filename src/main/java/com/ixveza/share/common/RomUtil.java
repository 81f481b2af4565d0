package com.ixveza.share.common;

import android.os.Build;

/**
 * The phone's ROM, told to the login server beside the model.
 */
public class RomUtil {

    /**
     * The maker's name, which names its ROM.
     */
    public static String getName() {
        return Build.MANUFACTURER;
    }
}
