package com.talvania.model;

/**
 * Answer of get-assign-vehicle-list. Only APIInterface refers to it.
 */
public class GetVehicleList {
}
