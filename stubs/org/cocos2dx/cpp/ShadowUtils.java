// Stand-in for the game's C++ side of Utils' native method: a Robolectric shadow that logs it.
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Logs the install source rather than passing it to native code.
 */
@Implements(Utils.class)
public class ShadowUtils {

    @Implementation
    protected static void setInstallSource(String network, boolean organic, boolean openedViaLink) {
        Native.log("setInstallSource", network, organic, openedViaLink);
    }
}
