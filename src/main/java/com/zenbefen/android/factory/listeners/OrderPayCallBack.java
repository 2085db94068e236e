package com.zenbefen.android.factory.listeners;

/** The answer of a payment, handed to the pay helper that PresentUtil loads by name. */
public interface OrderPayCallBack {
}
