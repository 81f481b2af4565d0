/*
 * Bridges YPCShareManage to Unity. Each login or logout outcome is forwarded with
 * UnityPlayer.UnitySendMessage to the GameObject named by ObjectName, using the event name as the
 * Unity method and one string argument. YPCUnityPlayerActivity calls init in onCreate, ahead of
 * Login and loginOut.
 */
package com.ixveza.share.unity;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;
import com.ixveza.share.YPCShareManage;
import com.ixveza.share.common.PlatformEnum;
import com.ixveza.share.common.YPCShareLoginCallback;
import com.ixveza.share.common.YPCShareLoginOutCallback;
import com.ixveza.share.common.YPCSocialInfoResponse;

public class YPCShareManger {
    /**
     * Must match the Unity GameObject's name exactly, or UnitySendMessage delivers nothing.
     */
    private static final String ObjectName = "YPCShareManger";

    public static Activity unityActivity() {
        return UnityPlayer.currentActivity;
    }

    public static void init(Context context){
        YPCShareManage.getInstance().sdkInitialize(context);
    }

    public static void  Login(Context activity){

        YPCShareManage.getInstance().startLogin(activity, new YPCShareLoginCallback() {

            @Override
            public void onStart(PlatformEnum platform) {
                UnityPlayer.UnitySendMessage(ObjectName, "OnLoginStart", platform.getName());
            }

            @Override
            public void onSucess(YPCSocialInfoResponse response) {
                // Only the uid reaches Unity; the rest of the profile stays on the Java side.
                UnityPlayer.UnitySendMessage(ObjectName, "OnLoginSucess", response.getUid());
            }

            @Override
            public void onCannel() {
                UnityPlayer.UnitySendMessage(ObjectName, "OnLoginCannel", "cannel");
            }

            @Override
            public void onError(Exception e) {
                // e.getMessage() can be null for an exception created without a message.
                UnityPlayer.UnitySendMessage(ObjectName, "OnLoginError", e.getMessage());
            }
        });
    }
    public static void loginOut(Context activity){
        YPCShareManage.getInstance().loginOut(activity, new YPCShareLoginOutCallback() {
            @Override
            public void onSucess() {
                // Sends a fixed "1" because the message always carries one string argument.
                UnityPlayer.UnitySendMessage(ObjectName, "OnLoginOutSucess", "1");
            }

            @Override
            public void onError(Exception e) {
                UnityPlayer.UnitySendMessage(ObjectName, "OnLoginOutError", e.getMessage());
            }
        });
    }
}
