// Stand-in for the ads SDK, which no registry serves: an ad width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** The adaptive banner size for a width in dp. */
    public static AdSize a(Context context, int width) {
        return new AdSize(width);
    }
}
