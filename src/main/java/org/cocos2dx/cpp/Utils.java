/*
 * Holds one JNI entry point; its body lives in the native library.
 */
package org.cocos2dx.cpp;

/**
 * Passes the install source on to native code.
 */
public class Utils {

    public static native void setInstallSource(String network, boolean organic, boolean openedViaLink);
}
