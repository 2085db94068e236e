/*
 * Base row holder for the anchor-show lists that keeps the context and the module sign for its
 * subclasses. Each subclass must bind a bean in setData, and setListener is an empty hook that it
 * may override to attach click handling.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * A row of the anchor-show lists: binds an AnchorShowBean and may set its click handling.
 */
public abstract class AnchorShowBaseViewHolder extends RVBaseViewHolder {
    protected Context mContext;
    protected String sign;

    public AnchorShowBaseViewHolder(Context context, String sign, View itemView) {
        super(itemView);
        this.mContext = context;
        this.sign = sign;
    }

    public abstract void setData(AnchorShowBean bean);

    /**
     * Does nothing here, so a row whose subclass does not override this gets no click handling
     * from it.
     */
    public void setListener(AnchorShowBean bean) {
    }
}
