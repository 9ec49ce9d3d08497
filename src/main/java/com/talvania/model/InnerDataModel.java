/*
 * Holds one record that Gson decodes from JSON or encodes to it. Each @SerializedName key maps
 * onto the field with the same spelling, and nearly every value is a plain string. Data comes in
 * through Gson or the setters and goes out through the getters or the public fields, and no method
 * here validates or converts a value. A few getters for text fields turn a null or empty value
 * into "" and store that back in the field. Every other getter returns whatever was decoded or
 * set, including null.
 */
package com.talvania.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable so Java serialization can write the whole record. That requires every
 * field type to be serializable too: String and ArrayList are, and so is Geofence, but the
 * assigned_drivers list also depends on AssignedDrivers being serializable. Because Geofence is an
 * inner class, each Geofence also carries a hidden reference to its enclosing InnerDataModel,
 * which is itself Serializable.
 */
public class InnerDataModel implements Serializable {

    /**
     * The identifier is kept as text, so it must be compared with equals rather than ==. A JSON
     * number under this key is read as its string form.
     */
    @SerializedName("id")
    public String id;

    /**
     * Public fields can be read or written directly, which skips the "" default that
     * getVehicle_name and a few other getters apply. Code that reads vehicle_name straight from
     * the field can still see null until one of those getters has run.
     */
    @SerializedName("vehicle_name")
    public String vehicle_name;

    @SerializedName("vehicle_model_id")
    public String vehicle_model_id;

    @SerializedName("registration_number")
    public String registration_number;

    @SerializedName("insurance_number")
    public String insurance_number;

    @SerializedName("registration_image_url")
    public String registration_image_url;

    @SerializedName("insurance_image_url")
    public String insurance_image_url;

    @SerializedName("vehicle_type")
    public String vehicle_type;

    @SerializedName("body_type_id")
    public String body_type_id;

    @SerializedName("color")
    public String color;

    @SerializedName("status")
    public String status;

    @SerializedName("ownership")
    public String ownership;

    @SerializedName("deletedBy")
    public String deletedBy;

    @SerializedName("deletedAt")
    public String deletedAt;

    @SerializedName("createdBy")
    public String createdBy;

    @SerializedName("updatedBy")
    public String updatedBy;

    @SerializedName("createdAt")
    public String createdAt;

    @SerializedName("updatedAt")
    public String updatedAt;

    @SerializedName("assignment_status")
    public String assignment_status;

    @SerializedName("modified_by")
    public String modified_by;

    @SerializedName("vehicle_image_url")
    public String vehicle_image_url;

    @SerializedName("capacity")
    public String capacity;

    @SerializedName("gps_id")
    public String gps_id;

    @SerializedName("sim_number")
    public String sim_number;

    @SerializedName("group_name")
    public String group_name;

    @SerializedName("itemName")
    public String itemName;

    @SerializedName("driver")
    public String driver;

    /**
     * Elements use the AssignedDrivers type nested in GetVehicle.GetVehicleResponse, so this
     * record shares that driver shape. The field has no initializer, so it stays null rather than
     * empty when the JSON has no assigned_drivers key.
     */
    @SerializedName("assigned_drivers")
    public ArrayList<GetVehicle.GetVehicleResponse.AssignedDrivers> assigned_drivers;

    @SerializedName("assign_start_date")
    public String assign_start_date;

    @SerializedName("assign_end_date")
    public String assign_end_date;

    /**
     * Flag-like values such as is_delete, ignition_status, ac_status and relay_status are strings,
     * not booleans, so callers must compare text. A JSON true or false arrives here as "true" or
     * "false".
     */
    @SerializedName("is_delete")
    public String is_delete;

    @SerializedName("ignition_status")
    public String ignition_status;

    @SerializedName("ac_status")
    public String ac_status;

    @SerializedName("situation")
    public String situation;

    @SerializedName("device_battery")
    public String device_battery;

    @SerializedName("vehicle_battery")
    public String vehicle_battery;

    @SerializedName("device_type")
    public String device_type;

    /**
     * Command strings are stored exactly as received. Nothing in this class builds, checks or
     * trims them, so a caller gets whatever the JSON held, or null.
     */
    @SerializedName("relay_on_command")
    public String relay_on_command;

    @SerializedName("relay_off_command")
    public String relay_off_command;

    @SerializedName("geofence_title")
    public String geofence_title;

    /**
     * This accessor sits above its field, and Java resolves the field regardless of declaration
     * order. It returns null when the JSON omits is_renewel_pending.
     */
    public String getIs_renewel_pending() {
        return is_renewel_pending;
    }

    public void setIs_renewel_pending(String is_renewel_pending) {
        this.is_renewel_pending = is_renewel_pending;
    }

    @SerializedName("is_renewel_pending")
    public String is_renewel_pending;

    @SerializedName("geofence_category")
    public String geofence_category;

    @SerializedName("geofence_group_id")
    public String geofence_group_id;

    @SerializedName("geofence_id")
    public String geofence_id;

    @SerializedName("city_id")
    public String city_id;

    @SerializedName("company_id")
    public String company_id;

