/*
 * Extends Unity's player activity so that the share SDK is initialised with the application
 * context on creation. Every activity result is passed on to YPCShareManage after the base class
 * handles it. Login and LoginOut start the flows with this activity.
 */
package com.ixveza.share.unity;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.ixveza.share.YPCShareManage;

public class YPCUnityPlayerActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        YPCShareManger.init(getApplicationContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        YPCShareManage.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    public void Login(){
        YPCShareManger.Login(this);
    }

    public void LoginOut(){
        YPCShareManger.loginOut(this);
    }
}
