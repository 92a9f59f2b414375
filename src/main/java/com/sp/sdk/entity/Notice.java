package com.sp.sdk.entity;

/**
 * A scrolling notice: its text, the link it opens, the delay in seconds before it shows, and
 * status 1 when the link takes the session id.
 */
public class Notice {
    private String notice;
    private String link;
    private int time;
    private int status;

    public String getNotice() {
        return notice;
    }

    public String getLink() {
        return link;
    }

    public int getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}
