/*
 * Replaces Robolectric's Toast.makeText for every test that uses this shadow. For apps targeting
 * below API 30, the toast is given an inflated view from the system transient_notification layout
 * with its message text set. This gives app code that styles that view something to work on.
 */
package com.callania.guesspictslocation;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host support, not app code: below target 30 a device gives Toast.makeText's toast the
 * framework's transient_notification view, which MessageToast styles; Robolectric's toast has none.
 */
@Implements(Toast.class)
public class ShadowTransientToast extends ShadowToast {

    /**
     * Builds the toast through ShadowToast, so it stays recorded for getTextOfLatestToast. Only
     * when targetSdkVersion is below Build.VERSION_CODES.R does it look up the system layout by
     * name and attach it with setView.
     */
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            int layout = Resources.getSystem().getIdentifier("transient_notification", "layout", "android");
            View view = LayoutInflater.from(context).inflate(layout, null);
            ((TextView) view.findViewById(android.R.id.message)).setText(text);
            toast.setView(view);
        }
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
