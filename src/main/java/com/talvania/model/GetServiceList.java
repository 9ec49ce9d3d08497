package com.talvania.model;

/**
 * Request type of get-service-list. No screen calls that endpoint yet, so neither the request nor
 * its reply carries fields here.
 */
public class GetServiceList {

    /**
     * Reply type of get-service-list.
     */
    public class GetServiceListResponse {
    }
}
