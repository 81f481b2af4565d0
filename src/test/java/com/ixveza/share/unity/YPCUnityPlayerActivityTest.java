package com.ixveza.share.unity;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixveza.share.R;
import com.ixveza.share.YPCShareManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class YPCUnityPlayerActivityTest {

    @Test
    public void launchStartsTheSdkAndLoginAsksForConsent() {
        YPCUnityPlayerActivity activity = Robolectric.buildActivity(YPCUnityPlayerActivity.class).setup().get();
        assertSame(activity.getApplicationContext(), YPCShareManage.application);

        activity.Login();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(consent.findViewById(R.id.protocol_agree).isShown());
    }
}
