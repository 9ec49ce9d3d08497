package com.talvania.model;

/**
 * Answer of vehicle-body-type. Only APIInterface refers to it.
 */
public class GetVehicleBodyType {
}
