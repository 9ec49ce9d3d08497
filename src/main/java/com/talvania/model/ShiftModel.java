package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * A shift: a list row of get-shift, and the request body of add-shift, update-shift,
 * delete-shift and get-shift-by-id. Timings are 12-hour texts such as "02:05 PM"; a delete sends
 * only id.
 */
public class ShiftModel {

    @SerializedName("id")
    private String id;

    @SerializedName("shift_title")
    private String shift_title;

    @SerializedName("shift_start_timing")
    private String shift_start_timing;

    @SerializedName("shift_end_timing")
    private String shift_end_timing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShift_title() {
        return shift_title;
    }

    public void setShift_title(String shift_title) {
        this.shift_title = shift_title;
    }

    public String getShift_start_timing() {
        return shift_start_timing;
    }

    public void setShift_start_timing(String shift_start_timing) {
        this.shift_start_timing = shift_start_timing;
    }

    public String getShift_end_timing() {
        return shift_end_timing;
    }

    public void setShift_end_timing(String shift_end_timing) {
        this.shift_end_timing = shift_end_timing;
    }
}
