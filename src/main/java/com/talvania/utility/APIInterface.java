/*
 * Declares the app's HTTP API as a Retrofit service interface. Retrofit builds the implementation
 * at run time, and each method becomes a request to the relative path in its @GET or @POST
 * annotation, resolved against the base URL of the Retrofit instance that creates it. Arguments
 * marked @Body are serialized into the request body by that instance's converter. The response
 * body is converted into the type parameter of the returned Call. Calling a method sends nothing:
 * the caller must execute or enqueue the Call, and a Call can run only once, so a retry needs
 * clone().
 */
package com.talvania.utility;

import com.talvania.model.AddAssignCheckList;
import com.talvania.model.AddChecklist;
import com.talvania.model.AddDriver;
import com.talvania.model.AddGeofence;
import com.talvania.model.AddGeofenceGroup;
import com.talvania.model.AddGroup;
import com.talvania.model.AddInspection;
import com.talvania.model.AddOrder;
import com.talvania.model.AddPlace;
import com.talvania.model.AddRoute;
import com.talvania.model.AddService;
import com.talvania.model.AddShiftModel;
import com.talvania.model.AddTrip;
import com.talvania.model.AddUser;
import com.talvania.model.AddVehicle;
import com.talvania.model.AssignOrder;
import com.talvania.model.CancelTrip;
import com.talvania.model.ChangePassword;
import com.talvania.model.CheckListModel;
import com.talvania.model.CommonResponseModel;
import com.talvania.model.CompanyModel;
import com.talvania.model.CreateRole;
import com.talvania.model.DeleteAssignment;
import com.talvania.model.DeleteCheckList;
import com.talvania.model.DeleteDriver;
import com.talvania.model.DeleteGeofence;
import com.talvania.model.DeleteGroup;
import com.talvania.model.DeleteInspection;
import com.talvania.model.DeleteOrder;
import com.talvania.model.DeletePlace;
import com.talvania.model.DeleteRole;
import com.talvania.model.DeleteRoute;
import com.talvania.model.DeleteService;
import com.talvania.model.DeleteShiftResponseModel;
import com.talvania.model.DeleteUser;
import com.talvania.model.DeleteVehicle;
import com.talvania.model.DeleteVehicleAssignment;
import com.talvania.model.DeleteVehicleGroup;
import com.talvania.model.DriverTripDetails;
import com.talvania.model.FreeDriver;
import com.talvania.model.GetAllDriverListResponse;
import com.talvania.model.GetAllModuleResponse;
import com.talvania.model.GetAllReceiver;
import com.talvania.model.GetAssignCheckList;
import com.talvania.model.GetAssignVehicle;
import com.talvania.model.GetCheckList;
import com.talvania.model.GetCurrentTrip;
import com.talvania.model.GetDashboardDetailResponse;
import com.talvania.model.GetDeviceCommand;
import com.talvania.model.GetDriver;
import com.talvania.model.GetDriverAttendanceReport;
import com.talvania.model.GetDriverByShift;
import com.talvania.model.GetDriverPerformance;
import com.talvania.model.GetDriverReport;
import com.talvania.model.GetExpense;
import com.talvania.model.GetFreeDriverResponse;
import com.talvania.model.GetFuel;
import com.talvania.model.GetGeoFenceList;
import com.talvania.model.GetGeoRadius;
import com.talvania.model.GetGeofenceGroupList;
import com.talvania.model.GetGroup;
import com.talvania.model.GetGroupGeoFenceList;
import com.talvania.model.GetGuestTrip;
import com.talvania.model.GetIgnitionGraph;
import com.talvania.model.GetIgnitionSummary;
import com.talvania.model.GetIndustry;
import com.talvania.model.GetInspection;
import com.talvania.model.GetInspectionList;
import com.talvania.model.GetInspectionResult;
import com.talvania.model.GetLeave;
import com.talvania.model.GetLiveDriverDetails;
import com.talvania.model.GetMessage;
import com.talvania.model.GetNotification;
import com.talvania.model.GetNotificationResponse;
import com.talvania.model.GetOrder;
import com.talvania.model.GetOwnershipType;
import com.talvania.model.GetPart;
import com.talvania.model.GetPlace;
import com.talvania.model.GetReminder;
import com.talvania.model.GetRouteModel;
import com.talvania.model.GetService;
import com.talvania.model.GetServiceList;
import com.talvania.model.GetServiceResult;
import com.talvania.model.GetShift;
import com.talvania.model.GetShiftByVehicle;
import com.talvania.model.GetShiftListResponse;
import com.talvania.model.GetSingleAssignment;
import com.talvania.model.GetSingleCheckList;
import com.talvania.model.GetSingleGroupDetails;
import com.talvania.model.GetSingleInspection;
import com.talvania.model.GetSingleOrder;
import com.talvania.model.GetSinglePlaceDetails;
import com.talvania.model.GetSingleRole;
import com.talvania.model.GetSingleService;
import com.talvania.model.GetSingleUser;
import com.talvania.model.GetSingleVehicle;
import com.talvania.model.GetSpeedGraph;
import com.talvania.model.GetStoppageReport;
import com.talvania.model.GetTimeZone;
import com.talvania.model.GetTracking;
import com.talvania.model.GetTrackingDetails;
import com.talvania.model.GetTrip;
import com.talvania.model.GetTripFilter;
import com.talvania.model.GetTripReport;
import com.talvania.model.GetUser;
import com.talvania.model.GetUserDetails;
import com.talvania.model.GetUserReport;
import com.talvania.model.GetUserRole;
import com.talvania.model.GetVehicle;
import com.talvania.model.GetVehicleAcMisuseReport;
import com.talvania.model.GetVehicleBodyType;
import com.talvania.model.GetVehicleCategory;
import com.talvania.model.GetVehicleDetailReport;
import com.talvania.model.GetVehicleGeofenceList;
import com.talvania.model.GetVehicleGroupList;
import com.talvania.model.GetVehicleInspectionReport;
import com.talvania.model.GetVehicleList;
import com.talvania.model.GetVehicleReport;
import com.talvania.model.GetVehicleSummary;
import com.talvania.model.GetVehicleWiseFuel;
import com.talvania.model.GetVehicleWisePart;
import com.talvania.model.GetVehicleWiseService;
import com.talvania.model.LeaveModel;
import com.talvania.model.LoginModel;
import com.talvania.model.ManageAlertResponseModel;
import com.talvania.model.MessageModel;
import com.talvania.model.OrderByVehicle;
import com.talvania.model.PartRequestModel;
import com.talvania.model.ResetPassword;
import com.talvania.model.SendMessage;
import com.talvania.model.SetAssignVehicle;
import com.talvania.model.SetPartRequest;
import com.talvania.model.ShiftModel;
import com.talvania.model.ShiftResponseModel;
import com.talvania.model.SignUpModel;
import com.talvania.model.ThreadListModel;
import com.talvania.model.UpdateCheckList;
import com.talvania.model.UpdateGeofenceGroup;
import com.talvania.model.UpdateGroup;
import com.talvania.model.UpdateRole;
import com.talvania.model.UpdateService;
import com.talvania.model.UpdateVehicle;
import com.talvania.model.UserRole;
import com.talvania.model.VehicleDetails;
import com.talvania.model.VehicleDetailsModel;
import com.talvania.model.VehicleShortResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Declares no fields, constants or default methods, so every request is defined only by the
 * annotations on its method, and calls share no state through this type.
 */
