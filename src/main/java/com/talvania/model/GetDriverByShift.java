package com.talvania.model;

/**
 * Answer of get-driver-by-shift. No screen calls that endpoint yet, so it declares no fields.
 */
public class GetDriverByShift {
}
