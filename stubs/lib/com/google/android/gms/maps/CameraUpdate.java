// Stand-in for Google Maps (play-services-maps), which needs Google Play services on the device.
// A camera move, made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private static final float MAX_ZOOM = 21f;

    private final CameraPosition position;
    private final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLngBounds bounds) {
        this.position = position;
        this.bounds = bounds;
    }

    /**
     * The position after this update. Bounds are centred, with the zoom at which the larger span
     * of the box fills the world's 360 degrees halved once per level; padding is not modelled.
     */
    CameraPosition apply() {
        if (position != null) {
            return position;
        }
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
        float zoom = span <= 0 ? MAX_ZOOM
                : (float) Math.min(MAX_ZOOM, Math.max(0, Math.log(360 / span) / Math.log(2)));
        return new CameraPosition.Builder().target(bounds.getCenter()).zoom(zoom).build();
    }
}
