package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here). The sign-in screen answers with an
 * Intent: extras "id", "displayName", "email" and "photoUrl" describe the chosen account; an answer with
 * no "id" (or none at all) means the screen was closed.
 */
public class Auth {
    public static final Object GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || !data.hasExtra("id")) {
                return new GoogleSignInResult(null, new Status(12501, "sign-in cancelled"));
            }
            GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"),
                    data.getStringExtra("displayName"), data.getStringExtra("email"), data.getStringExtra("photoUrl"));
            return new GoogleSignInResult(account, new Status(0, "success"));
        }
    }
}
