// Stand-in for JPush's JPushInterface, a push service.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * setAlias is accepted; deliverMessage hands the app a custom message the way a push would arrive
 * (the MESSAGE_RECEIVED broadcast to its receiver).
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
    }

    /** The alias is set; the callback hears code 0 later on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }

    /** Not in JPush: delivers one custom message to the app, as a push from the server would. */
    public static void deliverMessage(Context context, String title, String message) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, "{}");
        context.sendBroadcast(intent);
    }
}
