package com.talvania.model;

/**
 * Request body for single-group-details. Only APIInterface refers to it; the group screen gets
 * the group it shows from the list row it is opened with.
 */
public class GetSingleGroupDetails {

    public static class GetSingleGroupDetailsResponse {
    }
}
