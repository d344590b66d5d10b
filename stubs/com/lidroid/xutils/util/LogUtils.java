// Stand-in for xUtils 2's LogUtils: logs through android.util.Log under the caller's class name.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void i(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        Log.i(className.substring(className.lastIndexOf('.') + 1), content);
    }
}
