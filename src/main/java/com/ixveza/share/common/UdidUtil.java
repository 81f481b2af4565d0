/*
 * Produces one device identifier per process and keeps it in three places: the static UDID_ID, the
 * "udid" entry of the "winkchat" preferences, and the file win/d on external storage. getUdid
 * first reuses the saved preference value. Otherwise it tries the Wi-Fi MAC, then a MAC read from
 * /sys via getMac, then telephony IDs via getPhoneSign, and hashes the value found with MD5.
 * getUUID covers the case where none of these gives a value. Each value getUdid settles on is
 * written back through saveUDID.
 */
package com.ixveza.share.common;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

public class UdidUtil {
    /**
     * An empty string means not yet resolved. Once set, getUdid returns it with no lookups until
     * the process ends.
     */
    public static String UDID_ID = "";


    public static String getUdid(Context context) {
        if ("".equals(UDID_ID))
        {   String savedUdid = SPUtil.readString("winkchat", "udid");
            if(!TextUtils.isEmpty(savedUdid)) {
                UDID_ID = savedUdid;
                // Saving again also copies the preference value into the external file.
                saveUDID(context,UDID_ID);
                return UDID_ID;
            }

            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);

            // A null address skips both fallbacks below, because each check requires number !=
            // null, and leads straight to getUUID.
            String number = wifi.getConnectionInfo().getMacAddress();

            // An empty address, or this fixed one, is treated as unavailable and replaced by the
            // /sys read.
            if (number != null && (number.equals("02:00:00:00:00:00") ||
                    number.equals("")))
            {
                number = getMac();
            }

            if (number != null && number.equals("")) {
                // Reached only when getMac also found nothing. getPhoneSign returns "" when it
                // cannot read an ID.
                number = getPhoneSign(context);
            }

            if (TextUtils.isEmpty(number)) {
                UDID_ID = getUUID(context);
            } else {
                // Hardware-based values are stored only as their MD5 hash, while a getUUID result
                // is stored as is.
                UDID_ID = MD5.getStringMD5(number);
            }
            saveUDID(context,UDID_ID);
        }
        Log.d("UdidUtil-",UDID_ID);
        return UDID_ID;
    }

    /**
     * Runs a shell cat on wlan0's address and keeps the first line, trimmed. If that fails or
     * prints nothing, it reads eth0's address file, upper-cases it and keeps the first 17
     * characters, the length of a colon-separated MAC such as "AA:BB:CC:DD:EE:FF". A shorter file
     * makes substring throw; the exception is swallowed and the result stays "".
     */
    public static String getMac()
    {
        String strMac = "";
        try
        {
            Process process = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            LineNumberReader lineNumberReader = new LineNumberReader(inputStreamReader);
            String str = "";
            while (str != null)
            {
                str = lineNumberReader.readLine();
                if (str != null)
                {
                    strMac = str.trim();// 去空格
                    break;
                }
            }
            lineNumberReader.close();
            process.destroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (strMac == null || "".equals(strMac))
        {
            try
            {
                strMac = FileUtil.loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e)
            {
            }
        }

        return strMac;
    }

    /**
     * Returns "imei" plus the device ID, or else "sn" plus the SIM serial, and the prefix keeps
     * the two kinds distinct. Below API 23 the whole lookup is skipped and "" comes back. "" is
     * also returned when READ_PHONE_STATE is not granted, both IDs are empty, or a call throws.
     */
    public static String getPhoneSign(Context context) {
        StringBuilder deviceId = new StringBuilder();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                String imei = tm.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    deviceId.append("imei");
                    deviceId.append(imei);
                    return deviceId.toString();
                }
                String sn = tm.getSimSerialNumber();
                if (!TextUtils.isEmpty(sn)) {
                    deviceId.append("sn");
                    deviceId.append(sn);
                    return deviceId.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Looks for an ID saved earlier, first in the preference and then in win/d on external
     * storage. Only when both are empty does it create a random UUID. A file read failure is
     * logged and treated as empty.
     */
    public static String getUUID(Context context) {
        SharedPreferences mShare;
        String udid = "";
        mShare = context.getSharedPreferences("winkchat", Context.MODE_PRIVATE);
        if (mShare != null) {
            udid = mShare.getString("udid", "");
            if ("".equals(udid) || TextUtils.isEmpty(udid)) {
                File dir = Environment.getExternalStorageDirectory();
                File fd = new File(dir, "/win/d");
                try {
                    udid = FileUtil.loadFileAsString(fd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if ("".equals(udid) || TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
        }

        return udid;
    }

    /**
     * commit writes the preference synchronously, unlike SPUtil's apply. mkdir creates only the
     * win folder itself. The file is written through FileUtil at the same win/d path that getUUID
     * reads.
     */
    public static void saveUDID(Context context, String udid) {
        SharedPreferences mShare = context.getSharedPreferences("winkchat", Context.MODE_PRIVATE);
        mShare.edit().putString("udid", udid).commit();
        File dir = Environment.getExternalStorageDirectory();
        File fd = new File(dir, "/win/");
        if (fd.exists() == false) {
            fd.mkdir();
        }

        File file = new File(dir, "/win/d");
        FileUtil.writeTxtToFile(file,udid);
    }
}
