/*
 * Fetches the signed-in Facebook user's profile with an asynchronous Graph API me-request and
 * reports it through an SdkCallback. The Graph reply supplies the id and gender. The SDK's cached
 * current Profile supplies the name and a 100x100 picture URL. The openid is left blank for the
 * server login in YPCShareManage to fill in.
 */
package com.ixveza.share;

import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.ixveza.share.common.SdkCallback;
import com.ixveza.share.common.YPCSocialInfoResponse;

import org.json.JSONObject;

/**
 * 功能描述:Facebook 登录
 */
public class FacebookUtil {
    private static final String TAG = "YPCShareManage";


    /**
     * Returns at once. Later the callback gets onComplete or onError depending on whether the
     * response carries an error, and a null callback is skipped.
     */
    public static void getFacebookInfo(AccessToken accessToken, final SdkCallback sdkCallback) {
        accessToken.getUserId();
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (response.getError() == null) {
                    YPCSocialInfoResponse ypcSocialInfoResponse = new YPCSocialInfoResponse();
                    String id = object.optString("id");//用户id
                    String gender = object.optString("gender");

                    ypcSocialInfoResponse.setUid(id);
                    ypcSocialInfoResponse.setGender(gender);

                    // The cached Profile can be null, in which case name and picture URL become
                    // empty strings instead of failing.
                    Profile profile = Profile.getCurrentProfile();
                    if (profile != null) {

                        ypcSocialInfoResponse.setName(profile.getName());
                        ypcSocialInfoResponse.setIconurl(profile.getProfilePictureUri(100, 100).toString());
                    } else {
                        ypcSocialInfoResponse.setName("");
                        ypcSocialInfoResponse.setIconurl("");
                    }

                    ypcSocialInfoResponse.setOpenid("");

                    ypcSocialInfoResponse.setOriginalResponse(object.toString());
                    Log.d(TAG, "response-" + object.toString());

                    if (sdkCallback != null) {
                        sdkCallback.onComplete(ypcSocialInfoResponse);
                    }
                } else {
                    if (sdkCallback != null) {
                        sdkCallback.onError(new Exception("获取信息失败！"));
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        // Only id and gender are read from the reply; the other requested fields reach the caller
        // only inside the raw JSON kept as the original response.
        parameters.putString("fields", "id,name,gender,birthday,email,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();

    }
}
