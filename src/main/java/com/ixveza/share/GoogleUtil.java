/*
 * Turns Google sign-in results into the shared YPCSocialInfoResponse and SdkCallback flow, and
 * holds a background task that reads the signed-in user's People API record. getSignInResult sends
 * a successful result with an account to onComplete, and both a missing account and a failed
 * result to onError. GetContactsTask builds an OAuth2 credential for a given Account, queries
 * people/me off the main thread, and hands the Person, or null, to a GooglePersonCallback.
 */
package com.ixveza.share;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.people.v1.PeopleService;
import com.google.api.services.people.v1.model.Person;
import com.ixveza.share.common.SdkCallback;
import com.ixveza.share.common.YPCSocialInfoResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 功能描述:Google 登录
 */
public class GoogleUtil {
    /**
     * Shared by every PeopleService the task builds, so one HTTP transport and JSON factory serve
     * all requests.
     */
    private static HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();
    private static JacksonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();

    /**
     * A failed result's error message is the status text. A null callback drops every outcome.
     */
    public static void getSignInResult(GoogleSignInResult result, Activity context, SdkCallback sdkCallback) {
        if (result.isSuccess()) {
            // Signed in successfully.
            Log.i("GoogleUtil", "登录成功");
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                YPCSocialInfoResponse ypcSocialInfoResponse = YPCSocialInfoResponse.fromGoogle(acct);

                if (sdkCallback != null) {
                    sdkCallback.onComplete(ypcSocialInfoResponse);
                }
            } else {
                if (sdkCallback != null) {
                    sdkCallback.onError(new Exception("获取信息失败！"));
                }
            }
        } else {
            Log.i("GoogleUtil", "登录失败" + result.getStatus());
            if (sdkCallback != null) {
                sdkCallback.onError(new Exception(result.getStatus().toString()));
            }
        }
    }


    /**
     * Receives the People API Person, or null when the lookup could not run or failed.
     */
    interface GooglePersonCallback {
        void onHandle(Person person);
    }


    // Loads the signed-in user's profile through the People API
    private static class GetContactsTask extends AsyncTask<Account, Void, Person> {
        /**
         * Held weakly so a pending task does not keep a finished Activity alive; the task returns
         * null early once it has been cleared.
         */
        private final WeakReference<Activity> mActivityRef;
        private final GooglePersonCallback callback;

        public GetContactsTask(Activity activity, GooglePersonCallback callback) {
            this.mActivityRef = new WeakReference<>(activity);
            this.callback = callback;
        }

        @Override
        protected Person doInBackground(Account... params) {
            if (mActivityRef.get() == null) {
                return null;
            }
            Context appcontext = mActivityRef.get().getApplicationContext();
            if (appcontext == null) {
                return null;
            }
            try {
                Collection<String> scopes = new ArrayList<>();
                scopes.add("https://www.googleapis.com/auth/contacts.readonly");

                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(appcontext, scopes);
                // Only the first Account passed to execute is used, so at least one must be given.
                credential.setSelectedAccount(params[0]);

                PeopleService peopleService = new PeopleService.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                        .build();

                // One blocking network call; any failure, including auth errors, is caught below
                // and becomes a null result.
                Person meProfile = peopleService.people().get("people/me")
                        .setPersonFields("names,emailAddresses,phoneNumbers,genders,birthdays")
                        .execute();
                if (meProfile != null) {
                    return meProfile;
                }
            } catch (Exception e) {
                Log.w("GoogleUtil", "getContacts:exception", e);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Person person) {
            super.onPostExecute(person);
            // Runs on the main thread, as AsyncTask does, and forwards null results too, so the
            // callback must handle them.
            if (this.callback != null) {
                this.callback.onHandle(person);
            }
        }
    }

}
