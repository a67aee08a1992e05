// Stand-in for the Tenjin SDK's deep-link callback.
package com.tenjin.android;

import java.util.Map;

public interface Callback {

    void onSuccess(boolean firstTime, boolean openedViaUniversalLink, Map<String, String> data);
}
