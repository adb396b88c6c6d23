package com.adobe.fre;

/**
 * Stand-in for AIR's FREWrongThreadException, thrown when an FREObject is used off AIR's thread.
 */
public class FREWrongThreadException extends Exception {
}
