/*
 * Reads Android system properties by reflection on android.os.SystemProperties, turning any
 * failure into null or the caller's default.
 */
package com.yy.booster.base.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SysPropertyUtils {

    public static String getString(String key) {
        try {
            String value = (String) method("get", String.class).invoke(null, key);
            // An empty value reads as null, the same as a failed lookup.
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getInt(String key, int def) {
        try {
            return (int) method("getInt", String.class, int.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Looked up on every call; failures throw into the caller's catch.
     */
    private static Method method(String name, Class<?>... types) throws Exception {
        return Class.forName("android.os.SystemProperties").getMethod(name, types);
    }
}
