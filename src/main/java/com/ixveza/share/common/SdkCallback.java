/*
 * Callback pair for a request that ends with either a social profile or an exception.
 */
package com.ixveza.share.common;

public interface SdkCallback {
    void onComplete(YPCSocialInfoResponse response);

    void onError(Exception e);
}