public interface APIInterface {


    /**
     * Adds no header of its own, unlike forgotPassword and signUp below. The LoginModel body is
     * converted by the configured converter and the reply is read into the nested LoginResponse
     * class.
     */
    @POST("login")
    Call<LoginModel.LoginResponse> login(@Body LoginModel loginModel);

    /**
     * Reuses login's request and response types and differs only in path and the device_type
     * header. Retrofit skips a header whose value is null, so passing null sends the request
     * without device_type.
     */
    @POST("forgot-password")
    Call<LoginModel.LoginResponse> forgotPassword(@Header("device_type") String deviceTypeAndroidIos,@Body LoginModel loginModel);

    /**
     * The device_type value is set per call by the caller. As with forgotPassword, a null argument
     * drops the header instead of sending an empty one.
     */
    @POST("register")
    Call<SignUpModel.SignUpResponse> signUp(@Header("device_type") String deviceTypeAndroidIos, @Body SignUpModel signUpModel);

    /**
     * Takes no arguments and reads its reply into ResetPassword.ResetPasswordResponse, the same
     * type resetPassword returns, so one handler shape can serve both results.
     */
    @GET("logout")
    Call<ResetPassword.ResetPasswordResponse> logout();

    @GET("reset-password")
    Call<ResetPassword.ResetPasswordResponse> resetPassword(@Body ResetPassword resetPassword);

    /**
     * The reply type is the nested ChangePasswordResponse, so callers read the result from the
     * inner class rather than from the ChangePassword body they sent.
     */
    @POST("change-password")
    Call<ChangePassword.ChangePasswordResponse> changePassword(@Body ChangePassword changePassword);

    /**
     * The country list and the timezone list below both parse into GetTimeZone. Any change to that
     * model's fields affects both lookups at once.
     */
    @GET("country")
    Call<GetTimeZone> getCountryList();

    @GET("timezone")
    Call<GetTimeZone> getTimeZone();

    /**
     * A lookup list fetched with no request data. Its contents depend only on the server and on
     * any headers the client adds.
     */
    @GET("ownership-type")
    Call<GetOwnershipType> getOwnershipType();

    @GET("get-industry")
    Call<GetIndustry> getIndustry();

    /**
     * companySettings and getCompany both return CompanyModel. updateCompany further down posts
     * only its nested Data part and gets a whole CompanyModel back.
     */
    @GET("company-settings")
    Call<CompanyModel> companySettings();

    @GET("get-company")
    Call<CompanyModel> getCompany();

    @GET("get-inspection-list")
    Call<GetInspectionList> getInspectionList();

    @GET("vehicle-category")
    Call<GetVehicleCategory> getVehicleCategory();

    @POST("vehicle-body-type")
    Call<GetVehicleBodyType> getVehicleBodyType();

    @GET("get-trip-filter")
    Call<GetTripFilter> getTripFilter();

    /**
     * The add and update methods below use separate models (AddVehicle and UpdateVehicle), each
     * with its own nested response class.
     */
    @POST("add-vehicle")
    Call<AddVehicle.AddVehicleResponse> addVehicle(@Body AddVehicle addVehicle);

    @POST("update-vehicle")
    Call<UpdateVehicle.UpdateVehicleResponse> updateVehicle(@Body UpdateVehicle addVehicle);

