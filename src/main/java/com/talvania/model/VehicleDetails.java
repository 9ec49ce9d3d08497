package com.talvania.model;

/**
 * Request body for vehicle-details and vehicle-assignment-details. Only APIInterface and
 * GetSingleVehicle (for the type of its vehicleAssignment object) refer to it.
 */
public class VehicleDetails {

    public static class VehicleDetailsResponse {

        /**
         * The vehicleAssignment object inside a single-vehicle answer.
         */
        public static class VehicleAssignment {
        }
    }
}
