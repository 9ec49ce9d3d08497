package com.talvania.model;

/**
 * Answer of get-all-receiver. No screen calls it yet, so it carries no fields.
 */
public class GetAllReceiver {
}
