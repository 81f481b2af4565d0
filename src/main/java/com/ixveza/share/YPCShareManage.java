/*
 * Runs the SDK's sign-in flow as a singleton and reports progress through one
 * YPCShareLoginCallback. It first passes the protocol check, then restores a saved login or shows
 * a dialog offering Google, Facebook and optionally guest login. Provider logins end in the shared
 * sdkCallback, which closes the dialog and posts the profile to the game's login server; guest
 * login posts the device ID directly. A successful server reply supplies the openid, after which
 * the profile and platform number are saved through SPUtil so the next startLogin skips the
 * dialog. Host code must call sdkInitialize first and forward onActivityResult.
 */
package com.ixveza.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixveza.share.common.DeviceUtil;
import com.ixveza.share.common.DialogUtil;
import com.ixveza.share.common.HttpUtil;
import com.ixveza.share.common.PlatformEnum;
import com.ixveza.share.common.RomUtil;
import com.ixveza.share.common.SPUtil;
import com.ixveza.share.common.SdkCallback;
import com.ixveza.share.common.UdidUtil;
import com.ixveza.share.common.YPCShareLoginCallback;
import com.ixveza.share.common.YPCShareLoginOutCallback;
import com.ixveza.share.common.YPCSocialInfoResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 功能描述:SDK登录管理类
 */


public class YPCShareManage {


    /**
     * Set by sdkInitialize and passed to UdidUtil for the device ID in both server logins, so it
     * must be set before any login.
     */
    public static Context application = null;

    /**
     * The game's login server, which both logins post to. Runs and tests point it at this machine.
     */
    public static String loginUrl = "https://api.game-login.example/user/login";

    private final String TAG = "YPCShareManage";
    /**
     * Request code that lets onActivityResult tell a Google sign-in result from Facebook's
     * results.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Eagerly created single instance; all dialog, callback and platform state below is shared by
     * every caller through it.
     */
    private static final YPCShareManage ourInstance = new YPCShareManage();

    public static YPCShareManage getInstance() {
        return ourInstance;
    }


    /**
     * Receives Facebook activity results in onActivityResult; replaced each time the login dialog
     * wires its Facebook button.
     */
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    private SignInButton googleButton;
    private GoogleApiClient mGoogleApiClient;
    private Activity curActivity;
    /**
     * Main login dialog. Code that closes it removes its dismiss listener first and sets this to
     * null, so only a user dismissal reports onCannel.
     */
    private Dialog dialog;
    private Dialog guestDialog;
    /**
     * Last callback given to startLogin. Every asynchronous path reports to it, so a second
     * startLogin redirects results still pending from the first.
     */
    private YPCShareLoginCallback loginCallback;

    /**
     * Provider of the login in progress or restored. Its name is sent as plat and its value is
     * stored as the platform number, which getLoginState reads as 1 Google, 2 Facebook, 3 guest.
     */
    private PlatformEnum curPlatform;

    private YPCShareManage() {

    }

    /**
     * Stores the context used for the device ID and creates the first CallbackManager; must run
     * before login.
     */
    public synchronized void sdkInitialize(Context context) {
        application = context;
        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();
    }


    //退出登录
    public void loginOut(Context context, final YPCShareLoginOutCallback callback) {

        // Prefers this session's platform and falls back to the stored number; 0 or 3 signs out of
        // no provider and only clears local state.
        int platform = curPlatform != null ? curPlatform.getValue() : SPUtil.readInt(TAG, "platform", 0);
        if (platform == 1) {
            // A fresh client is built here because mGoogleSignInClient is only set once the Google
            // button has been clicked in this process.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
            mGoogleSignInClient.signOut();
        } else if (platform == 2) {

            LoginManager.getInstance().logOut();

        }

        // Resets the protocol_submit entry kept under DialogUtil and every saved profile field;
        // with platform back at 0, the next startLogin shows the dialog.
        SPUtil.write("DialogUtil", "protocol_submit", 0);
        SPUtil.write(TAG, "platform", 0);
        SPUtil.write(TAG, "uid", "");
        SPUtil.write(TAG, "name", "");
        SPUtil.write(TAG, "iconurl", "");
        SPUtil.write(TAG, "gender", "");
        SPUtil.write(TAG, "openid", "");
        SPUtil.write(TAG, "originalResponse", "");

        // Success is reported without waiting for the provider sign-out calls, and callback must
        // not be null.
        callback.onSucess();

    }

