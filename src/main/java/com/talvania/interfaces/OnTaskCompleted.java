/*
 * Callback through which an implementer receives one ArrayList of GetTrip.InnerData items.
 */
package com.talvania.interfaces;

import com.talvania.model.GetTrip;

import java.util.ArrayList;

public interface OnTaskCompleted {
    void onTaskCompleted(ArrayList<GetTrip.InnerData> alDetails);
}
