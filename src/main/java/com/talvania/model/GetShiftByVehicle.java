package com.talvania.model;

/**
 * Answer of get-shift-by-vehicle. No screen calls that endpoint yet, so it declares no fields.
 */
public class GetShiftByVehicle {
}
