/*
 * Typed getters and setters for settings kept in the "pref_test" preferences file, each tied to
 * one key constant and routed through ConfigEditor. When a key has never been written, every int
 * getter returns 0 and isDebugMode returns false. Every setter writes at once with commit, so no
 * separate save step exists.
 */
package com.mellelia.teacher.data;

import android.content.Context;

public class TestConfig {
    public static final String PREF_NAME = "pref_test";
    public static final String KEY_DOMAIN_INDEX = "domainIndex";
    public static final String KEY_DOMAIN_WEB_INDEX = "domainWebIndex";
    public static final String KEY_DEBUG_MODE = "debugMode";
    public static final String KEY_LOG_LEVEL = "logLevel";
    public static final String KEY_USER_SWITCH= "userSwitchIndex";

    /**
     * The key string differs from the constant's name, so code that reads the file directly must
     * use the string value, not the name.
     */
    public static final String KEY_DEBUG_USER_CHANGE= "userchangeIndex";

    /**
     * Returns 0 until setUserSwitchState has been called at least once on this device.
     */
    public static int getUserSwitchState(Context context) {
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_USER_SWITCH, 0);
    }

    /**
     * Stores the state under KEY_USER_SWITCH.
     */
    public static void setUserSwitchState(Context context, int state) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_USER_SWITCH, state);
    }

    public static int getDomainIndex(Context context) {
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_DOMAIN_INDEX, 0);
    }

    public static void setDomainIndex(Context context, int domainIndex) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_DOMAIN_INDEX, domainIndex);
    }

    public static int getDomainWebIndex(Context context) {
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_DOMAIN_WEB_INDEX, 0);
    }

    public static void setDomainWebIndex(Context context, int domainWebIndex) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_DOMAIN_WEB_INDEX, domainWebIndex);
    }

    /**
     * Uses the package-private boolean helper, which is why this class lives in the same package
     * as ConfigEditor.
     */
    public static boolean isDebugMode(Context context) {
        return ConfigEditor.readBooleanPref(context, PREF_NAME, KEY_DEBUG_MODE, false);
    }

    public static void setDebugMode(Context context, boolean enabled) {
        ConfigEditor.writeBooleanPref(context, PREF_NAME, KEY_DEBUG_MODE, enabled);
    }

    public static int getLogLevel(Context context) {
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_LOG_LEVEL, 0);
    }

    public static void setLogLevel(Context context, int level) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_LOG_LEVEL, level);
    }

    /**
     * Stored under KEY_DEBUG_USER_CHANGE, so this value is separate from getUserSwitchState.
     */
    public static int getUserChangedex(Context context) {
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_DEBUG_USER_CHANGE, 0);
    }

    public static void setUserChangedex(Context context, int index) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_DEBUG_USER_CHANGE, index);
    }
}
