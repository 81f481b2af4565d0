package com.ixveza.share.common;

/**
 * Login platforms: the value is what is saved as "platform", the name what the server and Unity get.
 */
public enum PlatformEnum {
    google(1, "google"),
    facebook(2, "facebook"),
    guest(3, "guest");

    private final int value;
    private final String name;

    PlatformEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
