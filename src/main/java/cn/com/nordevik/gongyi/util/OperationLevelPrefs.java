/*
 * Tests the "operation_level" string preference, which defaults to "run_in_background" when unset.
 * Each method compares it against one value, so at most one of them returns true.
 */
package cn.com.nordevik.gongyi.util;

import android.content.SharedPreferences;

public class OperationLevelPrefs {

    public static int LEVEL_ONE = 1;
    public static int LEVEL_TWO = 2;
    public static int LEVEL_THREE = 3;

    SharedPreferences prefs;

    public OperationLevelPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean isWakeUpLevel() {
        // The match is exact and case-sensitive, e.g. "Wake_up" matches neither method.
        if (prefs.getString("operation_level", "run_in_background").equals("wake_up")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isKeepScreenOnLevel() {
        if (prefs.getString("operation_level", "run_in_background").equals("keep_screen_on")) {
            return true;
        } else {
            return false;
        }
    }
}
