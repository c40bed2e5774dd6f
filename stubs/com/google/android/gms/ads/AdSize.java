// Stand-in for the ads SDK, which no registry serves: an ad size that no ad fills.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** The adaptive banner size for a width in dp. */
    public static AdSize a(Context context, int width) {
        return new AdSize();
    }
}