    /**
     * A bodyless GET whose reply is read into GetVehicleList, the same model name used for vehicle
     * listings rather than a dedicated assignment type.
     */
    @GET("get-assign-vehicle-list")
    Call<GetVehicleList> getAssignVehicleList();

    /**
     * setAssignVehicle and updateAssignVehicle send the same SetAssignVehicle model and read the
     * same response class. Only the path tells the server whether to create or change an
     * assignment.
     */
    @POST("set-assign-vehicle")
    Call<SetAssignVehicle.SetAssignVehicleResponse> setAssignVehicle(@Body SetAssignVehicle setAssignVehicle);

    @POST("update-assign-vehicle")
    Call<SetAssignVehicle.SetAssignVehicleResponse> updateAssignVehicle(@Body SetAssignVehicle setAssignVehicle);

    /**
     * Sent as POST so the lookup key travels in the GetSingleAssignment body instead of the URL.
     */
    @POST("get-single-assignment")
    Call<GetSingleAssignment.GetSingleAssignmentResponse> getSingleAssignment(@Body GetSingleAssignment getSingleAssignment);

    /**
     * vehicle-assignment-details and vehicle-details share the VehicleDetails request and its
     * VehicleDetailsResponse, so one populated VehicleDetails object can be sent to either path.
     */
    @POST("vehicle-assignment-details")
        Call<VehicleDetails.VehicleDetailsResponse> getVehicleAssignmentDetails(@Body VehicleDetails vehicleDetails);

    @POST("vehicle-details")
    Call<VehicleDetails.VehicleDetailsResponse> getVehicleDetails(@Body VehicleDetails vehicleDetails);

    /**
     * Returns the nested GetVehicleResponse. The single-vehicle lookups follow as two overloads on
     * one path.
     */
    @POST("get-vehicle")
    Call<GetVehicle.GetVehicleResponse> getVehicle(@Body GetVehicle getVehicle);

    /**
     * Both getSingleVehicle overloads post to the same path, and Java chooses between them by
     * argument type at compile time. Passing a GetSingleVehicle selects this one and yields
     * GetSingleVehicleResponse.
     */
    @POST("get-single-vehicle")
    Call<GetSingleVehicle.GetSingleVehicleResponse> getSingleVehicle(@Body GetSingleVehicle getSingleVehicle);

    /**
     * Passing a HashMap selects this overload and parses the same endpoint's reply into
     * VehicleDetailsModel. The map's keys are written into the body as the caller supplies them,
     * with no compile-time check of their names.
     */
    @POST("get-single-vehicle")
    Call<VehicleDetailsModel> getSingleVehicle(@Body HashMap<String,String> vehicleId);

    @POST("delete-vehicle")
    Call<DeleteVehicle.DeleteVehicleResponse> deleteVehicle(@Body DeleteVehicle deleteVehicle);

    /**
     * Sends GetDriver as the body and reads the nested GetDriverResponse. all-driver-list below is
     * a bodyless GET that needs no such request.
     */
    @POST("get-driver")
    Call<GetDriver.GetDriverResponse> getDriver(@Body GetDriver getDriver);

    @GET("all-driver-list")
    Call<GetAllDriverListResponse> getAllDriverList();

    @POST("get-free-driver-list")
    Call<GetFreeDriverResponse> getGetFreeDrivers();

    /**
     * addDriver and updateDriver send the same AddDriver model and read AddDriverResponse, so the
     * path alone separates create from edit.
     */
    @POST("add-driver")
    Call<AddDriver.AddDriverResponse> addDriver(@Body AddDriver addDriver);

    @POST("update-driver")
    Call<AddDriver.AddDriverResponse> updateDriver(@Body AddDriver addDriver);

    /**
     * Uses GetTrip as both request and response type, the same pair getTrip below uses. A GetTrip
     * instance therefore goes to either path unchanged.
     */
    @POST("get-single-driver")
    Call<GetTrip.GetTripResponse> getSingleDriver(@Body GetTrip getSingleDriver);

    @POST("delete-driver")
    Call<DeleteDriver.DeleteDriverResponse> deleteDriver(@Body DeleteDriver deleteDriver);

    @POST("get-trip")
    Call<GetTrip.GetTripResponse> getTrip(@Body GetTrip getTrip);

    @POST("add-trip")
    Call<AddTrip.AddTripResponse> addTrip(@Body AddTrip addTrip);

    /**
     * Reads GetCurrentTrip.GetCurrentTripResponse, not the class of the same simple name inside
     * GetGuestTrip used by getGuestCurrentTrip.
     */
    @POST("get-current-trip")
    Call<GetCurrentTrip.GetCurrentTripResponse> getCurrentTrip(@Body GetCurrentTrip getCurrentTrip);

    @POST("driver-trip-details")
    Call<DriverTripDetails.DriverTripDetailsResponse> driverTripDetails(@Body DriverTripDetails driverTripDetails);

    /**
     * The reply is GetGuestTrip's own nested GetCurrentTripResponse. It shares only a simple name
     * with the class from GetCurrentTrip, so the two are not interchangeable at compile time.
     */
    @POST("get-current-vehicle_data")
    Call<GetGuestTrip.GetCurrentTripResponse> getGuestCurrentTrip(@Body GetGuestTrip getCurrentTrip);

