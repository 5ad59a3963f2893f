/*
 * Stand-in for the host runtime's API (the runtime that loads this extension can't run here):
 * a value of the host's, a number, boolean or string, or an object of one of the host's classes.
 */
package com.adobe.fre;

import java.util.Arrays;

public class FREObject {
    private final Object value;
    private final String className;

    private FREObject(Object value, String className) {
        this.value = value;
        this.className = className;
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value, null);
    }

    public static FREObject newObject(double value) throws FREWrongThreadException {
        return new FREObject(value, null);
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value, null);
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value, null);
    }

    /**
     * An object of the host's own class, kept as its class name and constructor arguments.
     */
    public static FREObject newObject(String className, FREObject[] constructorArgs)
        throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException,
        FRENoSuchNameException, FREWrongThreadException {
        return new FREObject(constructorArgs == null ? new FREObject[0] : constructorArgs.clone(), className);
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (!(value instanceof Integer)) {
            throw new FRETypeMismatchException("Not an int: " + this);
        }
        return (Integer) value;
    }

    /**
     * Any number of the host's reads as a double, as an int is a Number there too.
     */
    public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (!(value instanceof Integer || value instanceof Double)) {
            throw new FRETypeMismatchException("Not a number: " + this);
        }
        return ((Number) value).doubleValue();
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value != null && !(value instanceof String)) {
            throw new FRETypeMismatchException("Not a String: " + this);
        }
        return (String) value;
    }

    /**
     * The value as text; an object of a host class reads as its class name with its arguments,
     * such as org.selrenix.sdk.data.Balance(12.5).
     */
    @Override
    public String toString() {
        if (className == null) {
            return String.valueOf(value);
        }
        String args = Arrays.toString((FREObject[]) value);
        return className + "(" + args.substring(1, args.length() - 1) + ")";
    }
}
