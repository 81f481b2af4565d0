package com.ixveza.share.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the Unity host's part under Robolectric, as the game would. It launches
 * YPCUnityPlayerActivity and calls its Login(), printing the Android log and what is shown.
 * Run it with `mvn -B test -Dtest=StartExample` (the plain test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        YPCUnityPlayerActivity activity = Robolectric.buildActivity(YPCUnityPlayerActivity.class).setup().get();
        System.out.println("Started " + activity.getLocalClassName() + "; calling Login()");
        activity.Login();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        System.out.println("Shown: " + (shown != null && shown.isShowing() ? texts(shown.getWindow().getDecorView()) : "nothing"));
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
