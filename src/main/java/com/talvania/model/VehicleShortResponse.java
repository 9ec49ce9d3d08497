package com.talvania.model;

/**
 * Answer of get-all-vehicle. Only APIInterface refers to it.
 */
public class VehicleShortResponse {
}
