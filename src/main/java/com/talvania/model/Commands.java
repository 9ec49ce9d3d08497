package com.talvania.model;

import java.io.Serializable;

/**
 * One device command in VehicleModel's "commond" list. VehicleModel is Serializable, so this is
 * too. No code reads its fields.
 */
public class Commands implements Serializable {
}
