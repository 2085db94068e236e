/*
 * A callback that continues after a step; the default doNext(bean) drops the bean and calls
 * doNext(), so a result is optional.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * Goes on once some work is done. A step with a result (e.g. a loaded ad) hands it to doNext(bean);
 * listeners that need no result implement doNext() alone.
 */
public interface DoNextListener {
    void doNext();

    default void doNext(Object bean) {
        doNext();
    }
}
