/* Stand-in for the Fabric crash-reporting host (a service, not served here): starts nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    /**
     * Starts no kits here, unlike Fabric.
     */
    public static void with(Context context, Object... kits) {
    }
}
