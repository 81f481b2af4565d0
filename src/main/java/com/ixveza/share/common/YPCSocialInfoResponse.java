/*
 * Holds one signed-in user's profile as plain strings. It can be built from a Google account, a
 * Facebook JSON object, or a preference file. saveSp writes each field under a fixed key and
 * fromCookie reads the same keys back, so a profile saved with saveSp(name) can be restored with
 * fromCookie(name).
 */
package com.ixveza.share.common;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.Serializable;

import org.json.JSONObject;

public class YPCSocialInfoResponse implements Serializable {

    private final String TAG = "YPCSocialInfoResponse";

    /**
     * The fields are package-private, and fromCookie assigns them directly instead of using the
     * setters.
     */
    String uid;
    String name;
    String iconurl;
    String gender;
    String openid;

    /**
     * 原sdk返回的数据
     */

    String originalResponse;

    /**
     * The whole photo URL is kept. No photo gives "".
     */
    public static YPCSocialInfoResponse fromGoogle(GoogleSignInAccount account){
        YPCSocialInfoResponse socialInfoResponse = new YPCSocialInfoResponse();
        socialInfoResponse.setUid(account.getId());
        socialInfoResponse.setName(account.getDisplayName());
        if (account.getPhotoUrl()!=null) {
            socialInfoResponse.setIconurl(account.getPhotoUrl().toString());
        }else {
            socialInfoResponse.setIconurl("");
        }
        // For Google sign-ins, gender is always set to "unknown" and openid to "".
        socialInfoResponse.setGender("unknown");
        socialInfoResponse.setOpenid("");
        // Holds the Account object's toString text, not raw response JSON.
        socialInfoResponse.setOriginalResponse(account.getAccount().toString());

        return socialInfoResponse;
    }

    /**
     * optString turns any missing key into "", so no field is left null by absent JSON entries.
     * originalResponse keeps the whole object's text.
     */
    public static YPCSocialInfoResponse fromFacebook(JSONObject jsonObject){
        YPCSocialInfoResponse socialInfoResponse = new YPCSocialInfoResponse();
        socialInfoResponse.setUid(jsonObject.optString("id"));
        jsonObject.optString("email");
        socialInfoResponse.setGender(jsonObject.optString("gender"));
        jsonObject.optString("birthday");
        socialInfoResponse.setName(jsonObject.optString("first_name")+ jsonObject.optString("last_name"));
        socialInfoResponse.setGender("unknown");
        socialInfoResponse.setOpenid("");
        socialInfoResponse.setOriginalResponse(jsonObject.toString());

        return socialInfoResponse;
    }

    /**
     * Key names must match saveSp. A missing key, or no application set, reads as "".
     */
    public static YPCSocialInfoResponse fromCookie(String spName){
        YPCSocialInfoResponse response = new YPCSocialInfoResponse();
        response.uid = SPUtil.readString(spName, "uid");
        response.gender = SPUtil.readString(spName, "gender");
        response.name = SPUtil.readString(spName, "name");
        response.iconurl = SPUtil.readString(spName, "iconurl");
        response.openid = SPUtil.readString(spName, "openid");
        response.originalResponse = SPUtil.readString(spName, "originalResponse");

        return response;
    }
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOriginalResponse() {
        return originalResponse;
    }

    public void setOriginalResponse(String originalResponse) {
        this.originalResponse = originalResponse;
    }


    /**
     * Each write goes through SPUtil's context-free path, so nothing is stored while
     * YPCShareManage.application is null. A null field removes its key, which fromCookie then
     * reads back as "".
     */
    public void saveSp(String authSp){
        SPUtil.write(authSp, "uid", uid);
        SPUtil.write(authSp, "name", name);
        SPUtil.write(authSp, "iconurl", iconurl);
        SPUtil.write(authSp, "gender", gender);
        SPUtil.write(authSp, "openid", openid);
        SPUtil.write(authSp, "originalResponse", originalResponse);
    }
}
