/*
 * Receives login progress: the platform when a login starts, then a profile on success, a cancel,
 * or an exception.
 */
package com.ixveza.share.common;

public interface YPCShareLoginCallback {

    void onStart(PlatformEnum platform);

    void onSucess(YPCSocialInfoResponse response);

    void onCannel();

    void onError(Exception e);

}
