package com.google.android.gms.common;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Sign-In's button (a sign-in service, not rebuilt here).
 */
public class SignInButton extends FrameLayout {
    public SignInButton(Context context) {
        super(context);
    }
}
