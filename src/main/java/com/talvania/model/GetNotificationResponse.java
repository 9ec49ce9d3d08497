package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of get-notification: one page of notifications and the number still unread (unread_count
 * is a number as text).
 */
public class GetNotificationResponse {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    @SerializedName("unread_count")
    private String unread_count;

    @SerializedName("data")
    private ArrayList<Data> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getUnread_count() {
        return unread_count;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One notification. created_at reads as yyyy-MM-dd HH:mm:ss; photo is the sender's picture
     * under the stored image_base_url.
     */
    public static class Data {

        @SerializedName("full_name")
        private String full_name;

        @SerializedName("message")
        private String message;

        @SerializedName("photo")
        private String photo;

        @SerializedName("created_at")
        private String created_at;

        public String getFull_name() {
            return full_name;
        }

        public String getMessage() {
            return message;
        }

        public String getPhoto() {
            return photo;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
