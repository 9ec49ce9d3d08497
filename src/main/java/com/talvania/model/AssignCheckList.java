/*
 * Declares an empty model type with no fields or methods.
 */
package com.talvania.model;

public class AssignCheckList {
}
