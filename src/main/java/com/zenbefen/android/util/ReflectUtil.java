/*
 * Looks a class up by name for callers that must cope with it being absent.
 */
package com.zenbefen.android.util;

public class ReflectUtil {

    /** The class of that name, or null when the build does not hold it. */
    public static Class<?> getClass(String className) {
        try {
            // A null name throws NullPointerException, which is a RuntimeException, so it also
            // yields null.
            return Class.forName(className);
        } catch (ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
