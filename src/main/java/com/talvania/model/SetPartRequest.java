/*
 * Collects part_id, status and comment through setters only, for Gson to write under the same JSON
 * keys. Any field left unset stays null.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

public class SetPartRequest {
    @SerializedName("part_id")
    private String part_id;

    @SerializedName("status")
    private String status;

    @SerializedName("comment")
    private String comment;

    public void setPart_id(String part_id) {
        this.part_id = part_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
