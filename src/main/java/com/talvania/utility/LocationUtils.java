/*
 * Holds static values for a maps web service: a base address, the gas-station place type for
 * nearby search, and a Retrofit field.
 */
package com.talvania.utility;

import retrofit2.Retrofit;

/**
 * This class consists of all location related utils.
 */
public class LocationUtils {

    public static String base_url = "https://maps.googleapis.com/maps/api/";
    public static final String NEAR_BY_GAS_TYPE = "gas_station";
    private static final String BASE_URL_FUEL_API = "";
    private static final String URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/output?parameters";
    private static Retrofit retrofit;
}
