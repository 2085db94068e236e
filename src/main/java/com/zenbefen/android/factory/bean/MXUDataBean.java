/*
 * Wraps one IndexPicBean in a Serializable holder with a plain getter and setter; the field is
 * null until set. Java serialization of this bean also needs IndexPicBean itself to be
 * serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** An item of a picture list (e.g. the services page's header picture). */
public class MXUDataBean implements Serializable {
    private IndexPicBean indexpic;

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }
}