    @POST("cancel-trip")
    Call<CancelTrip.CancelTripResponse> cancelTrip(@Body CancelTrip cancelTrip);

    @POST("get-vehicle-summary")
    Call<GetVehicleSummary.GetVehicleSummaryResponse> getVehicleSummary(@Body GetVehicleSummary getVehicleSummary);

    /**
     * Update and add use different models, UpdateService and AddService, each with its own nested
     * response class.
     */
    @POST("update-service")
    Call<UpdateService.UpdateServiceResponse> updateService(@Body UpdateService addService);

    @POST("add-service")
    Call<AddService.AddServiceResponse> addService(@Body AddService addService);

    @POST("get-service")
    Call<GetService.GetServiceResponse> getService(@Body GetService getSingleDriver);

    /**
     * Sent as POST so the service identifier is carried in the GetSingleService body.
     */
    @POST("get-single-service")
    Call<GetSingleService.GetSingleServiceResponse> getSingleService(@Body GetSingleService getSingleService);

    @POST("delete-service")
    Call<DeleteService.DeleteServiceResponse> deleteService(@Body DeleteService deleteService);

    @POST("get-part")
    Call<GetPart.GetPartResponse> getPart(@Body GetPart getPart);


    /**
     * setPartRequest is overloaded on one path. The PartRequestModel version posts and returns
     * PartRequestModel.PartRequestModelResponse. The SetPartRequest version below also posts.
     */
    @POST("set-part-request")
    Call<PartRequestModel.PartRequestModelResponse> setPartRequest(@Body PartRequestModel partRequestModel);

    /**
     * Passing a SetPartRequest selects this overload. Its reply is read back into SetPartRequest
     * itself rather than into a nested response class.
     */
    @POST("set-part-request")
    Call<SetPartRequest> setPartRequest(@Body SetPartRequest setPartRequest);

    @POST("get-fuel")
    Call<GetFuel.GetFuelResponse> getFuel(@Body GetFuel getFuel);

    /**
     * The vehicle-wise fuel, service and part lookups each pair a request model with its own
     * nested response class. None of them shares types with the others.
     */
    @POST("get-vehicle-wise-fuel")
    Call<GetVehicleWiseFuel.GetVehicleWiseFuelResponse> getVehicleWiseFuel(@Body GetVehicleWiseFuel getVehicleWiseFuel);

    @POST("get-vehicle-wise-service")
    Call<GetVehicleWiseService.GetVehicleWiseServiceResponse> getVehicleWiseService(@Body GetVehicleWiseService getVehicleWiseService);

    @POST("get-vehicle-wise-part")
    Call<GetVehicleWisePart.GetVehicleWisePartResponse> getVehicleWisePart(@Body GetVehicleWisePart getVehicleWisePart);

    @POST("get-expense")
    Call<GetExpense.GetExpenseResponse> getExpense(@Body GetExpense getExpense);

    @POST("get-reminder")
    Call<GetReminder.GetReminderResponse> getReminder(@Body GetReminder getReminder);

    /**
     * Reads GetAssignVehicleResponse, which differs from the GetVehicleList model that the
     * bodyless get-assign-vehicle-list GET returns.
     */
    @POST("get-assign-vehicle")
    Call<GetAssignVehicle.GetAssignVehicleResponse> getGetAssignVehicle(@Body GetAssignVehicle getAssignVehicle);

    @POST("get-shift")
    Call<GetShift.GetShiftResponse> getShift(@Body GetShift getShift);

    @POST("get-shift-list")
    Call<GetShiftListResponse> getAssignShiftList();

    @POST("get-vehicle-device-command")
    Call<GetDeviceCommand.GetDeviceCommandResponse> getDeviceCommand(@Body GetDeviceCommand getDeviceCommand);

    /**
     * tracking and tracking-details both send a GetTracking body. Only the response type differs:
     * the details call reads GetTrackingDetails.GetTrackingDetailsResponse.
     */
    @POST("tracking")
    Call<GetTracking.GetTrackingResponse> getTracking(@Body GetTracking getTracking);

    @POST("tracking-details")
    Call<GetTrackingDetails.GetTrackingDetailsResponse> getTrackingDetails(@Body GetTracking getTracking);

    /**
     * vehicle-geofence-list is also declared further down with no body and the
     * GetVehicleGeofenceList response. This method is the one that sends a GetGeoFenceList body.
     */
    @POST("vehicle-geofence-list")
    Call<GetGeoFenceList.GetVehicleGeofenceResponse> getVehicleGeofencelist(@Body GetGeoFenceList getGeoFenceList);

    /**
     * The HashMap body lets callers send any string keys and values. Nothing here checks key
     * names, so a misspelled key reaches the server unchanged.
     */
    @POST("get-driver-by-shift")
    Call<GetDriverByShift> getDriverByShift(@Body HashMap<String,String> getDriverByShiftRequestModel);

    @POST("get-shift-by-vehicle")
    Call<GetShiftByVehicle> getShiftByVehicle(@Body HashMap<String,String> getShiftByVehicleRequestModel);

    /**
     * Shift lookup, add, update and delete all post a ShiftModel. Lookup, add and update read
     * ShiftResponseModel, while delete reads DeleteShiftResponseModel.
     */
    @POST("get-shift-by-id")
    Call<ShiftResponseModel> getSingleShift(@Body ShiftModel getSingleShift);

