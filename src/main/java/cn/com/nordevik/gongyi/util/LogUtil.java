/*
 * Both methods write the given text at info level under the tag "myLog".
 */
package cn.com.nordevik.gongyi.util;

import android.util.Log;

public class LogUtil {
    public static void logInfo(String mInfo) {
        Log.i("myLog", mInfo);
    }

    public static void logMessage(String mInfo) {

        Log.i("myLog", mInfo);
    }
}
