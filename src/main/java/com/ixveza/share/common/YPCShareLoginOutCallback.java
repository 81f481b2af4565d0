/*
 * Receives the outcome of a logout: success with no data, or the exception that stopped it.
 */
package com.ixveza.share.common;

public interface YPCShareLoginOutCallback {
    void onSucess();

    void onError(Exception e);

}
