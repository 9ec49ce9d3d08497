// Stand-in for Google Maps (play-services-maps), which needs Google Play services on the device.
// A marker image: a drawable resource, a bitmap, or the default pin in a hue.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** The drawable resource id, or 0 when the image is not a resource. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap, or null when the image is not a bitmap. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        if (resourceId != 0) {
            return "BitmapDescriptor{resource=" + resourceId + "}";
        }
        return bitmap != null ? "BitmapDescriptor{bitmap}" : "BitmapDescriptor{defaultMarker hue=" + hue + "}";
    }
}
