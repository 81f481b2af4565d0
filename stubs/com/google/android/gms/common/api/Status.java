package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' status (a sign-in service, not rebuilt here).
 */
public class Status {
    private final int statusCode;
    private final String message;

    public Status(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", message=" + message + "}";
    }
}
