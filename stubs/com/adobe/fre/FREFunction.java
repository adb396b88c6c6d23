package com.adobe.fre;

/**
 * Stand-in for AIR's FREFunction: what AIR calls when the AS3 side calls a function by name.
 */
public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
