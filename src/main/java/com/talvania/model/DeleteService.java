package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of delete-service: the parent id of the service entry.
 */
public class DeleteService {

    @SerializedName("service_id")
    private String service_id;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class DeleteServiceResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
