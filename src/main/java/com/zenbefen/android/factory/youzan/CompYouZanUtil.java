/*
 * Starts the Youzan SDK with the application-wide context, a client ID and an X5 web adapter, and
 * forwards user logout to that SDK.
 */
package com.zenbefen.android.factory.youzan;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

public class CompYouZanUtil {

    public static void init(String clientID){
        YouzanSDK.init(BaseApplication.getInstance(), clientID, new YouZanSDKX5Adapter());
    }

    public static void userLogout(Context context){
        YouzanSDK.userLogout(context);
    }
}
