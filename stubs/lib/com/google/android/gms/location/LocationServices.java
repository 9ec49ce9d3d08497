// Stand-in for LocationServices of Google Play services (play-services-location), which needs the
// Play services app on the device. The app only names its API when building a GoogleApiClient.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    private LocationServices() {
    }
}
