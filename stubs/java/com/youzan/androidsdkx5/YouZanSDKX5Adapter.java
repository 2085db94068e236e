package com.youzan.androidsdkx5;

/**
 * Stand-in for Youzan's X5 web adapter (not served): the shop service is not available.
 */
public class YouZanSDKX5Adapter {
}