    /**
     * Add and update both send AddGeofence and read AddGeofenceResponse. Only the path separates
     * creating from editing a geofence.
     */
    @POST("add-vehicle-geofence")
    Call<AddGeofence.AddGeofenceResponse> addVehicleGeofence(@Body AddGeofence addGeofece);

    @POST("update-vehicle-geofence")
    Call<AddGeofence.AddGeofenceResponse> updateVehicleGeofence(@Body AddGeofence addGeofece);

    @POST("delete-vehicle-geofence")
    Call<DeleteGeofence.DeleteGeofenceResponse> deleteVehicleGeofence(@Body DeleteGeofence deleteGeofence);

    /**
     * Posts to delete-geofence-group but uses the DeleteVehicleGroup request and response types.
     */
    @POST("delete-geofence-group")
    Call<DeleteVehicleGroup.DeleteVehicleGroupResponse> deleteVehicleGroup(@Body DeleteVehicleGroup deleteVehicleGroup);

    @POST("add-geofence-group")
    Call<AddGeofenceGroup.AddGeofenceGroupResponse> addGeofenceGroup(@Body AddGeofenceGroup addGeofenceGroup);

    /**
     * The reply class is nested inside UpdateGeofenceGroup, though it carries the
     * AddGeofenceGroupResponse name. It is a different type from the one addGeofenceGroup returns.
     */
    @POST("update-geofence-group")
    Call<UpdateGeofenceGroup.AddGeofenceGroupResponse> updateGeofenceGroup(@Body UpdateGeofenceGroup updateGeofenceGroup);

    /**
     * get-geofence-group-list is also declared further down without a body, returning
     * GetGroupGeoFenceList. This method is the variant that sends a GetVehicleGroupList body.
     */
    @POST("get-geofence-group-list")
    Call<GetVehicleGroupList.GetVehicleGroupListResponse> getVehicleGroupList(@Body GetVehicleGroupList getVehicleGroupList);

    /**
     * Reads GetLiveDriverDetails, the same model that live-driver-details returns, so
     * nearby-vehicle and live-driver replies share one shape.
     */
    @POST("get-nearest-vehicles")
    Call<GetLiveDriverDetails> getNearByPlaceVehicle(@Body HashMap<String,String> getNearByPlaceVehicle);

    /**
     * get-vehicle-list, get-non-geofence-vehicles and get-vehicle-geofence-basic-list are all
     * bodyless POSTs read into GetGeofenceGroupList. One model change affects all three.
     */
    @POST("get-vehicle-list")
    Call<GetGeofenceGroupList> getVehicleSortList();

    /**
     * A bodyless POST whose reply is read into VehicleShortResponse rather than into the
     * GetGeofenceGroupList used by its neighbours.
     */
    @POST("get-all-vehicle")
    Call<VehicleShortResponse> getVehicleShortDetail();

    @POST("get-non-geofence-vehicles")
    Call<GetGeofenceGroupList> getNonGeofenceVehicles();

    @POST("get-vehicle-geofence-basic-list")
    Call<GetGeofenceGroupList> getVehicleGeofenceBasicList();

    /**
     * Same path as getVehicleGeofencelist above, but sends an empty body and parses into
     * GetVehicleGeofenceList.
     */
    @POST("vehicle-geofence-list")
    Call<GetVehicleGeofenceList> getVehicleGeoFenceList();

    @POST("get-geofence-group-list")
    Call<GetGroupGeoFenceList> getGroupGeoFenceList();

    @POST("get-group")
    Call<GetGroup.GetGroupResponse> getGroup(@Body GetGroup getgroup);

    /**
     * Unlike most methods here, the group add, delete and update calls take four header values
     * from the caller. Retrofit binds each one by its annotation name, not by parameter position,
     * and omits any header whose value is null.
     */
    @POST("add-group")
    Call<AddGroup.AddGroupResponse> addGroup(@Header("device_type") String deviceTypeAndroidIos,
                                             @Header("user_id") String userId, @Header("company_id") String companyId,
                                             @Header("x-access-token") String token, @Body AddGroup addGroup);

    /**
     * Uses the same four header parameters in the same order as addGroup, so callers can pass one
     * set of values to each group call.
     */
    @POST("delete-group")
    Call<DeleteGroup.DeleteGroupResponse> deleteGroup(@Header("device_type") String deviceTypeAndroidIos,
                                                      @Header("user_id") String userId, @Header("company_id") String companyId,
                                                      @Header("x-access-token") String token, @Body DeleteGroup deleteGroup);

    /**
     * Sends the same header set as addGroup and deleteGroup, with an UpdateGroup body.
     */
    @POST("update-group")
    Call<UpdateGroup.UpdateGroupResponse> updateGroup(@Header("device_type") String deviceTypeAndroidIos,
                                                      @Header("user_id") String userId, @Header("company_id") String companyId,
                                                      @Header("x-access-token") String token, @Body UpdateGroup updateGroup);

    /**
     * Combines the explicit per-call headers with a HashMap body. The keys that identify the order
     * are free-form strings chosen by the caller.
     */
    @POST("get-single-order")
    Call<GetSingleOrder.GetSingleOrderResponse> getSingleOrder(@Header("device_type") String deviceTypeAndroidIos,
                                                               @Header("user_id") String userId, @Header("company_id") String companyId,
                                                               @Header("x-access-token") String token, @Body HashMap<String,String> getSingleOrder);