    @SerializedName("group_id")
    public String group_id;

    /**
     * Each entry decodes into the inner Geofence class, which keeps only id and geofence_title.
     * Gson drops any other keys in those JSON objects.
     */
    @SerializedName("geofences")
    public ArrayList<Geofence> geofences;

    @SerializedName("relay_status")
    public String relay_status;

    public String getRelay_status() {
        return relay_status;
    }

    public void setRelay_status(String relay_status) {
        this.relay_status = relay_status;
    }

    public ArrayList<Geofence> getGeofences() {
        return geofences;
    }

    public void setGeofences(ArrayList<Geofence> geofences) {
        this.geofences = geofences;
    }

    public String getGeofence_title() {
        return geofence_title;
    }

    public void setGeofence_title(String geofence_title) {
        this.geofence_title = geofence_title;
    }

    public String getGeofence_category() {
        return geofence_category;
    }

    public void setGeofence_category(String geofence_category) {
        this.geofence_category = geofence_category;
    }

    public String getGeofence_group_id() {
        return geofence_group_id;
    }

    public void setGeofence_group_id(String geofence_group_id) {
        this.geofence_group_id = geofence_group_id;
    }

    public String getGeofence_id() {
        return geofence_id;
    }

    public void setGeofence_id(String geofence_id) {
        this.geofence_id = geofence_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    /**
     * Replaces a null or zero-length value with "", writes that "" back into the field, and
     * returns it, so calling this getter changes state. For example, a record decoded without
     * vehicle_name returns "" here, and the public field also reads "" afterwards.
     * TextUtils.isEmpty treats a blank such as "  " as non-empty, so it is returned unchanged.
     */
    public String getVehicle_name() {
        if (TextUtils.isEmpty(vehicle_name)) {
            vehicle_name = "";
        }
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    /**
     * Uses the same null-to-empty write-back as getVehicle_name. Its matching setter appears much
     * further down, after the insurance and service accessors.
     */
    public String getVehicle_model_id() {
        if (TextUtils.isEmpty(vehicle_model_id)) {
            vehicle_model_id = "";
        }
        return vehicle_model_id;
    }

    /**
     * Unlike the public fields above, the insurance and service fields are private, so outside
     * code must use their getters and setters. Those getters return null, not "", when a key is
     * missing.
     */
    @SerializedName("insurance_expiry_date")
    private String insurance_expiry_date;

    @SerializedName("insurance_amount")
    private String insurance_amount;

    @SerializedName("service_due_date")
    private String service_due_date;

    @SerializedName("service_due_distance")
    private String service_due_distance;

    @SerializedName("last_service_date")
    private String last_service_date;

    /**
     * The distance is kept as text with no unit or numeric check. A caller doing arithmetic must
     * parse it and handle null or non-numeric text.
     */
    @SerializedName("travelled_distance")
    private String travelled_distance;

    public String getInsurance_expiry_date() {
        return insurance_expiry_date;
    }

    public void setInsurance_expiry_date(String insurance_expiry_date) {
        this.insurance_expiry_date = insurance_expiry_date;
    }

    public String getInsurance_amount() {
        return insurance_amount;
    }

    public void setInsurance_amount(String insurance_amount) {
        this.insurance_amount = insurance_amount;
    }

    public String getService_due_date() {
        return service_due_date;
    }

    public void setService_due_date(String service_due_date) {
        this.service_due_date = service_due_date;
    }

    public String getService_due_distance() {
        return service_due_distance;
    }

    public void setService_due_distance(String service_due_distance) {
        this.service_due_distance = service_due_distance;
    }

    public String getLast_service_date() {
        return last_service_date;
    }

    public void setLast_service_date(String last_service_date) {
        this.last_service_date = last_service_date;
    }

    public String getTravelled_distance() {
        return travelled_distance;
    }

    public void setTravelled_distance(String travelled_distance) {
        this.travelled_distance = travelled_distance;
    }

    /**
     * Null is accepted here and becomes "" on the next getVehicle_model_id call.
     */
    public void setVehicle_model_id(String vehicle_model_id) {
        this.vehicle_model_id = vehicle_model_id;
    }

    /**
     * Normalizes null or empty to "" and writes it back, as getVehicle_name does, so the result
     * can be shown or concatenated without a null check.
     */
    public String getRegistration_number() {
        if (TextUtils.isEmpty(registration_number)) {
            registration_number = "";
        }
        return registration_number;
    }

    public void setRegistration_number(String registration_number) {
        this.registration_number = registration_number;
    }

    public String getInsurance_number() {
        if (TextUtils.isEmpty(insurance_number)) {
            insurance_number = "";
        }
        return insurance_number;
    }

    public void setInsurance_number(String insurance_number) {
        this.insurance_number = insurance_number;
    }

    /**
     * A missing URL comes back as "" rather than null. A caller that loads the image still has to
     * treat "" as no image, because an empty string is not a usable address.
     */
    public String getRegistration_image_url() {
        if (TextUtils.isEmpty(registration_image_url)) {
            registration_image_url = "";
        }
        return registration_image_url;
    }

    public void setRegistration_image_url(String registration_image_url) {
        this.registration_image_url = registration_image_url;
    }

    public String getInsurance_image_url() {
        if (TextUtils.isEmpty(insurance_image_url)) {
            insurance_image_url = "";
        }
        return insurance_image_url;
    }

    public void setInsurance_image_url(String insurance_image_url) {
        this.insurance_image_url = insurance_image_url;
    }

    /**
     * Normalizing to "" means a switch on this value falls to its default branch when the key is
     * missing. Without that, a switch on a null String throws NullPointerException.
     */
    public String getVehicle_type() {
        if (TextUtils.isEmpty(vehicle_type)) {
            vehicle_type = "";
        }
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    /**
     * From here on, most plain getters such as color, body_type_id and status return the raw
     * field, so null is possible. getOwnership is the exception, since it applies the "" default.
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBody_type_id() {
        return body_type_id;
    }

    public void setBody_type_id(String body_type_id) {
        this.body_type_id = body_type_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Normalized to "" with write-back, like the other text getters that call TextUtils.isEmpty.
     */
    public String getOwnership() {
        if (TextUtils.isEmpty(ownership)) {
            ownership = "";
        }
        return ownership;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public String getDeletedBy() {
        return deletedBy;
    }

    public void setDeletedBy(String deletedBy) {
        this.deletedBy = deletedBy;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getAssignment_status() {
        return assignment_status;
    }

    public void setAssignment_status(String assignment_status) {
        this.assignment_status = assignment_status;
    }

    public String getVehicle_image_url() {
        return vehicle_image_url;
    }

    public void setVehicle_image_url(String vehicle_image_url) {
        this.vehicle_image_url = vehicle_image_url;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getGps_id() {
        return gps_id;
    }

    public void setGps_id(String gps_id) {
        this.gps_id = gps_id;
    }

    public String getSim_number() {
        return sim_number;
    }

    public void setSim_number(String sim_number) {
        this.sim_number = sim_number;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getAssign_start_date() {
        return assign_start_date;
    }

    public void setAssign_start_date(String assign_start_date) {
        this.assign_start_date = assign_start_date;
    }

    public String getAssign_end_date() {
        return assign_end_date;
    }

    public void setAssign_end_date(String assign_end_date) {
        this.assign_end_date = assign_end_date;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this record. The result is null when the JSON had no assigned_drivers.
     */
    public ArrayList<GetVehicle.GetVehicleResponse.AssignedDrivers> getAssigned_drivers() {
        return assigned_drivers;
    }

    public void setAssigned_drivers(ArrayList<GetVehicle.GetVehicleResponse.AssignedDrivers> assigned_drivers) {
        this.assigned_drivers = assigned_drivers;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public String getDevice_battery() {
        return device_battery;
    }

    public void setDevice_battery(String device_battery) {
        this.device_battery = device_battery;
    }

    public String getVehicle_battery() {
        return vehicle_battery;
    }

    public void setVehicle_battery(String vehicle_battery) {
        this.vehicle_battery = vehicle_battery;
    }

    /**
     * Because this is a non-static inner class, every instance is bound to an enclosing
     * InnerDataModel. Each instance holds only an id and a title, and either can be null if its
     * key was absent.
     */
    public class Geofence implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("geofence_title")
        public String geofence_title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGeofence_title() {
            return geofence_title;
        }

        public void setGeofence_title(String geofence_title) {
            this.geofence_title = geofence_title;
        }
    }

    public String getAc_status() {
        return ac_status;
    }

    public void setAc_status(String ac_status) {
        this.ac_status = ac_status;
    }

    public String getIgnition_status() {
        return ignition_status;
    }

    public void setIgnition_status(String ignition_status) {
        this.ignition_status = ignition_status;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getRelay_on_command() {
        return relay_on_command;
    }

    public void setRelay_on_command(String relay_on_command) {
        this.relay_on_command = relay_on_command;
    }

    public String getRelay_off_command() {
        return relay_off_command;
    }

    public void setRelay_off_command(String relay_off_command) {
        this.relay_off_command = relay_off_command;
    }

    /**
     * This field is declared late, next to its accessors, but Gson maps it like every other
     * annotated field. Position in the class has no effect on JSON mapping.
     */
    @SerializedName("vts_command")
    public String vts_command;

    public String getVts_command() {
        return vts_command;
    }

    public void setVts_command(String vts_command) {
        this.vts_command = vts_command;
    }

    /**
     * Longitude and latitude are separate private strings. A caller building a position must parse
     * both, for example Double.parseDouble("77.59") gives 77.59, and must handle null or text that
     * does not parse.
     */
    @SerializedName("lng")
    private String lng;

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @SerializedName("lat")
    private String lat;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * The timestamp is stored as received text and is never parsed here, so its format is whatever
     * the JSON supplied.
     */
    @SerializedName("last_location_update_at")
    private String last_location_update_at;

    public String getLast_location_update_at() {
        return last_location_update_at;
    }

    public void setLast_location_update_at(String last_location_update_at) {
        this.last_location_update_at = last_location_update_at;
    }
}
