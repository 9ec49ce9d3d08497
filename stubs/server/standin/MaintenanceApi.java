// Stand-in for the app's backend: the endpoints of inspections, service and PUC, part requests, fuel and expenses.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Endpoints of inspections, service and PUC, part requests, fuel and expenses, kept in the
 * stand-in's store. Records, per company (kind: fields):
 * <ul>
 * <li>inspection: title, inspection_item [{item_name}], user_id, created_at</li>
 * <li>inspection_assignment: inspection_id, inspection_reminder, vehicles [vehicle ids], switch_type,
 * assign_date, created_at, assing_by, assing_by_name, status</li>
 * <li>service: title, service_estimated_cost, service_date, service_reminder, poc_estimated_cost,
 * poc_date, poc_reminder, vehicles [vehicle ids], added_by, added_by_name, created_at, updated_at</li>
 * <li>from the drivers' app (POST /standin/...): inspection_result (assignment_id, vehicle_id, driver,
 * completed_date, signature_image, inspection_result [{label, is_pass, note}]); service_result
 * (service_id, vehicle_id, driver, type "service" or "puc", cost, image, complete_date);
 * part_request (vehicle_id, driver, name, description, quantity, estimate_cost, vendor_name, image,
 * date, status 0 pending / 1 approved / 2 purchased / 3 rejected, comment, cost); fuel (vehicle_id,
 * driver, odometer_reading, amount, date, image); expense (vehicle_id, driver, amount, detail, date,
 * images). Their pictures arrive as Base64 PNG text and are kept as paths below the image base URL.</li>
 * </ul>
 * Vehicles are the company's "vehicle" records (vehicle_name, registration_number, vehicle_type,
 * vehicle_image_url). Dates are yyyy-MM-dd (a time may follow); a date range filter compares the day.
 */
final class MaintenanceApi {

    /** Reminder frequencies an assignment or a service may use (reference data, the same for all). */
    private static final String[] REMINDERS = {"Daily", "Weekly", "Monthly", "Quarterly", "Half-yearly", "Yearly"};
    private static final String[] PART_FLAGS = {"Pending", "Approved", "Purchased", "Rejected"};

    private final BackendServer server;

    private MaintenanceApi(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        MaintenanceApi api = new MaintenanceApi(server);
        server.route("get-inspection", "POST", true, api::inspections);
        server.route("get-inspection-list", "GET", true, api::inspectionChoices);
        server.route("add-inspection", "POST", true, request -> api.saveInspection(request, false));
        server.route("update-inspection", "POST", true, request -> api.saveInspection(request, true));
        server.route("delete-inspection", "POST", true, api::deleteInspection);
        server.route("get-reminder", "POST", true, request -> reminders());
        server.route("get-assign-check-list", "POST", true, api::assignments);
        server.route("get-single-assignment", "POST", true, api::assignment);
        server.route("add-assign-check-list", "POST", true, request -> api.saveAssignment(request, false));
        server.route("edit-inspection-assign", "POST", true, request -> api.saveAssignment(request, true));
        server.route("delete-assignment", "POST", true, api::deleteAssignment);
        server.route("get-inspection-result", "POST", true, api::inspectionResults);

        server.route("get-service", "POST", true, api::services);
        server.route("get-single-service", "POST", true, api::service);
        server.route("add-service", "POST", true, request -> api.saveService(request, false));
        server.route("update-service", "POST", true, request -> api.saveService(request, true));
        server.route("delete-service", "POST", true, api::deleteService);
        server.route("get-service-result", "POST", true, api::serviceResults);

        server.route("get-part", "POST", true, api::parts);
        server.route("set-part-request", "POST", true, api::answerPart);
        server.route("get-fuel", "POST", true, api::fuel);
        server.route("get-expense", "POST", true, api::expenses);

        server.route("/standin/inspection-result", "POST", false, api::postInspectionResult);
        server.route("/standin/service-result", "POST", false, api::postServiceResult);
        server.route("/standin/part-request", "POST", false, api::postPartRequest);
        server.route("/standin/part-purchase", "POST", false, api::postPartPurchase);
        server.route("/standin/fuel", "POST", false, api::postFuel);
        server.route("/standin/expense", "POST", false, api::postExpense);
    }

    // ---- inspection templates ------------------------------------------------------------------

    private JsonObject inspections(BackendServer.Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject inspection : newestFirst(request, "inspection")) {
            List<String> items = new ArrayList<>();
            for (JsonElement item : inspection.getAsJsonArray("inspection_item")) {
                items.add(text(item.getAsJsonObject(), "item_name"));
            }
            if (!found(request, inspection.get("title").getAsString(), String.join(" ", items))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", text(inspection, "id"));
            row.addProperty("title", text(inspection, "title"));
            row.add("inspection_item", inspection.get("inspection_item").deepCopy());
            rows.add(row);
        }
        return rows(request, "Inspection list", rows);
    }

