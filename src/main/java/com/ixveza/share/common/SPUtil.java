/*
 * Wraps Android SharedPreferences so that each call opens the named preference file in private
 * mode, reads or writes one key, and returns. Nothing is cached between calls. Writes go through
 * Editor.apply, so the in-memory value changes at once and reaches disk in the background. The
 * cookie helpers fix the file to "cookie" and the key to "Cookies". String arrays are stored as
 * one '#'-joined string that readArrays splits back apart.
 */
package com.ixveza.share.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixveza.share.YPCShareManage;

/**
 * Static helpers over Android SharedPreferences. Overloads without
 * a Context use YPCShareManage.application: while it is null, writes do nothing and reads return
 * the default.
 */
public final class SPUtil {

    public static final String NOTIFY_PERMISSION_TIME = "notify_permission_time";
    public static final String NOTIFY_PERMISSION_TIMES_ = "notify_permission_times_";

    /**
     * Read this back with readLong. Under SharedPreferences rules, calling getInt on a key that
     * holds a long throws ClassCastException.
     */
    public static void write(Context context , String appName, String key, long value){
        SharedPreferences sp = context.getSharedPreferences(appName, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key,value);

        edit.apply();
    }

    /**
     * A missing key gives 0, the same as readInt(context, appName, key, 0), so a stored 0 and an
     * absent key look alike.
     */
    public static int readInt(Context context,String appName,String key){
        SharedPreferences sp = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        return sp.getInt(key,0);
    }

    public static void write(Context context, String appName, String key, int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void write(Context context, String appName, String key, boolean value){
        SharedPreferences sp = context.getSharedPreferences(appName, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key,value);

        edit.apply();
    }

    public static void write(Context context, String appName, String key, String value){
        SharedPreferences sp = context.getSharedPreferences(appName, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = sp.edit();
        // Under SharedPreferences rules a null value removes the key, so a later readString
        // returns "" for it.
        edit.putString(key,value);

        edit.apply();
    }

    public static void write(String appName, String key, String value){
        if(YPCShareManage.application!=null){
            write(YPCShareManage.application,appName, key, value);
        }

    }

    public static void write(String appName, String key, int value){
        if(YPCShareManage.application!=null){
            write(YPCShareManage.application,appName, key, value);
        }

    }

    public static void write(String appName, String key, boolean value){
        if(YPCShareManage.application!=null){
            write(YPCShareManage.application,appName, key, value);
        }

    }

    /**
     * Pairs with readCookie. Both fix the file "cookie" and the key "Cookies", so changing only
     * one side loses the stored cookie.
     */
    public static void writeCookie(Context context, String value) {
        String key = "Cookies";
        write(context, "cookie", key, value);
    }

    public static int readInt(String appName,String key){
        if(YPCShareManage.application!=null) {
            // Passes 0 as the default, so callers cannot tell a missing key from a stored 0.
            return readInt(YPCShareManage.application, appName, key, 0);
        }
        return 0;
    }

    /**
     * The caller picks the default. This is the only reader for values stored by the long write
     * above.
     */
    public static long readLong(Context context, String appName, String key, long defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defValue);
    }

    public static int readInt(String appName,String key, int defValue){
        if(YPCShareManage.application!=null) {
            return readInt(YPCShareManage.application, appName, key, defValue);
        }
        return defValue;
    }
    /**
     * A missing key gives false. Use the overload with defValue when false is a meaningful stored
     * value.
     */
    public static boolean readBoolean(Context context, String appName, String key){
        SharedPreferences sp = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        return sp.getBoolean(key,false);
    }
    public static boolean readBoolean(Context context, String appName, String key, boolean defValue){
        SharedPreferences sp = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        return sp.getBoolean(key,defValue);
    }

    public static boolean readBoolean(String appName, String key){
        if(YPCShareManage.application!=null){
            return readBoolean(YPCShareManage.application, appName, key);
        }
        return false;
    }

    public static boolean readBoolean(String appName, String key, boolean defValue){
        if(YPCShareManage.application!=null){
            return readBoolean(YPCShareManage.application, appName, key,defValue);
        }
        return defValue;
    }

    /**
     * Every int read ends here. The context-free overloads call it with
     * YPCShareManage.application.
     */
    public static int readInt(Context context, String appName, String key, int defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(appName, Context.MODE_PRIVATE);

        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Returns "" when no cookie was ever written, through readString's default.
     */
    public static String readCookie(Context context) {
        String key = "Cookies";
        return readString(context, "cookie", key);
    }

    public static String readString(Context context, String appName, String key){
        SharedPreferences sp = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        // A missing key gives "" rather than null, so callers can test the result with isEmpty or
        // equals("").
        return sp.getString(key,"");
    }

    public static String readString(String appName, String key){
        if(YPCShareManage.application!=null){
            return readString(YPCShareManage.application, appName, key);
        }
        return "";
    }

    /**
     * Reverses the array write. "a#b#" splits to {"a","b"} because String.split drops trailing
     * empty strings. A missing key yields {""}, an array holding one empty string, not an empty
     * array. An element that itself contained '#' comes back as several elements.
     */
    public static String[] readArrays(Context context,String appName,String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        String joined = sharedPreferences.getString(key, "");
        return joined.split("#");
    }

    /**
     * Each element is followed by '#', so {"a","b"} is stored as "a#b#". A null element is
     * appended as the text "null". A null or empty array writes nothing and leaves any earlier
     * value under the key in place.
     */
    public static void write(Context context, String appName, String key, String[] values) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(appName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor;
        if (values != null && values.length > 0) {
            StringBuilder editStrBuilder = new StringBuilder();
            for (int c = 0; c < values.length; c++) {
                editStrBuilder.append(values[c]).append("#");
            }
            editor = sharedPreferences.edit();
            editor.putString(key, editStrBuilder.toString());
            editor.apply();
        }
    }


}