    //-------------------带游客登录--------------------
    private boolean isCanGuest = false;

    /**
     * isCanGuest stays on the singleton, so later calls to the two-argument startLogin keep the
     * last value given here.
     */
    public void startLogin(Context context, boolean isCanGuest, final YPCShareLoginCallback loginCallback) {
        this.isCanGuest = isCanGuest;
        startLogin(context, loginCallback);
    }


    /**
     * context must be an Activity because it is cast here and later launches Google sign-in.
     * Nothing proceeds until the protocol check reports submit or cancel.
     */
    public void startLogin(final Context context, final YPCShareLoginCallback loginCallback) {

        this.loginCallback = loginCallback;
        curActivity = (Activity) context;

        DialogUtil.checkProtocolSubmit(context, new DialogUtil.DialogSubmitListence() {
            @Override
            public void onSubmit() {

                getLoginState(context);
            }

            @Override
            public void onCannel() {
                if (YPCShareManage.this.loginCallback != null) {
                    YPCShareManage.this.loginCallback.onCannel();
                }
            }
        });
    }


    /**
     * A stored platform above 0 replays onStart and onSucess from saved preferences without
     * contacting the server. A value above 3 matches no branch and fires no callback.
     */
    private void getLoginState(Context context) {
        //如果本地已经登录过，则不需要展示登录框
        int platformInt = SPUtil.readInt(TAG, "platform", 0);

        if (platformInt > 0) {

            // Read back under the same TAG key that saveSp was given after the last successful
            // server login.
            YPCSocialInfoResponse localResponse = YPCSocialInfoResponse.fromCookie(TAG);

            if (platformInt == 1) {
                curPlatform = PlatformEnum.google;
                if (loginCallback != null) {
                    loginCallback.onStart(PlatformEnum.google);
                    loginCallback.onSucess(localResponse);
                }
            } else if (platformInt == 2) {
                curPlatform = PlatformEnum.facebook;
                if (loginCallback != null) {
                    loginCallback.onStart(PlatformEnum.facebook);
                    loginCallback.onSucess(localResponse);
                }
            } else if (platformInt == 3) {
                curPlatform = PlatformEnum.guest;
                if (loginCallback != null) {
                    loginCallback.onStart(PlatformEnum.guest);
                    loginCallback.onSucess(localResponse);
                }

            }
        } else {
            // Clears any leftover Facebook session so the Facebook button starts from a logged-out
            // state.
            LoginManager.getInstance().logOut();
            showLoginView(context);
        }
    }


    /**
     * Shared end point of both provider logins: Facebook through FacebookUtil, and Google through
     * GoogleUtil in onActivityResult.
     */
    SdkCallback sdkCallback = new SdkCallback() {
        @Override
        public void onComplete(YPCSocialInfoResponse response) {
            // The dismiss listener is removed first so a successful provider login does not also
            // report onCannel.
            if (dialog != null) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                dialog = null;
            }

            if (response != null) {
                startLogin(response);
            }

        }

