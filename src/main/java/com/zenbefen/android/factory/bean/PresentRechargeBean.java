/*
 * Holds an order's name, price and order number as Strings behind getters only. No setter exists,
 * so the fields stay null unless written directly, and price must be parsed before any arithmetic.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A recharge order of the presents' coins: name, price and order number. */
public class PresentRechargeBean implements Serializable {
    private String name;
    private String price;
    private String orderNumber;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
