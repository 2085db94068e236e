/*
 * Static helpers for the gift-sending payment flow. They show a dialog when the user's balance is
 * too low, open a recharge screen, and start three kinds of payment. The payment starters reach
 * their payment classes only by name through reflection. Each one returns false when the bean is
 * null, or when a class, constructor or method cannot be resolved or the call throws. It returns
 * true once the reflective call returns. The Alipay and WeChat paths build a helper from the
 * context and pass it the order number, sign and callback. The wallet path calls a static method
 * with fields of the plan.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.bean.PresentRechargeBean;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class PresentUtil {

    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WEXINPAY = 2;
    /**
     * Key under which go2Recharge stores the currency type in the extras Bundle it hands to the
     * recharge screen.
     */
    public static final String DATA_CURRENCY_TYPE = "currency_type";

    //金币不足提示框
    public static void showSpotSendGiftNoMoneyDialog(final Context context, DialogUtil.OnDialogClickListener listener){
        // The confirm button gets an empty listener, so only the second, recharge-labelled button
        // runs the caller's listener.
        DialogUtil.showCustomDialog(context, false, ResourceUtils.getString(R.string.sendgift_nomoeny_title),
                "金币不足",
                ResourceUtils.getString(R.string.sendgift_nomoeny_yes), new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                    }
                }, true, ResourceUtils.getString(R.string.sendgift_go_recharge),
                listener, 0);
    }

    /**
     * Opens RechargeDialogActivity (through Go2Util: nothing when the build does not hold it).
     */
    public static void go2Recharge(Context context, String sign, String currency_type) {
        Bundle extra = new Bundle();
        extra.putString(DATA_CURRENCY_TYPE, currency_type);
        Go2Util.startDetailActivity(context, sign, "RechargeDialog", null, extra);
    }

    /**
     * A null bean returns false before any reflection is tried.
     */
    public static boolean goAlipay(Context context, final String sign, PresentRechargeBean bean, OrderPayCallBack callBack) {
        if (null == bean) {
            return false;
        }
        String name=bean.getName();
        String money=String.valueOf(bean.getPrice());
        String order_number=bean.getOrderNumber();
        try {
            Class  dataUtilsClass = Class.forName("com.zenbefen.android.factory.util.pay.CommonPayUtil");
            // The constructor is looked up with an Activity parameter, so the context must be an
            // Activity at runtime; any other Context makes newInstance throw, which the catch
            // below turns into false.
            Constructor constructor = dataUtilsClass.getConstructor(Activity.class);
            Object object = constructor.newInstance(context);
            Method convertMethod = dataUtilsClass.getMethod("goAlipay", String.class, String.class, OrderPayCallBack.class);
            // Only the order number, the sign and the callback are passed to the payment helper.
            convertMethod.invoke(object, order_number, sign, callBack);
            // True means only that the reflective call returned without throwing; it says nothing
            // about the outcome of the payment.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same reflective path as goAlipay, ending in the helper's goWeiXinPay method.
     */
    public static boolean goWeiXinPay(Context context, String sign, PresentRechargeBean bean, OrderPayCallBack callBack) {
        if (null == bean) {
            return false;
        }
        String name=bean.getName();
        String money=String.valueOf(bean.getPrice());
        String order_number=bean.getOrderNumber();
        try {
            Class  dataUtilsClass = Class.forName("com.zenbefen.android.factory.util.pay.CommonPayUtil");
            Constructor constructor = dataUtilsClass.getConstructor(Activity.class);
            Object object = constructor.newInstance(context);
            Method convertMethod = dataUtilsClass.getMethod("goWeiXinPay", String.class, String.class, OrderPayCallBack.class);
            convertMethod.invoke(object,order_number, sign, callBack);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls a static wallet method, so invoke gets null as its target. A null bean or any
     * reflection failure gives false.
     */
    public static boolean goAllinPay(Context context, PresentPlanBean bean) {
        if (null == bean) {
            return false;
        }
        try {
            Class  dataUtilsClass = Class.forName("com.zenbefen.android.factory.TLWalletHelper");
            Method convertMethod = dataUtilsClass.getMethod("openTLWallet", Context.class,String.class,String.class,String.class,String.class);
            // The arguments are the plan id as text, the literal "1", the cost as text and the
            // plan name; for example, a plan with id 12 sends "12" as the second argument.
            convertMethod.invoke(null, context, String.valueOf(bean.getId()), "1", String.valueOf(bean.getCost()), bean.getName());

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
