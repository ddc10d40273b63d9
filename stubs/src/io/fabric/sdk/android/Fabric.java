// Stand-in for Fabric, the crash-reporting kits' host (not served by any registry): kits start
// nothing here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
