package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of get-vehicle-device-command (the vehicle's id) and its answer: the SMS commands of
 * the vehicle's tracking device.
 */
public class GetDeviceCommand {

    @SerializedName("vehicle_id")
    private String vehicle_id;

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    /**
     * success is the text "true" or "false"; data is the vehicle's device commands.
     */
    public static class GetDeviceCommandResponse {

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
     * send_to is the device SIM's number the SMS goes to; the three commands are the SMS texts that
     * switch the ignition relay on or off and ask for the location; contact_number is the number
     * the live screen dials.
     */
    public static class Data {

        @SerializedName("send_to")
        private String send_to;

        @SerializedName("relay_on_command")
        private String relay_on_command;

        @SerializedName("relay_off_command")
        private String relay_off_command;

        @SerializedName("vts_command")
        private String vts_command;

        @SerializedName("contact_number")
        private String contact_number;

        public String getSend_to() {
            return send_to;
        }

        public String getRelay_on_command() {
            return relay_on_command;
        }

        public String getRelay_off_command() {
            return relay_off_command;
        }

        public String getVts_command() {
            return vts_command;
        }

        public String getContact_number() {
            return contact_number;
        }
    }
}
