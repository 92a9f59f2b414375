package com.sp.sdk.entity;

/**
 * What MainController hands the channel adapter at onCreate.
 */
public class ConfigParams {
}
