package com.adobe.fre;

/**
 * Stand-in for AIR's FREObject: a value passed between the AS3 side and the extension.
 */
public class FREObject {

    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public String getAsString() throws FREWrongThreadException {
        // An int value throws ClassCastException here, not AIR's FRETypeMismatchException.
        return (String) value;
    }

    /** The value as the AS3 side would show it. */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
