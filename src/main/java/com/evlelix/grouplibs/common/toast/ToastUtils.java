/*
 * Shows a short centered toast made of an icon and a message, after playing a matching sound
 * through the app's feedback controller. Each public method pairs one sound with one icon for ok,
 * info, warn or error, resolves a string resource where given one, and passes an optional delay in
 * milliseconds. Every call from these methods hands popup an int delay, which selects the overload
 * that reuses one static Toast and posts delayed shows on a main-thread Handler.
 */
package com.evlelix.grouplibs.common.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import anetwork.channel.http.NetworkSdkSetting;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;

public class ToastUtils {
    /**
     * Created once on first use and shared by every later call; each call swaps in a freshly
     * inflated view.
     */
    private static Toast toast;

    /**
     * Bound to the main Looper so delayed shows and rerouted calls run on the UI thread whatever
     * thread posted them.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {

    }

    /**
     * The Context argument is not read here; the view is inflated with the application context
     * inside popup.
     */
    public static void ok(Context context, String msg) {
        playAuditory(R.raw.ok);
        popup(R.mipmap.icon_right, msg);
    }

    public static void info(Context context, String msg) {
        playAuditory(R.raw.hint);
        popup(R.mipmap.icon_info, msg);
    }

    /**
     * Goes through the int overload with 1000, so the toast appears a second later, and a newer
     * toast call inside that second replaces its content.
     */
    public static void info_delayed(Context context, String msg) {
        playAuditory(R.raw.hint);
        popup(R.mipmap.icon_info, msg, 1000);
    }

    public static void warn(Context context, String msg) {
        playAuditory(R.raw.warn);
        popup(R.mipmap.icon_remind, msg);
    }

    public static void error(Context context, String msg) {
        playAuditory(R.raw.error);
        popup(R.mipmap.icon_wrong, msg);
    }

    public static void error_delayed(Context context, String msg) {
        playAuditory(R.raw.error);
        popup(R.mipmap.icon_wrong, msg, 1000);
    }

    /**
     * Here the Context serves only to look up the string resource.
     */
    public static void ok(Context context, int resId) {
        playAuditory(R.raw.ok);
        popup(R.mipmap.icon_right, context.getString(resId));
    }

    public static void ok_delayed(Context context, String msg) {
        playAuditory(R.raw.ok);
        popup(R.mipmap.icon_right, msg, 1000);
    }

    public static void info(Context context, int resId) {
        playAuditory(R.raw.hint);
        popup(R.mipmap.icon_info, context.getString(resId));
    }

    public static void warn(Context context, int resId) {
        playAuditory(R.raw.warn);
        popup(R.mipmap.icon_remind, context.getString(resId));
    }

    public static void error(Context context, int resId) {
        playAuditory(R.raw.error);
        popup(R.mipmap.icon_wrong, context.getString(resId));
    }

    public static void ok(String msg, int delay) {
        playAuditory(R.raw.ok);
        popup(R.mipmap.icon_right, msg, delay);
    }

    public static void info(String msg, int delay) {
        playAuditory(R.raw.hint);
        popup(R.mipmap.icon_info, msg, delay);
    }

    public static void warn(String msg, int delay) {
        playAuditory(R.raw.warn);
        popup(R.mipmap.icon_remind, msg, delay);
    }

    public static void error(String msg, int delay) {
        playAuditory(R.raw.error);
        popup(R.mipmap.icon_wrong, msg, delay);
    }

    /**
     * Strings are resolved with the static context held by NetworkSdkSetting, so no caller Context
     * is needed.
     */
    public static void ok(int resId, int delay) {
        playAuditory(R.raw.ok);
        popup(R.mipmap.icon_right, NetworkSdkSetting.context.getString(resId), delay);
    }

    public static void info(int resId, int delay) {
        playAuditory(R.raw.hint);
        popup(R.mipmap.icon_info, NetworkSdkSetting.context.getString(resId), delay);
    }

    public static void warn(int resId, int delay) {
        playAuditory(R.raw.warn);
        popup(R.mipmap.icon_remind, NetworkSdkSetting.context.getString(resId), delay);
    }

    public static void error(int resId, int delay) {
        playAuditory(R.raw.error);
        popup(R.mipmap.icon_wrong, NetworkSdkSetting.context.getString(resId), delay);
    }

    /**
     * Builds a new Toast inside the posted task and never touches the shared field, so each call
     * of this overload shows its own toast.
     */
    private static void popup(int iconResId, String msg, long delayedMS) {
        final Context context = DMGroupApp.getInstance().getAppContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.toast_image_text, null);

        ImageView iv = view.findViewById(R.id.toast_hint_iv);
        iv.setImageResource(iconResId);

        TextView tv = view.findViewById(R.id.toast_msg_tv);
        tv.setText(msg);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Toast toast = new Toast(context);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }, delayedMS);
    }

    private static void popup(int iconResId, String msg) {
        // The literal 0 is an int, so Java picks the int overload below, not the long one above.
        popup(iconResId, msg, 0);
    }

    /**
     * The view is reinflated and set on the shared toast before any delay. A second call within
     * the delay therefore replaces what the pending show() will display. A delayed call from a
     * thread other than the main one is handed whole to the main thread, since creating the toast
     * needs a Looper.
     */
    private static void popup(int iconResId, String msg, int delay) {
        // The rerouted call passes 0, so the wait happens once: a 1000 ms request from a worker
        // thread waits 1000 ms on the main Handler and then shows at once.
        if (delay > 0 && Looper.myLooper() != Looper.getMainLooper()) {
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popup(iconResId, msg, 0);
                }
            }, delay);
            return;
        }
        final Context context = DMGroupApp.getInstance().getAppContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.toast_image_text, null);

        ImageView iv = view.findViewById(R.id.toast_hint_iv);
        iv.setImageResource(iconResId);

        TextView tv = view.findViewById(R.id.toast_msg_tv);
        tv.setText(msg);
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (delay > 0) {
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            }, delay);
        } else {
            toast.show();
        }
    }

    /**
     * Called before popup in every public method, so the sound plays immediately even when the
     * toast itself is delayed.
     */
    private static void playAuditory(int resId) {
        DMGroupApp.getInstance().getFeedbackController().playAuditory(resId);
    }
}
