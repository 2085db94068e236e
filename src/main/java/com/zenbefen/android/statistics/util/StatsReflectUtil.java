/*
 * Both methods look up classes by name at run time, so nothing here links to a platform at compile
 * time.
 */
package com.zenbefen.android.statistics.util;

/**
 * Reaches statistics platforms by class name, so that a platform whose classes are not in the
 * build is simply left out.
 */
public class StatsReflectUtil {

    /** The class of that name, or null when it is not there. */
    public static Class getClass(String className) {
        try {
            // Class.forName also initialises the class, running its static initialisers on the
            // first lookup.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Calls a static method and returns its result; any failure (absent class or method, or the
     * method throwing) comes back as a RuntimeException.
     */
    public static Object invokeByStaticMethod(String className, String methodName, Class[] argsClass, Object[] args) {
        try {
            // getMethod finds public methods only and needs the exact parameter types, e.g.
            // int.class rather than Integer.class. An exception thrown inside the method arrives
            // as an InvocationTargetException wrapped in the RuntimeException.
            return Class.forName(className).getMethod(methodName, argsClass).invoke(null, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
