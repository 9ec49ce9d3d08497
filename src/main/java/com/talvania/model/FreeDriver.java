package com.talvania.model;

/**
 * Answer of the GET free-driver call. No screen calls it yet (the shift screen uses
 * get-free-driver-list and GetFreeDriverResponse), so it declares no fields.
 */
public class FreeDriver {
}
