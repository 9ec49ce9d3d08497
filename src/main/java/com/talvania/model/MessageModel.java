package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of get-message (posted with to_user_id): the whole conversation with one driver, newest
 * first. send-message answers with MessageModelResponse, which carries the one message just sent.
 */
public class MessageModel {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<Data> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * Answer of send-message: the stored message.
     */
    public static class MessageModelResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private Data data;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }
    }

    /**
     * One chat message. created_at reads as yyyy-MM-dd HH:mm:ss. It is an inner class, so socket
     * events are turned into it through a MessageModel instance.
     */
    public class Data {

        @SerializedName("id")
        private String id;

        @SerializedName("from_user_id")
        private String from_user_id;

        @SerializedName("to_user_id")
        private String to_user_id;

        @SerializedName("message")
        private String message;

        @SerializedName("company_id")
        private String company_id;

        @SerializedName("created_at")
        private String created_at;

        @SerializedName("updated_at")
        private String updated_at;

        public void setId(String id) {
            this.id = id;
        }

        public String getFrom_user_id() {
            return from_user_id;
        }

        public void setFrom_user_id(String from_user_id) {
            this.from_user_id = from_user_id;
        }

        public void setTo_user_id(String to_user_id) {
            this.to_user_id = to_user_id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
