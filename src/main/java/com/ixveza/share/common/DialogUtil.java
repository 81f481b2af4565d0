/*
 * Asks for consent once. When the stored flag is already 1, the listener's onSubmit runs at once
 * and no dialog appears. Otherwise a dialog offers two buttons: agreeing saves the flag and then
 * calls onSubmit, while disagreeing calls onCannel and saves nothing, so the next call shows the
 * dialog again.
 */
package com.ixveza.share.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixveza.share.R;

/**
 * The consent (protocol) dialog shown before the first login. Consent is kept as int
 * "protocol_submit" = 1 in prefs "DialogUtil"; logout resets it to 0.
 */
public class DialogUtil {

    public interface DialogSubmitListence {
        void onSubmit();

        void onCannel();
    }

    public static void checkProtocolSubmit(Context context, final DialogSubmitListence listence) {
        if (SPUtil.readInt("DialogUtil", "protocol_submit", 0) == 1) {
            listence.onSubmit();
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.DialogStyleBottom);
        dialog.setContentView(R.layout.protocol_dialog);
        // The dialog cannot be cancelled, so back or an outside tap cannot close it without one of
        // the two listener methods running.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.protocol_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtil.write("DialogUtil", "protocol_submit", 1);
                listence.onSubmit();
            }
        });
        dialog.findViewById(R.id.protocol_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listence.onCannel();
            }
        });
        dialog.show();
    }
}
