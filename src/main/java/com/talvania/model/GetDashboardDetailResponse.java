/*
 * Maps a dashboard JSON response: a success flag and a message wrapped around one Data object that
 * Gson fills from nested JSON. Data carries counts as Strings, a VehicleStatus breakdown, two
 * lists of LadderBoard entries and a Graph of expense details. Each nested type is a non-static
 * inner class of the type above it. Reading goes top-down, from getData() to getVehicle_status(),
 * getGraph() or the lists, and any level can be null when its key is absent.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetDashboardDetailResponse {
    /**
     * Text rather than a boolean; a JSON true arrives as "true", so callers compare strings.
     */
    @SerializedName("success")
    private String success;
    @SerializedName("message")
    private String message;
    /**
     * Null when the data key is missing or null, so every nested read starts with a null check
     * here.
     */
    @SerializedName("data")
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Building one by hand needs response.new Data(). Its own nested classes need a Data instance
     * in turn, for example data.new Graph().
     */
    public class Data {
        @SerializedName("graph")
        private Graph graph;
        /**
         * Counts in this block are Strings, and Gson turns a JSON number such as 12 into "12".
         * Sums or ratios need Integer.parseInt or similar, which throws NumberFormatException on
         * empty or non-numeric text.
         */
        @SerializedName("created_place")
        private String created_place;
        @SerializedName("created_trip")
        private String created_trip;
        /**
         * created_wo_count and achieved_wo_count are independent fields. No ratio is computed
         * here, so a caller wanting a percentage derives it; for example, "3" of "4" parsed gives
         * 3 * 100 / 4 = 75.
         */
        @SerializedName("created_wo_count")
        private String created_wo_count;
        @SerializedName("achieved_wo_count")
        private String achieved_wo_count;
        @SerializedName("completed_trip")
        private String completed_trip;
        @SerializedName("created_driver")
        private String created_driver;
        @SerializedName("running_driver")
        private String running_driver;
        /**
         * Total, assigned and free vehicle counts arrive as three separate values. This class does
         * not check that assigned plus free equals total.
         */
        @SerializedName("total_vehicle")
        private String total_vehicle;
        @SerializedName("assigned_vehicle")
        private String assigned_vehicle;
        @SerializedName("free_vehicle")
        private String free_vehicle;
        /**
         * A nested object, not a count. It is null when the key is missing, so check it before
         * calling its getters.
         */
        @SerializedName("vehicle_status")
        private VehicleStatus vehicle_status;
        /**
         * The list is null, not empty, when the key is absent. Entries keep the order the JSON
         * array gives them.
         */
        @SerializedName("ladder_board")
        private ArrayList<LadderBoard> ladder_board;
        /**
         * Reuses the LadderBoard type, so each leave entry exposes only full_name, photo and
         * avg_score. Gson's reflective mapping skips any other keys in those JSON objects.
         */
        @SerializedName("leave_detail")
        private ArrayList<LadderBoard> leave_detail;

        public String getCreated_wo_count() {
            return created_wo_count;
        }

        public void setCreated_wo_count(String created_wo_count) {
            this.created_wo_count = created_wo_count;
        }

        public String getAchieved_wo_count() {
            return achieved_wo_count;
        }

        public void setAchieved_wo_count(String achieved_wo_count) {
            this.achieved_wo_count = achieved_wo_count;
        }

        public String getCreated_place() {
            return created_place;
        }

        public void setCreated_place(String created_place) {
            this.created_place = created_place;
        }

        public String getCreated_trip() {
            return created_trip;
        }

        public void setCreated_trip(String created_trip) {
            this.created_trip = created_trip;
        }

        public String getCompleted_trip() {
            return completed_trip;
        }

        public void setCompleted_trip(String completed_trip) {
            this.completed_trip = completed_trip;
        }

        public String getCreated_driver() {
            return created_driver;
        }

        public void setCreated_driver(String created_driver) {
            this.created_driver = created_driver;
        }

        public String getRunning_driver() {
            return running_driver;
        }

        public void setRunning_driver(String running_driver) {
            this.running_driver = running_driver;
        }

        public String getTotal_vehicle() {
            return total_vehicle;
        }

        public void setTotal_vehicle(String total_vehicle) {
            this.total_vehicle = total_vehicle;
        }

        public String getAssigned_vehicle() {
            return assigned_vehicle;
        }

        public void setAssigned_vehicle(String assigned_vehicle) {
            this.assigned_vehicle = assigned_vehicle;
        }

        public String getFree_vehicle() {
            return free_vehicle;
        }

        public void setFree_vehicle(String free_vehicle) {
            this.free_vehicle = free_vehicle;
        }

        public VehicleStatus getVehicle_status() {
            return vehicle_status;
        }

        public void setVehicle_status(VehicleStatus vehicle_status) {
            this.vehicle_status = vehicle_status;
        }

        public Graph getGraph() {
            return graph;
        }

        public void setGraph(Graph graph) {
            this.graph = graph;
        }

        /**
         * Returns the stored list, not a copy, so sorting or removing entries from the result
         * changes this object.
         */
        public ArrayList<LadderBoard> getLadder_board() {
            return ladder_board;
        }

        public void setLadder_board(ArrayList<LadderBoard> ladder_board) {
            this.ladder_board = ladder_board;
        }

        public ArrayList<LadderBoard> getLeave_detail() {
            return leave_detail;
        }

        public void setLeave_detail(ArrayList<LadderBoard> leave_detail) {
            this.leave_detail = leave_detail;
        }

        /**
         * Six status buckets, each a String count under its own JSON key. No total is stored, so a
         * caller summing them must parse each first: "3" + "2" as text gives "32", while the
         * parsed values give 5.
         */
        public class VehicleStatus {
            @SerializedName("running")
            private String running;
            @SerializedName("stop")
            private String stop;
            @SerializedName("idle")
            private String idle;
            @SerializedName("inactive")
            private String inactive;
            /**
             * The key has an underscore, and the getter name getNo_data keeps it.
             */
            @SerializedName("no_data")
            private String no_data;
            @SerializedName("active")
            private String active;

            public String getRunning() {
                return running;
            }

            public void setRunning(String running) {
                this.running = running;
            }

            public String getStop() {
                return stop;
            }

            public void setStop(String stop) {
                this.stop = stop;
            }

            public String getIdle() {
                return idle;
            }

            public void setIdle(String idle) {
                this.idle = idle;
            }

            public String getInactive() {
                return inactive;
            }

            public void setInactive(String inactive) {
                this.inactive = inactive;
            }

            public String getNo_data() {
                return no_data;
            }

            public void setNo_data(String no_data) {
                this.no_data = no_data;
            }

            public String getActive() {
                return active;
            }

            public void setActive(String active) {
                this.active = active;
            }
        }

        /**
         * Holds one entry's name, photo and average score. The same shape serves entries in both
         * ladder_board and leave_detail.
         */
        public class LadderBoard {
            @SerializedName("full_name")
            private String full_name;
            /**
             * Held as given; this class does not check that the value is a URL or a path.
             */
            @SerializedName("photo")
            private String photo;
            /**
             * Kept as text, so ranking entries by score means parsing it first. Sorting the raw
             * Strings would put "10" before "9".
             */
            @SerializedName("avg_score")
            private String avg_score;

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getAvg_score() {
                return avg_score;
            }

            public void setAvg_score(String avg_score) {
                this.avg_score = avg_score;
            }
        }

        /**
         * Each of the four expense details is a single String. If the JSON sends an object or an
         * array under one of these keys, Gson's string adapter cannot read it and parsing fails,
         * so structured data must arrive here as text.
         */
        public class Graph {

            @SerializedName("service_expense_detail")
            private String service_expense_detail;

            @SerializedName("fuel_expense_detail")
            private String fuel_expense_detail;

            @SerializedName("other_expense_detail")
            private String other_expense_detail;

            @SerializedName("part_expense_detail")
            private String part_expense_detail;

            public String getService_expense_detail() {
                return service_expense_detail;
            }

            public void setService_expense_detail(String service_expense_detail) {
                this.service_expense_detail = service_expense_detail;
            }

            public String getFuel_expense_detail() {
                return fuel_expense_detail;
            }

            public void setFuel_expense_detail(String fuel_expense_detail) {
                this.fuel_expense_detail = fuel_expense_detail;
            }

            public String getOther_expense_detail() {
                return other_expense_detail;
            }

            public void setOther_expense_detail(String other_expense_detail) {
                this.other_expense_detail = other_expense_detail;
            }

            public String getPart_expense_detail() {
                return part_expense_detail;
            }

            public void setPart_expense_detail(String part_expense_detail) {
                this.part_expense_detail = part_expense_detail;
            }
        }
    }
}