    /**
     * addOrder and updateOrder both send AddOrder and read AddOrderResponse, so an edited order
     * reuses the creation model.
     */
    @POST("add-order")
    Call<AddOrder.AddOrderResponse> addOrder(@Body AddOrder addOrder);

    @POST("get-order")
    Call<GetOrder.GetOrderResponse> getOrder(@Body GetOrder getOrder);

    /**
     * Sends the AssignOrder model to assign-order and reads its nested AssignOrderResponse.
     */
    @POST("assign-order")
    Call<AssignOrder.AssignOrderResponse> assignOrder(@Body AssignOrder assignOrder);

    @POST("order-by-vehicle")
    Call<OrderByVehicle.OrderByVehicleResponse> getOrderByVehicle(@Body OrderByVehicle orderByVehicle);

    @POST("update-order")
    Call<AddOrder.AddOrderResponse> updateOrder(@Body AddOrder updateOrder);

    @POST("delete-order")
    Call<DeleteOrder.DeleteOrderResponse> deleteOrder(@Body DeleteOrder deleteOrder);

    /**
     * The report and chart calls that follow each post a filter model and read that model's nested
     * response. None of them shares request types.
     */
    @POST("get-vehicle-detail-report")
    Call<GetVehicleDetailReport.GetVehicleDetailReportResponse> getVehicleDetailReport(@Body GetVehicleDetailReport getVehicleDetailReport);

    @POST("get-trip-ignition-summary")
    Call<GetIgnitionSummary.GetIgnitionSummaryResponse> getIgnitionSummary(@Body GetIgnitionSummary getIgnitionSummary);

    @POST("get-vehicle-ignition-chart-data")
    Call<GetIgnitionGraph.GetIgnitionGraphResponse> getIgnitionGraph(@Body GetIgnitionGraph getIgnitionGraph);

    @POST("get-vehicle-speed-chart-data")
    Call<GetSpeedGraph.GetSpeedGraphResponse> getSpeedGraph(@Body GetSpeedGraph getSpeedGraph);

    @POST("get-stoppage-report")
    Call<GetStoppageReport.GetStoppageReportResponse> getStoppageReport(@Body GetStoppageReport getStoppageReport);

    @POST("get-ac-misuse-report")
    Call<GetVehicleAcMisuseReport.GetVehicleAcMisuseReportResponse> getVehicleAcMisuseReport(@Body GetVehicleAcMisuseReport getVehicleAcMisuseReport);

    /**
     * Takes a HashMap body and reads GetLiveDriverDetails, the same response model as
     * getNearByPlaceVehicle.
     */
    @POST("live-driver-details")
    Call<GetLiveDriverDetails> getLiveDriverDetails(@Body HashMap<String,String> getLiveDriverDetails);

    @POST("get-assign-check-list")
    Call<GetAssignCheckList.GetAssignCheckListResponse> getAssignCheckList(@Body GetAssignCheckList getAssignCheckList);

    /**
     * add-assign-check-list and edit-inspection-assign both send AddAssignCheckList and read
     * AddAssignCheckListResponse. Only the path decides between creating and editing.
     */
    @POST("add-assign-check-list")
    Call<AddAssignCheckList.AddAssignCheckListResponse> addAssignCheckList(@Body AddAssignCheckList addAssignCheckList);

    /**
     * addInspection and updateInspection share AddInspection and its response, so an update
     * resends the full creation model.
     */
    @POST("add-inspection")
    Call<AddInspection.AddInspectionResponse> addInspection(@Body AddInspection addInspection);

    /**
     * Inspection results and service results come from parallel endpoints, each with its own
     * request and nested response model.
     */
    @POST("get-inspection-result")
    Call<GetInspectionResult.GetInspectionResultResponse> getInspectionResult(@Body GetInspectionResult getInspectionResult);

    @POST("get-service-result")
    Call<GetServiceResult.GetServiceResultResponse> getServiceResult(@Body GetServiceResult getServiceResult);

    @POST("update-inspection")
    Call<AddInspection.AddInspectionResponse> updateInspection(@Body AddInspection getInspectionResult);

    @POST("get-single-inspection")
    Call<GetSingleInspection.GetSingleInspectionResponse> getSingleInspection(@Body GetSingleInspection getSingleInspection);

    @POST("delete-inspection")
    Call<DeleteInspection.DeleteInspectionResponse> deleteInspection(@Body DeleteInspection deleteInspection);

    /**
     * delete-assignment and delete-vehicle-assignment use separate models and paths, and the
     * server handles each on its own.
     */
    @POST("delete-assignment")
    Call<DeleteAssignment.DeleteAssignmentResponse> deleteAssignment(@Body DeleteAssignment deleteAssignment);

    @POST("get-inspection")
    Call<GetInspection.GetInspectionResponse> getInspection(@Body GetInspection getInspection);

    @POST("delete-vehicle-assignment")
    Call<DeleteVehicleAssignment.DeleteVehicleAssignmentResponse> deleteVehicleAssignment(@Body DeleteVehicleAssignment deleteVehicleAssignment);

    @POST("add-checklist")
    Call<AddChecklist.AddChecklistResponse> addChecklist(@Body AddChecklist addChecklist);

    @POST("get-service-list")
    Call<GetServiceList.GetServiceListResponse> getServiceList(@Body GetServiceList getServiceList);

    @POST("get-checklist")
    Call<GetCheckList.GetCheckListResponse> getCheckList(@Body GetCheckList getCheckList);

