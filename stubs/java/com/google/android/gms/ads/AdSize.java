// Stand-in for the ad SDK's AdSize (play-services-ads is not served).
package com.google.android.gms.ads;

public final class AdSize {
    // A fluid ad takes the width of its container and the height of its content.
    public static final AdSize FLUID = new AdSize(-3, -4);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFluid() {
        return width == -3 && height == -4;
    }
}
