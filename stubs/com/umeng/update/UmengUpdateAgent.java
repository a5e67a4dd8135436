// Stand-in for the Umeng update SDK (not available here): there is never a newer version, so the
// check finds no update and shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
