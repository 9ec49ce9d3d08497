package com.talvania.model;

/**
 * Request type of get-single-inspection. No screen calls that endpoint yet, so neither the request
 * nor its reply carries fields here.
 */
public class GetSingleInspection {

    /**
     * Reply type of get-single-inspection.
     */
    public class GetSingleInspectionResponse {
    }
}
