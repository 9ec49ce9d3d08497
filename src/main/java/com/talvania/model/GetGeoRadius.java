package com.talvania.model;

/**
 * Answer of get-geo-radius. Only APIInterface refers to it; the place and geofence screens use
 * their own radius lists.
 */
public class GetGeoRadius {
}