    /**
     * A bodyless GET read into CheckListModel, while get-checklist above posts a GetCheckList body
     * and reads a nested response.
     */
    @GET("get-checklist-list")
    Call<CheckListModel> getChecklistList();

    @POST("get-single-checklist")
    Call<GetSingleCheckList.GetSingleCheckListResponse> getSingleCheckList(@Body GetSingleCheckList getSingleCheckList);

    @POST("update-checklist")
    Call<UpdateCheckList.UpdateCheckListResponse> updateCheckList(@Body UpdateCheckList updateCheckList);

    @POST("delete-checklist")
    Call<DeleteCheckList.DeleteCheckListResponse> deleteCheckList(@Body DeleteCheckList deleteCheckList);

    @POST("edit-inspection-assign")
    Call<AddAssignCheckList.AddAssignCheckListResponse> editAssignCheckList(@Body AddAssignCheckList addAssignCheckList);

    /**
     * The message calls come in two sets. This GET and the HashMap-bodied calls below use
     * ThreadListModel, MessageModel and CommonResponseModel, while the typed overloads further
     * down use GetMessage and SendMessage.
     */
    @GET("get-message-thread")
    Call<ThreadListModel> getMessageThread();

    /**
     * get-message is overloaded. A HashMap argument selects this version and MessageModel, while a
     * GetMessage argument selects the later one and GetMessageResponse.
     */
    @POST("get-message")
    Call<MessageModel> getMessage(@Body HashMap<String,String> getMessage);

    /**
     * Reads CommonResponseModel, the same generic reply type as updateDeviceToken at the end.
     */
    @POST("read-message")
    Call<CommonResponseModel> getReadMessage(@Body HashMap<String,String> getReadMessage);

    /**
     * send-message is overloaded the same way as get-message. A HashMap argument selects this
     * version, which reads MessageModel.MessageModelResponse.
     */
    @POST("send-message")
    Call<MessageModel.MessageModelResponse> sendMessage(@Body HashMap<String,String> getMessage);

    @POST("get-single-place-details")
    Call<GetSinglePlaceDetails.GetSinglePlaceDetailsResponse> getSinglePlaceDetail(@Body GetSinglePlaceDetails getSinglePlaceDetails);

    @POST("vehicle-report")
    Call<GetVehicleReport.GetVehicleReportResponse> getVehicleReport(@Body GetVehicleReport getVehicleReport);

    @POST("driver-report")
    Call<GetDriverReport.GetDriverReportResponse> getDriverReport(@Body GetDriverReport getDriverReport);

    /**
     * Posts to get-user-role, while the bodyless user-role GET further down reads a different
     * model, UserRole.
     */
    @POST("get-user-role")
    Call<GetUserRole.GetUserRoleResponse> getUserRole(@Body GetUserRole getUserRole);

    /**
     * addUser and updateUser share AddUser and AddUserResponse, so the path alone separates create
     * from edit.
     */
    @POST("add-user")
    Call<AddUser.AddUserResponse> addUser(@Body AddUser addUser);

    @POST("update-user")
    Call<AddUser.AddUserResponse> updateUser(@Body AddUser addUser);

    @POST("get-user")
    Call<GetUser.GetUserResponse> getUser(@Body GetUser getUser);

    @POST("get-single-user")
    Call<GetSingleUser.GetSingleUserResponse> getSingleUser(@Body GetSingleUser getSingleUser);

    @POST("delete-user")
    Call<DeleteUser.DeleteUserResponse> deleteUser(@Body DeleteUser deleteUser);

    @POST("user-report")
    Call<GetUserReport.GetUserReportResponse> getUserReport(@Body GetUserReport getUserReport);

    @POST("get-user-details")
    Call<GetUserDetails.GetUserDetailsResponse> getUserDetails(@Body GetUserDetails getUserDetails);

    @POST("get-vehicle-inspection-report")
    Call<GetVehicleInspectionReport.GetVehicleInspectionReportResponse> getVehicleInspectionReport(@Body GetVehicleInspectionReport getVehicleInspectionReport);

    @POST("single-group-details")
    Call<GetSingleGroupDetails.GetSingleGroupDetailsResponse> getSingleGroupDetails(@Body GetSingleGroupDetails getSingleGroupDetails);

    @POST("trip-report")
    Call<GetTripReport.GetTripReportResponse> getTripReport(@Body GetTripReport getTripReport);

    /**
     * The role calls pair a request model with its nested response. create-role further down
     * follows the same pattern.
     */
    @POST("delete-role")
    Call<DeleteRole.DeleteRoleResponse> deleteRole(@Body DeleteRole deleteRole);

    @POST("get-single-role")
    Call<GetSingleRole.GetSingleRoleResponse> getSingleRole(@Body GetSingleRole getSingleRole);

    @POST("update-role")
    Call<UpdateRole.UpdateRoleResponse> updateRole(@Body UpdateRole updateRole);

    /**
     * A bodyless GET read into GetRouteModel. addRoute and updateRoute share AddRoute and its
     * response.
     */
    @GET("get-route")
    Call<GetRouteModel> getroute();

    @POST("add-route")
    Call<AddRoute.AddRouteResponse> addRoute(@Body AddRoute addRoute);