        @Override
        public void onError(Exception e) {
            if (loginCallback != null) loginCallback.onError(e);
        }
    };

    /**
     * Wires the dialog buttons. Closing the dialog any other way, such as with back, reports
     * onCannel through the dismiss listener.
     */
    private void showLoginView(final Context context) {
        View rootView = View.inflate(context, R.layout.login_dialog, null);
        dialog = new Dialog(context, R.style.DialogStyleBottom);
        dialog.setContentView(rootView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (loginCallback != null) loginCallback.onCannel();
            }
        });

        Activity activity = (Activity) context;
        setGoogleButton(activity, dialog.findViewById(R.id.google_button));
        setFacebookButton(activity, dialog.findViewById(R.id.facebook_button));

        // The guest button and its separator line show only when guest login was allowed.
        if (isCanGuest) {
            dialog.findViewById(R.id.rule_line).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.guest_button).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.rule_line).setVisibility(View.GONE);
            dialog.findViewById(R.id.guest_button).setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.guest_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A confirm dialog sits in front of guest login: tapping alert_layout only closes
                // it, while submit_done closes it and starts guest login.
                guestDialog = new Dialog(context, R.style.DialogStyleBottom);
                guestDialog.setContentView(R.layout.alert_dialog);

                guestDialog.findViewById(R.id.alert_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guestDialog != null) {
                            guestDialog.setOnDismissListener(null);
                            guestDialog.dismiss();
                            guestDialog = null;
                        }
                    }
                });

                guestDialog.show();

                guestDialog.findViewById(R.id.submit_done).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guestDialog != null) {
                            guestDialog.setOnDismissListener(null);
                            guestDialog.dismiss();
                            guestDialog = null;
                        }
                        //进入游客身份登录
                        startGuestLogin();
                    }
                });
                guestDialog.setCanceledOnTouchOutside(true);
                guestDialog.setCancelable(true);
            }
        });


        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.setCancelable(true);

    }

    /**
     * Does nothing when no loginCallback is set. The device ID serves as uid, as the openid sent
     * and as deviceId, with the fixed name Guest and gender male.
     */
    private void startGuestLogin() {
        if (loginCallback != null) {
            curPlatform = PlatformEnum.guest;
            loginCallback.onStart(curPlatform);
            if (dialog != null) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                dialog = null;
            }

            String udidStr = UdidUtil.getUdid(application);
            final YPCSocialInfoResponse guestResponse = new YPCSocialInfoResponse();
            guestResponse.setUid(udidStr);
            guestResponse.setGender("male");
            guestResponse.setName("Guest");

            //开始登录
            Map mapBody = new HashMap();
            mapBody.put("plat", PlatformEnum.guest.getName());
            mapBody.put("openid", udidStr);
            mapBody.put("platform", "android" + Build.VERSION.RELEASE);
            mapBody.put("lang_code", DeviceUtil.getAppLocale().toString());
            mapBody.put("model", RomUtil.getName() + " " + Build.MODEL);
            mapBody.put("system_version", "" + Build.VERSION.SDK_INT);
            mapBody.put("deviceId", udidStr);


            // Same request and reply handling as the provider login below, but with guest as plat
            // and no provider profile.
            HttpUtil.post(loginUrl, mapBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "response-onFailure" + e.getMessage());
                    if (loginCallback != null) {
                        loginCallback.onError(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.code() >= 200 && response.code() < 300) {

                        String responseJson = response.body().string();

                        if (responseJson != null) {

                            JSONObject resultObject = JSON.parseObject(responseJson);

                            // Success needs a 2xx status, error_code 0 and a data key. For
                            // example, {"error_code":0,"data":"u42"} sets openid u42, while
                            // error_code 1, a missing data key or a 404 all end in onError with
                            // http ERROR.
                            if (resultObject.containsKey("error_code") && resultObject.getInteger("error_code") == 0 && resultObject.containsKey("data")) {
                                //登陆成功
                                String openid = resultObject.getString("data");

                                guestResponse.setOpenid(openid);

                                if (loginCallback != null) {
                                    // Saving the profile and then the platform number lets
                                    // getLoginState skip the dialog next time. Returning here
                                    // keeps the error path from running.
                                    guestResponse.saveSp(TAG);
                                    //保存登录状态
                                    SPUtil.write(TAG, "platform", curPlatform.getValue());
                                    loginCallback.onSucess(guestResponse);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached for a non-2xx status, an unmatched body, or a success with no
                    // callback left; that last case closes without any onError.
                    response.close();
                    if (loginCallback != null) {

                        loginCallback.onError(new Exception("http ERROR"));
                    }
                }
            });


        }
    }


    /**
     * Each click builds the sign-in client and launches Google's sign-in Activity. The result
     * arrives only if the host forwards onActivityResult to this class.
     */
    private void setGoogleButton(final Activity context, View button) {

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // google登录
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(context, gso);

                // Build a GoogleApiClient with access to the Google Sign-In API and the
                // options specified by gso.
                mGoogleApiClient = new GoogleApiClient.Builder(context)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();


                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                context.startActivityForResult(signInIntent, RC_SIGN_IN);

                Toast.makeText(curActivity, "login-start-" + PlatformEnum.google.getName(), Toast.LENGTH_SHORT).show();

                if (loginCallback != null) {
                    curPlatform = PlatformEnum.google;
                    loginCallback.onStart(curPlatform);
                }
            }
        });
    }

    /**
     * Registers on the LoginManager singleton with a new CallbackManager each time the dialog is
     * built, replacing the field onActivityResult forwards to. Cancel and error are only logged.
     */
    private void setFacebookButton(final Activity context, View button) {

        //fb  start

        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d(TAG, "onSuccess");

                        FacebookUtil.getFacebookInfo(loginResult.getAccessToken(), sdkCallback);
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d(TAG, "onError");
                    }
                });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(curActivity, "login-start-" + PlatformEnum.facebook.getName(), Toast.LENGTH_SHORT).show();
                if (loginCallback != null) {
                    curPlatform = PlatformEnum.facebook;
                    loginCallback.onStart(curPlatform);
                }

                List<String> permissionNeeds = Arrays.asList("public_profile");
                // The outcome reaches the callback registered above once onActivityResult passes
                // Facebook's result to callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(context, permissionNeeds);

            }
        });
        //fb    end

    }


    /**
     * The host Activity must call this from its own onActivityResult. Any code other than
     * RC_SIGN_IN goes to Facebook, so callbackManager must already exist from sdkInitialize or a
     * shown dialog.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            GoogleUtil.getSignInResult(result, curActivity, sdkCallback);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    //开始登录
    private void startLogin(final YPCSocialInfoResponse info) {

        // Posts the provider profile to loginUrl: plat is curPlatform's name, openid is the
        // provider uid and deviceId is this device's ID. curPlatform must be set, and the button
        // handlers set it only while a loginCallback exists.
        Map mapBody = new HashMap();
        mapBody.put("plat", curPlatform.getName());
        mapBody.put("openid", info.getUid());
        mapBody.put("platform", "android" + Build.VERSION.RELEASE);
        mapBody.put("lang_code", DeviceUtil.getAppLocale().toString());
        mapBody.put("model", RomUtil.getName() + " " + Build.MODEL);
        mapBody.put("system_version", "" + Build.VERSION.SDK_INT);
        mapBody.put("deviceId", UdidUtil.getUdid(application));

        HttpUtil.post(loginUrl, mapBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "response-onFailure" + e.getMessage());
                if (loginCallback != null) {
                    loginCallback.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() >= 200 && response.code() < 300) {

                    String responseJson = response.body().string();

                    if (responseJson != null) {

                        JSONObject resultObject = JSON.parseObject(responseJson);

                        // On success the server's data string replaces the empty openid left by
                        // the provider step; other replies fall through to onError below.
                        if (resultObject.containsKey("error_code") && resultObject.getInteger("error_code") == 0 && resultObject.containsKey("data")) {
                            //登陆成功
                            String openid = resultObject.getString("data");

                            info.setOpenid(openid);

                            if (loginCallback != null) {
                                info.saveSp(TAG);
                                //保存登录状态
                                SPUtil.write(TAG, "platform", curPlatform.getValue());
                                loginCallback.onSucess(info);
                                return;
                            }
                        }
                    }
                }
                response.close();
                if (loginCallback != null) {

                    loginCallback.onError(new Exception("http ERROR"));
                }
            }
        });
    }


}
