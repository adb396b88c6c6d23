package com.adobe.fre;

/**
 * Stand-in for AIR's FREExtension: the class AIR loads, initializes and asks for a context.
 * AIR brings the real one at run time; this one only lets the extension build and run here.
 */
public interface FREExtension {

    FREContext createContext(String contextType);

    void dispose();

    void initialize();
}
