/*
 * Starts one local login server for the whole class and builds a fresh activity for each test.
 * Each test then plays the game's and the player's side: it calls Login or LoginOut, clicks the
 * newest dialog, and feeds sign-in results back to the activity. Outcomes are checked in the Unity
 * log lines, in the "YPCShareManage" and "DialogUtil" prefs, and in the sign-in stubs' state.
 * Login answers arrive asynchronously, so every outcome is read through await, which pumps the
 * main looper until the expected line appears or 10 seconds pass.
 */
package com.ixveza.share.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.facebook.Profile;
import com.ixveza.share.R;
import com.ixveza.share.YPCShareManage;
import com.ixveza.share.common.PlatformEnum;
import com.ixveza.share.common.UdidUtil;
import com.ixveza.share.common.YPCShareLoginCallback;
import com.ixveza.share.common.YPCSocialInfoResponse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.List;

import loginserver.LoginServer;

/**
 * The jobs, driven as the game and the player would: Login()/LoginOut() on the activity, clicks on the
 * dialogs, the sign-in screens' answers delivered to the activity. What reaches Unity is read from the
 * Unity stand-in's log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class YPCUnityPlayerActivityTest {
    /**
     * Shared by all tests; launch points loginUrl at it, and missingUrl derives a path from it
     * that answers 404.
     */
    private static LoginServer server;
    private YPCUnityPlayerActivity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        server = LoginServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() {
        // Reset before every test because the guest and error tests point loginUrl at missingUrl.
        YPCShareManage.loginUrl = server.loginUrl();
        // Drops the cached device id so the id is loaded again, as in a new process.
        UdidUtil.UDID_ID = "";
        // setup() runs create, start and resume; the first test relies on this to show the SDK was
        // started with the application context.
        activity = Robolectric.buildActivity(YPCUnityPlayerActivity.class).setup().get();
    }

    @Test
    public void launchStartsTheSdkAndLoginAsksForConsent() {
        assertSame(activity.getApplicationContext(), YPCShareManage.application);

        activity.Login();
        // Robolectric resets the latest dialog between tests, so this is one shown in this test;
        // savedLoginAnswersWithoutADialog depends on that reset for its null check.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(consent.findViewById(R.id.protocol_agree).isShown());
    }

    @Test
    public void disagreeCancelsAndAgreeShowsTheLoginDialog() throws Exception {
        activity.Login();
        click(R.id.protocol_disagree);
        // Disagreeing saves no consent, so the Login inside agreeToLogin shows the consent dialog
        // again.
        awaitUnity("OnLoginCannel(cannel)");

        Dialog login = agreeToLogin();
        assertTrue(login.findViewById(R.id.google_button).isShown());
        assertTrue(login.findViewById(R.id.facebook_button).isShown());
    }

    @Test
    public void googleLoginReachesUnityAndIsSaved() throws Exception {
        Dialog login = agreeToLogin();
        // The click starts the sign-in screen for a result; answerSignIn then returns the intent
        // below, whose extras become the Google account.
        login.findViewById(R.id.google_button).performClick();
        awaitUnity("OnLoginStart(google)");
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("id", "g-1").putExtra("displayName", "Ann")
                .putExtra("email", "ann@example.com").putExtra("photoUrl", "https://photos.example/a/ann.png"));
        awaitUnity("OnLoginSucess(g-1)");

        // A successful login must also close the login dialog.
        assertFalse(login.isShowing());
        SharedPreferences saved = saved();
        assertEquals(PlatformEnum.google.getValue(), saved.getInt("platform", 0));
        // The saved openid must equal what LoginServer.openidFor gives for the same platform and
        // account id.
        assertEquals(LoginServer.openidFor("google", "g-1"), saved.getString("openid", ""));
        assertEquals("Ann", saved.getString("name", ""));
        assertEquals("https://photos.example/a/ann.png", saved.getString("iconurl", ""));
    }

    @Test
    public void facebookLoginPostsFacebookAndTakesTheProfile() throws Exception {
        agreeToLogin().findViewById(R.id.facebook_button).performClick();
        awaitUnity("OnLoginStart(facebook)");
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("id", "f-1").putExtra("name", "Bob"));
        awaitUnity("OnLoginSucess(f-1)");

        SharedPreferences saved = saved();
        assertEquals(PlatformEnum.facebook.getValue(), saved.getInt("platform", 0));
        assertEquals(LoginServer.openidFor("facebook", "f-1"), saved.getString("openid", ""));
        assertEquals("Bob", saved.getString("name", ""));
        // Only checks that the user id appears in the icon URL, not the whole URL.
        assertTrue(saved.getString("iconurl", "").contains("f-1"));
    }

    @Test
    public void guestLoginUsesTheDeviceId() throws Exception {
        // Synchronized because the callbacks and the await loop may run on different threads.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        YPCShareLoginCallback callback = new YPCShareLoginCallback() {
            @Override
            public void onStart(PlatformEnum platform) {
                events.add("start " + platform.getName());
            }

            @Override
            public void onSucess(YPCSocialInfoResponse response) {
                events.add("success " + response.getUid() + " " + response.getName());
            }

            @Override
            public void onCannel() {
                events.add("cancel");
            }

            @Override
            public void onError(Exception e) {
                events.add("error " + e.getMessage());
            }
        };
        // The first attempt goes to the 404 path, so the guest login must end in onError.
        YPCShareManage.loginUrl = missingUrl();
        YPCShareManage.getInstance().startLogin(activity, true, callback);
        // Prefs start empty in each test, so this first startLogin shows the consent dialog first.
        click(R.id.protocol_agree);
        ShadowDialog.getLatestDialog().findViewById(R.id.guest_button).performClick();
        click(R.id.submit_done);
        await(() -> events, "error http ERROR");

        YPCShareManage.loginUrl = server.loginUrl();
        // Consent was saved during the first attempt, so the newest dialog is now the login dialog
        // itself.
        YPCShareManage.getInstance().startLogin(activity, true, callback);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.findViewById(R.id.rule_line).isShown());
        login.findViewById(R.id.guest_button).performClick();
        click(R.id.submit_done);

        // A guest's uid is the device id, so the success event must carry this same id.
        String udid = UdidUtil.getUdid(activity);
        await(() -> events, "success " + udid + " Guest");
        // Both attempts share the list, so index 0 is the onStart of the failed first attempt.
        assertEquals("start guest", events.get(0));
        assertEquals(PlatformEnum.guest.getValue(), saved().getInt("platform", 0));
        assertEquals(LoginServer.openidFor("guest", udid), saved().getString("openid", ""));
    }

    @Test
    public void savedLoginAnswersWithoutADialog() throws Exception {
        // With consent and a platform already saved, Login answers from the saved uid and shows no
        // dialog at all.
        saveLogin(PlatformEnum.guest, "saved-1");
        activity.Login();
        awaitUnity("OnLoginSucess(saved-1)");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void closingTheLoginDialogCancels() throws Exception {
        // Closing the login dialog must reach Unity as a cancel, just as disagreeing does.
        agreeToLogin().cancel();
        awaitUnity("OnLoginCannel(cannel)");
    }

    @Test
    public void closedSignInAndServerRefusalAreErrors() throws Exception {
        Dialog login = agreeToLogin();
        login.findViewById(R.id.google_button).performClick();
        // A cancelled result carries no intent; the Google stub reports this as status 12501,
        // which becomes the error text.
        answerSignIn(Activity.RESULT_CANCELED, null);
        awaitUnity("OnLoginError(Status{statusCode=12501, message=sign-in cancelled})");

        login.findViewById(R.id.google_button).performClick();
        // An empty id still passes the stub's hasExtra check, so the request reaches the server,
        // whose refusal arrives as "http ERROR".
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("id", "").putExtra("email", "no-id@example.com"));
        awaitUnity("OnLoginError(http ERROR)");

        // Clearing the log means the await below can only match this third attempt's error, not
        // the identical line from the second.
        ShadowLog.clear();
        YPCShareManage.loginUrl = missingUrl();
        login.findViewById(R.id.google_button).performClick();
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("id", "g-2").putExtra("email", "g2@example.com"));
        awaitUnity("OnLoginError(http ERROR)");
        // After failed logins no platform is saved, so a later Login cannot reuse one.
        assertEquals(0, saved().getInt("platform", 0));
    }

    @Test
    public void logoutClearsTheLoginAndTheConsent() throws Exception {
        saveLogin(PlatformEnum.facebook, "saved-2");
        activity.Login();
        awaitUnity("OnLoginSucess(saved-2)");

        activity.LoginOut();
        awaitUnity("OnLoginOutSucess(1)");
        // The defaults -1 and null make a removed key fail these checks, so logout must write 0,
        // an empty uid and a 0 consent flag.
        assertEquals(0, saved().getInt("platform", -1));
        assertEquals("", saved().getString("uid", null));
        assertEquals(0, activity.getSharedPreferences("DialogUtil", 0).getInt("protocol_submit", -1));

        activity.Login();
        // With consent reset, the next Login asks for consent again.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.protocol_agree).isShown());
    }

    @Test
    public void logoutInAFreshProcessSignsOutOfTheSavedPlatform() throws Exception {
        saveLogin(PlatformEnum.facebook, "saved-3");
        // This is the profile that the Facebook stub's logOut clears, so its absence afterwards
        // shows the sign-out happened.
        Profile.setCurrentProfile(new Profile("saved-3", "Cy"));
        // Clearing the private curPlatform by reflection mimics a restarted process in which only
        // the saved prefs know the platform.
        Field platform = YPCShareManage.class.getDeclaredField("curPlatform");
        platform.setAccessible(true);
        platform.set(YPCShareManage.getInstance(), null);

        activity.LoginOut();
        awaitUnity("OnLoginOutSucess(1)");
        assertNull(Profile.getCurrentProfile());
        assertEquals(0, saved().getInt("platform", -1));
    }

    private Dialog agreeToLogin() {
        activity.Login();
        click(R.id.protocol_agree);
        return ShadowDialog.getLatestDialog();
    }

    private void answerSignIn(int resultCode, Intent answer) {
        // Takes the screen the last click started and returns the answer to the activity as that
        // screen's result, with its request code.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(screen, resultCode, answer);
    }

    private void saveLogin(PlatformEnum platform, String uid) {
        // Writes consent and a login straight into the prefs files the SDK reads, skipping the
        // dialogs.
        activity.getSharedPreferences("DialogUtil", 0).edit().putInt("protocol_submit", 1).commit();
        saved().edit().putInt("platform", platform.getValue()).putString("uid", uid).commit();
    }

    private SharedPreferences saved() {
        return activity.getSharedPreferences("YPCShareManage", 0);
    }

    /** A path that the login server does not serve: it answers 404. */
    private static String missingUrl() {
        return server.loginUrl().replace("/user/login", "/missing");
    }

    /**
     * Always acts on the newest dialog, so clicks must follow the order in which the dialogs
     * appear.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void awaitUnity(String message) throws Exception {
        // Messages are matched with the "YPCShareManger." prefix, so "OnLoginSucess(g-1)" must
        // appear as "YPCShareManger.OnLoginSucess(g-1)".
        await(YPCUnityPlayerActivityTest::unityMessages, "YPCShareManger." + message);
    }

    private static List<String> unityMessages() {
        List<String> received = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            received.add(item.msg);
        }
        return received;
    }

    /** Runs the main looper until the event is among those seen, for 10 s at most. */
    private static void await(Callable<List<String>> seen, String event) throws Exception {
        // Deadline of 10 000 ms from now; once it passes, the assert fails and lists what did
        // arrive.
        long deadline = System.currentTimeMillis() + 10000;
        while (!seen.call().contains(event)) {
            assertTrue("got " + seen.call() + ", not " + event, System.currentTimeMillis() < deadline);
            // Idling runs work posted to the main thread, such as the Graph request's answer, and
            // the short sleep gives other threads time to deliver.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
