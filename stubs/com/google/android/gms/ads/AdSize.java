// Stand-in for the ad network's AdSize: the real service is not rebuilt.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * The real BANNER also has width 320.
     */
    public static final AdSize BANNER = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
