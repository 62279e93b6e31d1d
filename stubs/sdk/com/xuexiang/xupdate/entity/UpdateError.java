/*
 * An update failure carrying a numeric error code.
 */
package com.xuexiang.xupdate.entity;

/**
 * Stand-in for XUpdate's UpdateError (stubs/: not served here).
 */
public class UpdateError extends Exception {
    public static final int CHECK_NET_REQUEST = 2000;
    public static final int CHECK_PARSE = 2006;
    public static final int DOWNLOAD_FAILED = 4000;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