    /**
     * addPlace and updatePlace share AddPlace and AddPlaceResponse. deletePlace uses its own
     * DeletePlace model.
     */
    @POST("add-place")
    Call<AddPlace.AddPlaceResponse> addPlace(@Body AddPlace addPlace);

    @GET("user-role")
    Call<UserRole> userRole();

    @GET("get-all-receiver")
    Call<GetAllReceiver> getAllReceiver();

    @POST("get-place")
    Call<GetPlace.GetPlaceResponse> GetPlace(@Body GetPlace getPlace);

    @POST("delete-place")
    Call<DeletePlace.DeletePlaceResponse> deletePlace(@Body DeletePlace deletePlace);

    @POST("update-place")
    Call<AddPlace.AddPlaceResponse> updatePlace(@Body AddPlace addPlace);

    @POST("update-route")
    Call<AddRoute.AddRouteResponse> updateRoute(@Body AddRoute addRoute);

    @POST("delete-route")
    Call<DeleteRoute.DeleteRouteResponse> deleteRoute(@Body DeleteRoute deleteRoute);

    @POST("create-role")
    Call<CreateRole.CreateRoleResponse> createRole(@Body CreateRole createRole);

    /**
     * getLeave and the GetLeave overload of getLeaveDetails read the same GetLeaveResponse type
     * from different paths.
     */
    @POST("get-leave")
    Call<GetLeave.GetLeaveResponse> getLeave(@Body GetLeave getLeave);

    /**
     * getLeaveDetails is overloaded across two paths. A GetDriverAttendanceReport argument selects
     * get-driver-attendance-report, and a GetLeave argument selects get-leave-details.
     */
    @POST("get-driver-attendance-report")
    Call<GetDriverAttendanceReport.GetDriverAttendanceReportResponse> getLeaveDetails(@Body GetDriverAttendanceReport getLeave);

    @POST("get-leave-details")
    Call<GetLeave.GetLeaveResponse> getLeaveDetails(@Body GetLeave getLeaveDetail);

    /**
     * Sends a LeaveModel and reads the nested LeaveModelResponse from approve-leave.
     */
    @POST("approve-leave")
    Call<LeaveModel.LeaveModelResponse> approveLeave(@Body LeaveModel leaveModel);

    @POST("driver-performance")
    Call<GetDriverPerformance.GetDriverPerformanceResponse> getDriverPerformance(@Body GetDriverPerformance getDriverPerformance);

    /**
     * A bodyless GET read into a top-level GetGeoRadius model.
     */
    @GET("get-geo-radius")
    Call<GetGeoRadius> GetGeoRadius();

    @GET("free-driver")
    Call<FreeDriver> GetFreeDriver();

    /**
     * Posts only CompanyModel.Data but reads a whole CompanyModel, the same type companySettings
     * and getCompany return.
     */
    @POST("update-compnay")
    Call<CompanyModel> updateCompany(@Body CompanyModel.Data companyData);

    /**
     * A GetMessage argument selects this get-message overload and parses the reply into
     * GetMessage.GetMessageResponse instead of MessageModel.
     */
    @POST("get-message")
    Call<GetMessage.GetMessageResponse> getMessage(@Body GetMessage getSingleDriver);

    /**
     * A SendMessage argument selects this send-message overload, which reads
     * SendMessage.SendMessageResponse.
     */
    @POST("send-message")
    Call<SendMessage.SendMessageResponse> sendMessage(@Body SendMessage addAssignCheckList);

    /**
     * Request and reply use two separate top-level types, GetNotification and
     * GetNotificationResponse.
     */
    @POST("get-notification")
    Call<GetNotificationResponse> getNotification(@Body GetNotification getNotificationRequest);

    /**
     * Sends ShiftModel and reads ShiftResponseModel, the same pair used by getSingleShift and
     * updateShift.
     */
    @POST("add-shift")
    Call<ShiftResponseModel> addShift(@Body ShiftModel addShift);

    /**
     * The dashboard and module lists are bodyless GETs, each read into its own top-level response
     * model.
     */
    @GET("get-dashboard-detail")
    Call<GetDashboardDetailResponse> getDashboardDetail();

    @GET("get-all-module")
    Call<GetAllModuleResponse> getAllModule();

    /**
     * The reply is parsed into AddShiftModel, the same type sent as the body.
     */
    @POST("assign-shift-to-vehicle")
    Call<AddShiftModel> addShiftToVehicle(@Body AddShiftModel addShiftModel);

    @POST("update-shift")
    Call<ShiftResponseModel> updateShift(@Body ShiftModel updateShift);

    /**
     * Deletion also sends a full ShiftModel. The server picks which fields identify the shift.
     */
    @POST("delete-shift")
    Call<DeleteShiftResponseModel> deleteShift(@Body ShiftModel deleteShift);

    /**
     * Update posts only ManageAlertResponseModel.Data and reads back the whole model.
     * get-user-alert-setting below is a bodyless POST read into the same model.
     */
    @POST("update-user-alert-setting")
    Call<ManageAlertResponseModel> updateAlertSetting(@Body ManageAlertResponseModel.Data data);

    @POST("get-user-alert-setting")
    Call<ManageAlertResponseModel> getAlertSetting();

    /**
     * Sends a HashMap body with caller-chosen keys and reads the shared CommonResponseModel reply.
     */
    @POST("update-admin-fcm")
    Call<CommonResponseModel> updateDeviceToken(@Body HashMap<String,String> updateDeviceToken);


}
