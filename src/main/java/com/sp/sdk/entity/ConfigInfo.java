/*
 * Read-only holder with getters and no setters; native_status starts at 1 when never set, every
 * other field at zero or null.
 */
package com.sp.sdk.entity;

/**
 * The SDK server's config answer.
 */
public class ConfigInfo {
    private int status;
    private int login_status;
    private int native_status = 1;
    private Notice notice;
    private int version_code;
    private String download_url;

    public int getStatus() {
        return status;
    }

    public int getLogin_status() {
        return login_status;
    }

    public int getNative_status() {
        return native_status;
    }

    public Notice getNotice() {
        return notice;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getDownload_url() {
        return download_url;
    }
}
