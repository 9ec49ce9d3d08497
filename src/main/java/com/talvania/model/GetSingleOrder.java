package com.talvania.model;

/**
 * Namespace for the answer of get-single-order, whose request is a HashMap body. No screen calls
 * that endpoint yet, so the answer declares no fields.
 */
public class GetSingleOrder {

    /**
     * Answer of get-single-order; nothing reads it yet.
     */
    public static class GetSingleOrderResponse {
    }
}
