// Stand-in for the game's C++ side: the shadows of the bridges' native methods log each call here.
package org.cocos2dx.cpp;

import android.util.Log;

import java.util.Arrays;

public class Native {

    public static final String TAG = "native";

    public static void log(String method, Object... args) {
        Log.i(TAG, method + Arrays.toString(args));
    }
}
