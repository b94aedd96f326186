// Stand-in for the UpdatePlugin library (org.lzh.framework.updatepluginlib): shows and dismisses dialogs without failing on a closed activity.
package org.lzh.framework.updatepluginlib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

public final class SafeDialogOper {

    private SafeDialogOper() {
    }

    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing() || isFinishing(dialog.getContext())) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            Log.w("SafeDialogOper", "cannot show dialog", e);
        }
    }

    public static void safeDismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing() || isFinishing(dialog.getContext())) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (RuntimeException e) {
            Log.w("SafeDialogOper", "cannot dismiss dialog", e);
        }
    }

    private static boolean isFinishing(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
