package com.sp.sdk.activity;

/**
 * The web view for the SDK's own pages: ID verify, notice links, passwords, third-party pay.
 */
public class SPWebviewActivity extends WebViewActivity {
}