    private JsonObject inspectionChoices(BackendServer.Request request) {
        JsonArray data = new JsonArray();
        for (JsonObject inspection : server.store.records(request.user.companyId, "inspection")) {
            data.add(choice(text(inspection, "id"), text(inspection, "title")));
        }
        JsonObject answer = BackendServer.success("Inspection list");
        answer.add("data", data);
        return answer;
    }

    private JsonObject saveInspection(BackendServer.Request request, boolean update) {
        String company = request.user.companyId;
        JsonObject inspection = null;
        if (update && (inspection = server.store.record(company, "inspection", request.field("inspection_id"))) == null) {
            return BackendServer.refusal("Inspection not found.");
        }
        String title = request.field("inspection_title");
        if (BackendServer.isEmpty(title)) {
            return BackendServer.refusal("Please enter the inspection name.");
        }
        for (JsonObject other : server.store.records(company, "inspection")) {
            if (other != inspection && title.equalsIgnoreCase(text(other, "title"))) {
                return BackendServer.refusal("An inspection named " + title + " already exists.");
            }
        }
        JsonArray items = new JsonArray();
        for (JsonElement item : array(request.body, "inspection_item")) {
            String label = item.isJsonObject() ? text(item.getAsJsonObject(), "label") : null;
            if (BackendServer.isEmpty(label)) {
                return BackendServer.refusal("Please enter every inspection item.");
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("item_name", label);
            items.add(stored);
        }
        if (items.size() == 0) {
            return BackendServer.refusal("Please add at least one inspection item.");
        }
        if (inspection == null) {
            inspection = new JsonObject();
            inspection.addProperty("user_id", request.user.id);
            inspection.addProperty("created_at", BackendServer.now());
            server.store.addRecord(company, "inspection", inspection);
        }
        inspection.addProperty("title", title);
        inspection.add("inspection_item", items);
        return BackendServer.success(update ? "Inspection updated successfully." : "Inspection added successfully.");
    }

    private JsonObject deleteInspection(BackendServer.Request request) {
        String company = request.user.companyId;
        String id = request.field("inspection_id");
        if (server.store.record(company, "inspection", id) == null) {
            return BackendServer.refusal("Inspection not found.");
        }
        for (JsonObject assignment : server.store.records(company, "inspection_assignment")) {
            if (id.equals(text(assignment, "inspection_id"))) {
                return BackendServer.refusal("This inspection is assigned to vehicles and cannot be deleted.");
            }
        }
        server.store.removeRecord(company, "inspection", id);
        return BackendServer.success("Inspection deleted successfully.");
    }

    private static JsonObject reminders() {
        JsonArray data = new JsonArray();
        for (int i = 0; i < REMINDERS.length; i++) {
            data.add(choice(String.valueOf(i + 1), REMINDERS[i]));
        }
        JsonObject answer = BackendServer.success("Reminder list");
        answer.add("data", data);
        return answer;
    }

    // ---- inspection assignments ----------------------------------------------------------------

    private JsonObject assignments(BackendServer.Request request) {
        String company = request.user.companyId;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject assignment : newestFirst(request, "inspection_assignment")) {
            JsonObject inspection = server.store.record(company, "inspection", text(assignment, "inspection_id"));
            String title = inspection == null ? "" : text(inspection, "title");
            String vehicles = vehicleNames(company, assignment.getAsJsonArray("vehicles"));
            if (!inRange(request, text(assignment, "assign_date"))
                    || !found(request, title, vehicles, text(assignment, "assing_by_name"))) {
                continue;
            }
            JsonObject first = server.store.record(company, "vehicle", assignment.getAsJsonArray("vehicles").get(0).getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("parent_id", text(assignment, "id"));
            row.addProperty("inspection_title", title);
            row.addProperty("vehicle", vehicles);
            row.addProperty("assing_by_name", text(assignment, "assing_by_name"));
            row.addProperty("assign_date", text(assignment, "assign_date"));
            row.addProperty("vehicle_image_url", first == null || text(first, "vehicle_image_url") == null ? "" : text(first, "vehicle_image_url"));
            row.addProperty("is_edit", results(company, "inspection_result", "assignment_id", text(assignment, "id")).isEmpty());
            rows.add(row);
        }
        return rows(request, "Assignment list", rows);
    }

    private JsonObject assignment(BackendServer.Request request) {
        JsonObject assignment = server.store.record(request.user.companyId, "inspection_assignment", request.field("inspection_id"));
        if (assignment == null) {
            return BackendServer.refusal("Assignment not found.");
        }
        JsonObject data = new JsonObject();
        for (String name : new String[]{"inspection_id", "assign_date", "created_at", "assing_by", "status", "inspection_reminder", "switch_type"}) {
            data.addProperty(name, text(assignment, name));
        }
        data.addProperty("parent_id", text(assignment, "id"));
        JsonArray vehicles = new JsonArray();
        for (JsonElement id : assignment.getAsJsonArray("vehicles")) {
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("vehicle_id", id.getAsString());
            vehicles.add(vehicle);
        }
        data.add("vehicles", vehicles);
        JsonObject answer = BackendServer.success("Assignment");
        answer.add("data", data);
        return answer;
    }

    private JsonObject saveAssignment(BackendServer.Request request, boolean update) {
        String company = request.user.companyId;
        JsonObject assignment = null;
        if (update) {
            assignment = server.store.record(company, "inspection_assignment", request.field("parent_id"));
            if (assignment == null) {
                return BackendServer.refusal("Assignment not found.");
            }
            if (!results(company, "inspection_result", "assignment_id", text(assignment, "id")).isEmpty()) {
                return BackendServer.refusal("Results have been submitted for this assignment, so it can no longer be edited.");
            }
        }
        if (server.store.record(company, "inspection", request.field("inspection_id")) == null) {
            return BackendServer.refusal("Please select an inspection.");
        }
        JsonArray vehicles = vehicleIds(company, request.body);
        if (vehicles == null) {
            return BackendServer.refusal("Please select the vehicles.");
        }
        if (!isReminder(request.field("inspection_reminder"))) {
            return BackendServer.refusal("Please set the frequency.");
        }
        String date = request.field("date");
        if (BackendServer.isEmpty(date)) {
            return BackendServer.refusal("Please select the date.");
        }
        if (assignment == null) {
            assignment = new JsonObject();
            assignment.addProperty("created_at", BackendServer.now());
            assignment.addProperty("assing_by", request.user.id);
            assignment.addProperty("assing_by_name", request.user.fullName());
            assignment.addProperty("status", "0");
            server.store.addRecord(company, "inspection_assignment", assignment);
        }
        assignment.addProperty("inspection_id", request.field("inspection_id"));
        assignment.addProperty("inspection_reminder", request.field("inspection_reminder"));
        assignment.add("vehicles", vehicles);
        assignment.addProperty("switch_type", "1".equals(request.field("switch_type")) ? "1" : "0");
        assignment.addProperty("assign_date", date);
        return BackendServer.success(update ? "Assignment updated successfully." : "Inspection assigned successfully.");
    }

    private JsonObject deleteAssignment(BackendServer.Request request) {
        String company = request.user.companyId;
        String id = request.field("inspection_id");
        if (!server.store.removeRecord(company, "inspection_assignment", id)) {
            return BackendServer.refusal("Assignment not found.");
        }
        for (JsonObject result : results(company, "inspection_result", "assignment_id", id)) {
            server.store.removeRecord(company, "inspection_result", text(result, "id"));
        }
        return BackendServer.success("Assignment deleted successfully.");
    }

    /** One row per assigned vehicle: its latest submitted result, or an empty one while pending. */
    private JsonObject inspectionResults(BackendServer.Request request) {
        String company = request.user.companyId;
        JsonObject assignment = server.store.record(company, "inspection_assignment", request.field("inspection_id"));
        if (assignment == null) {
            return BackendServer.refusal("Assignment not found.");
        }
        List<JsonObject> submitted = results(company, "inspection_result", "assignment_id", text(assignment, "id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement vehicleId : assignment.getAsJsonArray("vehicles")) {
            JsonObject result = latest(submitted, vehicleId.getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("vehicle", vehicleName(company, vehicleId.getAsString()));
            row.addProperty("driver", result == null ? "" : text(result, "driver"));
            row.addProperty("completed_date", result == null ? "" : text(result, "completed_date"));
            row.addProperty("signature_image", result == null ? "" : text(result, "signature_image"));
            row.add("inspection_result", result == null ? new JsonArray() : result.get("inspection_result").deepCopy());
            rows.add(row);
        }
        return rows(request, "Inspection results", rows);
    }

    // ---- service and PUC -----------------------------------------------------------------------

    private JsonObject services(BackendServer.Request request) {
        String company = request.user.companyId;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject service : newestFirst(request, "service")) {
            String vehicles = vehicleNames(company, service.getAsJsonArray("vehicles"));
            if (!(inRange(request, text(service, "service_date")) || inRange(request, text(service, "poc_date")))
                    || !found(request, text(service, "title"), vehicles, text(service, "added_by_name"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("parent_id", text(service, "id"));
            row.addProperty("title", text(service, "title"));
            row.addProperty("added_by_name", text(service, "added_by_name"));
            row.addProperty("vehicle", vehicles);
            row.addProperty("service_date", text(service, "service_date"));
            row.addProperty("poc_date", text(service, "poc_date"));
            addProgress(company, service, "service", row, "status", "service_complete_date");
            addProgress(company, service, "puc", row, "poc_status", "poc_complete_date");
            row.addProperty("is_edit", String.valueOf(results(company, "service_result", "service_id", text(service, "id")).isEmpty()));
            rows.add(row);
        }
        return rows(request, "Service list", rows);
    }

    /** A part is completed ("1") once every vehicle has posted it; the date is the last of those. */
    private void addProgress(String company, JsonObject service, String type, JsonObject row, String status, String completeDate) {
        List<JsonObject> done = results(company, "service_result", "service_id", text(service, "id"));
        String last = "";
        boolean all = !BackendServer.isEmpty(text(service, type.equals("puc") ? "poc_date" : "service_date"));
        for (JsonElement vehicleId : service.getAsJsonArray("vehicles")) {
            JsonObject result = latest(typed(done, type), vehicleId.getAsString());
            if (result == null) {
                all = false;
            } else if (text(result, "complete_date").compareTo(last) > 0) {
                last = text(result, "complete_date");
            }
        }
        row.addProperty(status, all ? "1" : "0");
        row.addProperty(completeDate, all ? last : "");
    }

    private JsonObject service(BackendServer.Request request) {
        String company = request.user.companyId;
        JsonObject service = server.store.record(company, "service", request.field("service_id"));
        if (service == null) {
            return BackendServer.refusal("Service not found.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", text(service, "id"));
        data.addProperty("parent_id", text(service, "id"));
        data.addProperty("company_id", company);
        data.addProperty("vehicle_id", service.getAsJsonArray("vehicles").get(0).getAsString());
        data.addProperty("driver_id", "");
        for (String name : new String[]{"title", "service_date", "poc_date", "service_reminder", "poc_reminder", "poc_estimated_cost", "created_at", "updated_at"}) {
            data.addProperty(name, text(service, name));
        }
        data.addProperty("estimated_cost", text(service, "service_estimated_cost"));
        addProgress(company, service, "service", data, "status", "service_complete_date");
        addProgress(company, service, "puc", data, "poc_status", "poc_complete_date");
        data.addProperty("image", "");
        data.addProperty("poc_image", "");
        JsonArray vehicles = new JsonArray();
        for (JsonElement id : service.getAsJsonArray("vehicles")) {
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("vehicle_id", id.getAsString());
            vehicles.add(vehicle);
        }
        data.add("vehicles", vehicles);
        JsonObject answer = BackendServer.success("Service");
        answer.add("data", data);
        return answer;
    }

    private JsonObject saveService(BackendServer.Request request, boolean update) {
        String company = request.user.companyId;
        JsonObject service = null;
        if (update) {
            service = server.store.record(company, "service", request.field("service_id"));
            if (service == null) {
                return BackendServer.refusal("Service not found.");
            }
            if (!results(company, "service_result", "service_id", text(service, "id")).isEmpty()) {
                return BackendServer.refusal("Results have been submitted for this service, so it can no longer be edited.");
            }
        }
        if (BackendServer.isEmpty(request.field("title"))) {
            return BackendServer.refusal("Please enter the title.");
        }
        JsonArray vehicles = vehicleIds(company, request.body);
        if (vehicles == null) {
            return BackendServer.refusal("Please select the vehicles.");
        }
        boolean serviceGiven = complete(request, "service_estimated_cost", "service_reminder", "service_date");
        boolean pucGiven = complete(request, "poc_estimated_cost", "poc_reminder", "poc_date");
        if (!serviceGiven && !pucGiven) {
            return BackendServer.refusal("Please fill in the service or the PUC details: estimated cost, reminder and date.");
        }
        if (service == null) {
            service = new JsonObject();
            service.addProperty("added_by", request.user.id);
            service.addProperty("added_by_name", request.user.fullName());
            service.addProperty("created_at", BackendServer.now());
            server.store.addRecord(company, "service", service);
        }
        service.addProperty("title", request.field("title"));
        for (String part : new String[]{"service", "poc"}) {
            boolean given = part.equals("service") ? serviceGiven : pucGiven;
            for (String name : new String[]{part + "_estimated_cost", part + "_reminder", part + "_date"}) {
                service.addProperty(name, given ? request.field(name) : "");
            }
        }
        service.add("vehicles", vehicles);
        service.addProperty("updated_at", BackendServer.now());
        return BackendServer.success(update ? "Service updated successfully." : "Service added successfully.");
    }

    private boolean complete(BackendServer.Request request, String cost, String reminder, String date) {
        return !BackendServer.isEmpty(request.field(cost)) && isReminder(request.field(reminder))
                && !BackendServer.isEmpty(request.field(date));
    }

    private JsonObject deleteService(BackendServer.Request request) {
        String company = request.user.companyId;
        String id = request.field("service_id");
        if (!server.store.removeRecord(company, "service", id)) {
            return BackendServer.refusal("Service not found.");
        }
        for (JsonObject result : results(company, "service_result", "service_id", id)) {
            server.store.removeRecord(company, "service_result", text(result, "id"));
        }
        return BackendServer.success("Service deleted successfully.");
    }

    /** One row per vehicle of the service; a part the service does not have is dated "NA". */
    private JsonObject serviceResults(BackendServer.Request request) {
        String company = request.user.companyId;
        JsonObject service = server.store.record(company, "service", request.field("service_id"));
        if (service == null) {
            return BackendServer.refusal("Service not found.");
        }
        List<JsonObject> done = results(company, "service_result", "service_id", text(service, "id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement vehicleId : service.getAsJsonArray("vehicles")) {
            JsonObject serviced = latest(typed(done, "service"), vehicleId.getAsString());
            JsonObject puc = latest(typed(done, "puc"), vehicleId.getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("vehicle", vehicleName(company, vehicleId.getAsString()));
            row.addProperty("driver", serviced != null ? text(serviced, "driver") : puc != null ? text(puc, "driver") : "");
            addResult(row, service, serviced, "service_date", "service_estimated_cost", "status", "estimated_cost", "cost", "service_complete_date", "image");
            addResult(row, service, puc, "poc_date", "poc_estimated_cost", "poc_status", "poc_estimated_cost", "poc_cost", "poc_complete_date", "poc_image");
            rows.add(row);
        }
        return rows(request, "Service results", rows);
    }

    private static void addResult(JsonObject row, JsonObject service, JsonObject result, String date, String estimate,
                                  String status, String estimateName, String cost, String completeDate, String image) {
        boolean applies = !BackendServer.isEmpty(text(service, date));
        row.addProperty(date, applies ? text(service, date) : "NA");
        row.addProperty(estimateName, text(service, estimate));
        row.addProperty(status, result == null ? "Pending" : "Completed");
        row.addProperty(cost, result == null ? "" : text(result, "cost"));
        row.addProperty(completeDate, result == null ? "" : text(result, "complete_date"));
        row.addProperty(image, result == null || text(result, "image") == null ? "" : text(result, "image"));
    }

    // ---- part requests, fuel and expenses ------------------------------------------------------

    private JsonObject parts(BackendServer.Request request) {
        String company = request.user.companyId;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject part : newestFirst(request, "part_request")) {
            String vehicle = vehicleName(company, text(part, "vehicle_id"));
            if (!inRange(request, text(part, "date")) || !found(request, vehicle, text(part, "name"),
                    text(part, "description"), text(part, "vendor_name"), text(part, "driver"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("vehicle", vehicle);
            for (String name : new String[]{"id", "name", "description", "quantity", "estimate_cost", "cost", "vendor_name", "status", "image"}) {
                row.addProperty(name, text(part, name));
            }
            row.addProperty("flag", PART_FLAGS[Integer.parseInt(text(part, "status"))]);
            rows.add(row);
        }
        return rows(request, "Part list", rows);
    }

    private JsonObject answerPart(BackendServer.Request request) {
        JsonObject part = server.store.record(request.user.companyId, "part_request", request.field("part_id"));
        if (part == null) {
            return BackendServer.refusal("Part request not found.");
        }
        String status = request.field("status");
        if (!"1".equals(status) && !"3".equals(status)) {
            return BackendServer.refusal("A part request can only be approved or rejected.");
        }
        if (!"0".equals(text(part, "status"))) {
            return BackendServer.refusal("This part request has already been " + PART_FLAGS[Integer.parseInt(text(part, "status"))].toLowerCase(Locale.ROOT) + ".");
        }
        part.addProperty("status", status);
        part.addProperty("comment", request.field("comment") == null ? "" : request.field("comment"));
        return BackendServer.success("1".equals(status) ? "Part request approved." : "Part request rejected.");
    }

    private JsonObject fuel(BackendServer.Request request) {
        String company = request.user.companyId;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject entry : byDateNewestFirst(request, "fuel")) {
            String vehicle = vehicleName(company, text(entry, "vehicle_id"));
            if (!inRange(request, text(entry, "date")) || !found(request, vehicle, text(entry, "driver"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("vehicle", vehicle);
            for (String name : new String[]{"driver", "odometer_reading", "amount", "date", "image"}) {
                row.addProperty(name, text(entry, name));
            }
            rows.add(row);
        }
        return rows(request, "Fuel list", rows);
    }

    /**
     * One row per vehicle that had costs in the date range: its fuel, its part requests (estimate
     * once approved, actual once purchased), its service and PUC (estimate by planned date, actual by
     * completion date) and the other expenses the drivers posted, with their receipt images.
     */
    private JsonObject expenses(BackendServer.Request request) {
        String company = request.user.companyId;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject vehicle : server.store.records(company, "vehicle")) {
            String id = text(vehicle, "id");
            if (!found(request, text(vehicle, "vehicle_name"), text(vehicle, "registration_number"))) {
                continue;
            }
            Sum fuel = new Sum(), partsEstimate = new Sum(), partsActual = new Sum(), other = new Sum();
            Sum serviceEstimate = new Sum(), serviceActual = new Sum(), pucEstimate = new Sum(), pucActual = new Sum();
            List<String> details = new ArrayList<>();
            JsonArray images = new JsonArray();
            for (JsonObject entry : ofVehicle(company, "fuel", id)) {
                fuel.add(inRange(request, text(entry, "date")), text(entry, "amount"));
            }
            for (JsonObject part : ofVehicle(company, "part_request", id)) {
                boolean approved = "1".equals(text(part, "status")) || "2".equals(text(part, "status"));
                partsEstimate.add(approved && inRange(request, text(part, "date")), text(part, "estimate_cost"));
                partsActual.add("2".equals(text(part, "status")) && inRange(request, text(part, "purchase_date")), text(part, "cost"));
            }
            for (JsonObject service : server.store.records(company, "service")) {
                if (!contains(service.getAsJsonArray("vehicles"), id)) {
                    continue;
                }
                serviceEstimate.add(inRange(request, text(service, "service_date")), text(service, "service_estimated_cost"));
                pucEstimate.add(inRange(request, text(service, "poc_date")), text(service, "poc_estimated_cost"));
            }
            for (JsonObject result : ofVehicle(company, "service_result", id)) {
                boolean counted = inRange(request, text(result, "complete_date"))
                        && server.store.record(company, "service", text(result, "service_id")) != null;
                ("puc".equals(text(result, "type")) ? pucActual : serviceActual).add(counted, text(result, "cost"));
            }
            for (JsonObject expense : ofVehicle(company, "expense", id)) {
                if (inRange(request, text(expense, "date"))) {
                    other.add(true, text(expense, "amount"));
                    if (!BackendServer.isEmpty(text(expense, "detail"))) {
                        details.add(text(expense, "detail"));
                    }
                    images.addAll(array(expense, "images"));
                }
            }
            Sum[] all = {fuel, partsEstimate, partsActual, other, serviceEstimate, serviceActual, pucEstimate, pucActual};
            boolean any = false;
            for (Sum sum : all) {
                any |= sum.counted;
            }
            if (!any) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            for (String name : new String[]{"vehicle_name", "registration_number", "vehicle_type", "vehicle_image_url"}) {
                row.addProperty(name, text(vehicle, name) == null ? "" : text(vehicle, name));
            }
            row.addProperty("other_expense", other.text());
            row.addProperty("other_expense_detail", String.join(", ", details));
            row.addProperty("parts_estimated_cost", partsEstimate.text());
            row.addProperty("parts_actual_cost", partsActual.text());
            row.addProperty("service_estimated_cost", serviceEstimate.text());
            row.addProperty("service_actual_cost", serviceActual.text());
            row.addProperty("poc_estimated_cost", pucEstimate.text());
            row.addProperty("poc_actual_cost", pucActual.text());
            row.addProperty("fuel_cost", fuel.text());
            row.addProperty("estimated_total", Sum.of(fuel, other, partsEstimate, serviceEstimate, pucEstimate));
            row.addProperty("actual_total", Sum.of(fuel, other, partsActual, serviceActual, pucActual));
            row.add("images", images);
            rows.add(row);
        }
        JsonObject answer = rows(request, "Expense list", rows);
        answer.getAsJsonObject("data").addProperty("count", String.valueOf(rows.size()));
        return answer;
    }

    /** Amounts added up as decimals (a text that is no number is left out); text() is "" when nothing was counted. */
    private static final class Sum {
        BigDecimal total = BigDecimal.ZERO;
        boolean counted;

        void add(boolean counts, String amount) {
            if (counts && !BackendServer.isEmpty(amount)) {
                try {
                    total = total.add(new BigDecimal(amount));
                    counted = true;
                } catch (NumberFormatException notAnAmount) {
                    // left out of the sums
                }
            }
        }

        String text() {
            return counted ? plain(total) : "";
        }

        static String of(Sum... sums) {
            BigDecimal total = BigDecimal.ZERO;
            for (Sum sum : sums) {
                total = total.add(sum.total);
            }
            return plain(total);
        }

        private static String plain(BigDecimal value) {
            return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
        }
    }

    // ---- posts of the drivers' app -------------------------------------------------------------

    /** {company_id, assignment_id, vehicle_id, driver, signature_image, completed_date, inspection_result [{label, is_pass, note}]} */
    private JsonObject postInspectionResult(BackendServer.Request request) {
        String company = request.field("company_id");
        JsonObject assignment = company == null ? null : server.store.record(company, "inspection_assignment", request.field("assignment_id"));
        if (assignment == null || !contains(assignment.getAsJsonArray("vehicles"), request.field("vehicle_id"))) {
            return BackendServer.refusal("A result needs company_id, an assignment_id of that company and one of its vehicle_id.");
        }
        JsonArray items = new JsonArray();
        for (JsonElement item : array(request.body, "inspection_result")) {
            JsonObject answer = item.getAsJsonObject();
            JsonObject stored = new JsonObject();
            stored.addProperty("label", text(answer, "label"));
            stored.addProperty("is_pass", "1".equals(text(answer, "is_pass")) ? 1 : 0);
            stored.addProperty("note", text(answer, "note") == null ? "" : text(answer, "note"));
            items.add(stored);
        }
        if (items.size() == 0) {
            return BackendServer.refusal("A result needs its inspection_result items.");
        }
        JsonObject result = copy(request.body, "assignment_id", "vehicle_id", "driver");
        result.addProperty("signature_image", picture("signatures", request.field("signature_image")));
        result.addProperty("completed_date", dated(request, "completed_date"));
        result.add("inspection_result", items);
        return stored(company, "inspection_result", result, "Inspection result stored.");
    }

    /** {company_id, service_id, vehicle_id, driver, type "service" or "puc", cost, image, complete_date} */
    private JsonObject postServiceResult(BackendServer.Request request) {
        String company = request.field("company_id");
        JsonObject service = company == null ? null : server.store.record(company, "service", request.field("service_id"));
        String type = request.field("type");
        if (service == null || !contains(service.getAsJsonArray("vehicles"), request.field("vehicle_id"))
                || !("service".equals(type) || "puc".equals(type)) || BackendServer.isEmpty(request.field("cost"))) {
            return BackendServer.refusal("A result needs company_id, a service_id of that company, one of its vehicle_id, type service or puc, and cost.");
        }
        if (BackendServer.isEmpty(text(service, "puc".equals(type) ? "poc_date" : "service_date"))) {
            return BackendServer.refusal("This service has no " + ("puc".equals(type) ? "PUC" : "service") + " part.");
        }
        JsonObject result = copy(request.body, "service_id", "vehicle_id", "driver", "type", "cost");
        result.addProperty("image", picture("services", request.field("image")));
        result.addProperty("complete_date", dated(request, "complete_date"));
        return stored(company, "service_result", result, "Service result stored.");
    }

    /** {company_id, vehicle_id, driver, name, description, quantity, estimate_cost, vendor_name, image, date} */
    private JsonObject postPartRequest(BackendServer.Request request) {
        if (vehicleOf(request) == null || BackendServer.isEmpty(request.field("name"))) {
            return BackendServer.refusal("A part request needs company_id, a vehicle_id of that company and name.");
        }
        JsonObject part = copy(request.body, "vehicle_id", "driver", "name", "description", "quantity", "estimate_cost", "vendor_name");
        part.addProperty("image", picture("parts", request.field("image")));
        part.addProperty("date", dated(request, "date"));
        part.addProperty("status", "0");
        part.addProperty("cost", "");
        part.addProperty("comment", "");
        return stored(request.field("company_id"), "part_request", part, "Part request stored.");
    }

    /** {company_id, part_id, cost, date}: an approved part was bought. */
    private JsonObject postPartPurchase(BackendServer.Request request) {
        String company = request.field("company_id");
        JsonObject part = company == null ? null : server.store.record(company, "part_request", request.field("part_id"));
        if (part == null || !"1".equals(text(part, "status")) || BackendServer.isEmpty(request.field("cost"))) {
            return BackendServer.refusal("A purchase needs company_id, the part_id of an approved part request and cost.");
        }
        part.addProperty("status", "2");
        part.addProperty("cost", request.field("cost"));
        part.addProperty("purchase_date", dated(request, "date"));
        return BackendServer.success("Part purchase stored.");
    }

    /** {company_id, vehicle_id, driver, odometer_reading, amount, date, image} */
    private JsonObject postFuel(BackendServer.Request request) {
        if (vehicleOf(request) == null || BackendServer.isEmpty(request.field("amount"))) {
            return BackendServer.refusal("A fuel entry needs company_id, a vehicle_id of that company and amount.");
        }
        JsonObject entry = copy(request.body, "vehicle_id", "driver", "odometer_reading", "amount");
        entry.addProperty("image", picture("fuel", request.field("image")));
        entry.addProperty("date", dated(request, "date"));
        return stored(request.field("company_id"), "fuel", entry, "Fuel entry stored.");
    }

    /** {company_id, vehicle_id, driver, amount, detail, date, images [Base64 PNG texts]} */
    private JsonObject postExpense(BackendServer.Request request) {
        if (vehicleOf(request) == null || BackendServer.isEmpty(request.field("amount"))) {
            return BackendServer.refusal("An expense needs company_id, a vehicle_id of that company and amount.");
        }
        JsonObject expense = copy(request.body, "vehicle_id", "driver", "amount", "detail");
        expense.addProperty("date", dated(request, "date"));
        JsonArray images = new JsonArray();
        for (JsonElement image : array(request.body, "images")) {
            images.add(picture("expenses", image.getAsString()));
        }
        expense.add("images", images);
        return stored(request.field("company_id"), "expense", expense, "Expense stored.");
    }

    /** Keeps a picture the drivers' app sends as Base64 PNG text: its path, or "" for none. */
    private String picture(String folder, String base64) {
        return BackendServer.isEmpty(base64) ? "" : server.keepPicture(folder, base64);
    }

    private JsonObject vehicleOf(BackendServer.Request request) {
        String company = request.field("company_id");
        return company == null ? null : server.store.record(company, "vehicle", request.field("vehicle_id"));
    }

    private JsonObject stored(String company, String kind, JsonObject record, String message) {
        server.store.addRecord(company, kind, record);
        JsonObject answer = BackendServer.success(message);
        answer.addProperty("id", text(record, "id"));
        return answer;
    }

    // ---- helpers -------------------------------------------------------------------------------

    private List<JsonObject> newestFirst(BackendServer.Request request, String kind) {
        List<JsonObject> rows = server.store.records(request.user.companyId, kind);
        Collections.reverse(rows);
        return rows;
    }

    private List<JsonObject> byDateNewestFirst(BackendServer.Request request, String kind) {
        List<JsonObject> rows = newestFirst(request, kind);
        rows.sort((a, b) -> text(b, "date").compareTo(text(a, "date")));
        return rows;
    }

    private List<JsonObject> results(String company, String kind, String field, String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : server.store.records(company, kind)) {
            if (id != null && id.equals(text(record, field))) {
                found.add(record);
            }
        }
        return found;
    }

    private List<JsonObject> ofVehicle(String company, String kind, String vehicleId) {
        return results(company, kind, "vehicle_id", vehicleId);
    }

    private static List<JsonObject> typed(List<JsonObject> results, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject result : results) {
            if (type.equals(text(result, "type"))) {
                found.add(result);
            }
        }
        return found;
    }

    private static JsonObject latest(List<JsonObject> results, String vehicleId) {
        JsonObject latest = null;
        for (JsonObject result : results) {
            if (vehicleId.equals(text(result, "vehicle_id"))) {
                latest = result;
            }
        }
        return latest;
    }

    /** The ids of the request's vehicles [{id, itemName}], or null if none is given or one is unknown. */
    private JsonArray vehicleIds(String company, JsonObject body) {
        JsonArray ids = new JsonArray();
        for (JsonElement vehicle : array(body, "vehicles")) {
            String id = vehicle.isJsonObject() ? text(vehicle.getAsJsonObject(), "id") : null;
            if (id == null || server.store.record(company, "vehicle", id) == null) {
                return null;
            }
            if (!contains(ids, id)) {
                ids.add(id);
            }
        }
        return ids.size() == 0 ? null : ids;
    }

    private String vehicleName(String company, String id) {
        JsonObject vehicle = id == null ? null : server.store.record(company, "vehicle", id);
        return vehicle == null ? "" : text(vehicle, "vehicle_name");
    }

    private String vehicleNames(String company, JsonArray ids) {
        List<String> names = new ArrayList<>();
        for (JsonElement id : ids) {
            names.add(vehicleName(company, id.getAsString()));
        }
        return String.join(", ", names);
    }

    private static boolean isReminder(String id) {
        for (int i = 0; i < REMINDERS.length; i++) {
            if (String.valueOf(i + 1).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the request's search text is in one of the texts (any case); no search finds all. */
    private static boolean found(BackendServer.Request request, String... texts) {
        String search = request.field("search");
        if (BackendServer.isEmpty(search)) {
            return true;
        }
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the day of the date is within the request's start_date and end_date (either may be empty). */
    private static boolean inRange(BackendServer.Request request, String date) {
        String start = request.field("start_date");
        String end = request.field("end_date");
        if (BackendServer.isEmpty(start) && BackendServer.isEmpty(end)) {
            return true;
        }
        if (BackendServer.isEmpty(date)) {
            return false;
        }
        String day = date.length() > 10 ? date.substring(0, 10) : date;
        return (BackendServer.isEmpty(start) || day.compareTo(start) >= 0) && (BackendServer.isEmpty(end) || day.compareTo(end) <= 0);
    }

    private static JsonObject rows(BackendServer.Request request, String message, List<JsonObject> rows) {
        JsonArray page = new JsonArray();
        for (JsonObject row : BackendServer.page(rows, request.field("page_no"), request.field("row_per_page"))) {
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("rows", page);
        JsonObject answer = BackendServer.success(message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject choice(String id, String name) {
        JsonObject choice = new JsonObject();
        choice.addProperty("id", id);
        choice.addProperty("itemName", name);
        return choice;
    }

    private static JsonObject copy(JsonObject body, String... names) {
        JsonObject copy = new JsonObject();
        for (String name : names) {
            copy.addProperty(name, text(body, name) == null ? "" : text(body, name));
        }
        return copy;
    }

    private static String dated(BackendServer.Request request, String name) {
        String date = request.field(name);
        return BackendServer.isEmpty(date) ? BackendServer.now() : date;
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement element : ids) {
            if (element.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static String text(JsonObject object, String name) {
        return BackendServer.text(object, name);
    }

}
