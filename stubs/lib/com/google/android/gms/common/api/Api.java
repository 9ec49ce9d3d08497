// Stand-in for Api of Google Play services (play-services-base), which needs the Play services app
// on the device. Only names an API handed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
