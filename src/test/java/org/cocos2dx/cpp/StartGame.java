/*
 * Has no assertions, so it fails only if bringing up the activity throws; it exists to watch
 * start-up in the log.
 */
package org.cocos2dx.cpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as Android's launcher does: create, start, resume. With
 * -Drobolectric.logging=stdout it prints what reached the native side and the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        Robolectric.buildActivity(DiceTdActivity.class).create().start().resume();
    }
}
