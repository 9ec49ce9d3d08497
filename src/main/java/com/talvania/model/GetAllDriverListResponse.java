package com.talvania.model;

/**
 * Answer of all-driver-list. No screen calls that endpoint yet, so it declares no fields.
 */
public class GetAllDriverListResponse {
}
