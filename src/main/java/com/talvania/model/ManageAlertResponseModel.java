package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of get-user-alert-setting and update-user-alert-setting: the user's alert switches.
 * update-user-alert-setting takes only the nested Data as its body.
 */
public class ManageAlertResponseModel {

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

    /**
     * The alert settings. Each flag is "1" for on and "0" for off; speed_limit is the over-speed
     * limit as text. It is an inner class, so callers create it through a ManageAlertResponseModel
     * instance.
     */
    public class Data {

        @SerializedName("speed_alert")
        private String speed_alert;

        @SerializedName("speed_limit")
        private String speed_limit;

        @SerializedName("vehicle_idle_alert")
        private String vehicle_idle_alert;

        @SerializedName("geo_alert")
        private String geo_alert;

        @SerializedName("tempering_alert")
        private String tempering_alert;

        @SerializedName("ac_alert")
        private String ac_alert;

        public String getSpeed_alert() {
            return speed_alert;
        }

        public void setSpeed_alert(String speed_alert) {
            this.speed_alert = speed_alert;
        }

        public String getSpeed_limit() {
            return speed_limit;
        }

        public void setSpeed_limit(String speed_limit) {
            this.speed_limit = speed_limit;
        }

        public String getVehicle_idle_alert() {
            return vehicle_idle_alert;
        }

        public void setVehicle_idle_alert(String vehicle_idle_alert) {
            this.vehicle_idle_alert = vehicle_idle_alert;
        }

        public String getGeo_alert() {
            return geo_alert;
        }

        public void setGeo_alert(String geo_alert) {
            this.geo_alert = geo_alert;
        }

        public String getTempering_alert() {
            return tempering_alert;
        }

        public void setTempering_alert(String tempering_alert) {
            this.tempering_alert = tempering_alert;
        }

        public String getAc_alert() {
            return ac_alert;
        }

        public void setAc_alert(String ac_alert) {
            this.ac_alert = ac_alert;
        }
    }
}
