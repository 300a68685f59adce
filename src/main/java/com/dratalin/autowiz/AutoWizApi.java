/*
 * Declares the client's HTTP API as a Retrofit 1 service interface. A RestAdapter builds the
 * implementation, and each method maps to one request whose verb, path, query parameters and body
 * come from its annotations. Every method but one returns void and takes a Callback as its last
 * argument, so results and failures arrive on that callback and not as a return value. The single
 * exception is one refreshAccessToken overload, which blocks and returns its result. Request
 * objects go through the adapter's converter, and response JSON is mapped into the Callback's type
 * argument.
 */
package com.dratalin.autowiz;

import com.google.gson.JsonObject;
import com.dratalin.autowiz.model.AlertThresoldRequest;
import com.dratalin.autowiz.model.AntiTheftAlarmResponse;
import com.dratalin.autowiz.model.AntiTheftRequest;
import com.dratalin.autowiz.model.AppUpdateBO;
import com.dratalin.autowiz.model.BatteryVoltageRequest;
import com.dratalin.autowiz.model.BatteryVoltageResponse;
import com.dratalin.autowiz.model.CarMakerAndModelRequest;
import com.dratalin.autowiz.model.ChangePasswdResponse;
import com.dratalin.autowiz.model.ChangePasswordRequest;
import com.dratalin.autowiz.model.CountryListRequest;
import com.dratalin.autowiz.model.CurrencyBO;
import com.dratalin.autowiz.model.GetVehicleRatingDTC;
import com.dratalin.autowiz.model.DTCDetailsRequest;
import com.dratalin.autowiz.model.DTCPdfDataRequest;
import com.dratalin.autowiz.model.DefaultPurposeRequest;
import com.dratalin.autowiz.model.DeleteFuelLogBO;
import com.dratalin.autowiz.model.DeviceAlertCountResponse;
import com.dratalin.autowiz.model.DiagnosticTroubleList;
import com.dratalin.autowiz.model.DrivingScoreRequestModel;
import com.dratalin.autowiz.model.DrivingScoreResponseModel;
import com.dratalin.autowiz.model.EngineTypeRequest;
import com.dratalin.autowiz.model.EngineTypeResponseModel;
import com.dratalin.autowiz.model.FeedbackBO;
import com.dratalin.autowiz.model.FuelLogBO;
import com.dratalin.autowiz.model.FuelLogDetailsBO;
import com.dratalin.autowiz.model.FuelStatusRequestModel;
import com.dratalin.autowiz.model.GetDeviceAlertThresholdResponse;
import com.dratalin.autowiz.model.GetUserPreferenceResponse;
import com.dratalin.autowiz.model.GetVehicleRatingRequest;
import com.dratalin.autowiz.model.GetVehicleRatingResponse;
import com.dratalin.autowiz.model.HealthResponse;
import com.dratalin.autowiz.model.IncrementalTripSummaryBO;
import com.dratalin.autowiz.model.LoginBO;
import com.dratalin.autowiz.model.MakeModelResponseV2;
import com.dratalin.autowiz.model.MileageCalibrationBO;
import com.dratalin.autowiz.model.NotificationListRequest;
import com.dratalin.autowiz.model.NotificationListResponse;
import com.dratalin.autowiz.model.NotificationSettingRequest;
import com.dratalin.autowiz.model.NotificationSettingResponse;
import com.dratalin.autowiz.model.RegistrationRequestModel;
import com.dratalin.autowiz.model.RegistrationsModel;
import com.dratalin.autowiz.model.Response;
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.model.SetUserPreferenceRequest;
import com.dratalin.autowiz.model.SigninRequestModel;
import com.dratalin.autowiz.model.SubscriptionBO;
import com.dratalin.autowiz.model.SubscriptionRenewLogBO;
import com.dratalin.autowiz.model.TrackCheckResponse;
import com.dratalin.autowiz.model.TripAlertCount;
import com.dratalin.autowiz.model.UpdateTripStartEndAddressRequest;
import com.dratalin.autowiz.model.User;
import com.dratalin.autowiz.model.UserFeaturesRequest;
import com.dratalin.autowiz.model.UserFeaturesResponse;
import com.dratalin.autowiz.model.UserProfileRequest;
import com.dratalin.autowiz.model.UserProfileResponse;
import com.dratalin.autowiz.model.UserVehicle;
import com.dratalin.autowiz.model.VehicleDetailsRequestBO;
import com.dratalin.autowiz.model.VehicleDetailsResponseBO;
import com.dratalin.autowiz.model.VehicleMileageRequest;
import com.dratalin.autowiz.model.VehicleMileageResponse;
import com.dratalin.autowiz.model.VehicleProfileRequest;
import com.dratalin.autowiz.model.VehicleProfileResponse;
import com.dratalin.autowiz.model.VehicleRenameRequest;
import com.dratalin.autowiz.model.WifiSettingsBO;
import com.dratalin.autowiz.model.WifiSettingsUpdateBO;
import com.dratalin.autowiz.utils.AlarmRequest;
import com.dratalin.autowiz.utils.AuthTokenResponse;
import com.dratalin.autowiz.utils.CreateCarRequest;
import com.dratalin.autowiz.utils.CreateCarResponse;
import com.dratalin.autowiz.utils.DeleteRequest;
import com.dratalin.autowiz.utils.DeviceAlertResponse;
import com.dratalin.autowiz.utils.LinkCarRequest;
import com.dratalin.autowiz.utils.LinkCarResponse;
import com.dratalin.autowiz.utils.NotificationRequest;
import com.dratalin.autowiz.utils.NotificationTypeResponse;
import com.dratalin.autowiz.utils.NotificationsResponse;
import com.dratalin.autowiz.utils.PlacesRequest;
import com.dratalin.autowiz.utils.PlacesResponse;
import com.dratalin.autowiz.utils.TripDetailCustomResponse;
import com.dratalin.autowiz.utils.TripDetailsByResponse;
import com.dratalin.autowiz.utils.TripDrivingAlert;
import com.dratalin.autowiz.utils.TripEndPoint;
import com.dratalin.autowiz.utils.TripHistory;
import com.dratalin.autowiz.utils.TripIDRequest;
import com.dratalin.autowiz.utils.TripRequest;
import com.dratalin.autowiz.utils.TripResponse;
import com.dratalin.autowiz.utils.TripResponseArray;
import com.dratalin.autowiz.utils.TripStartPoint;
import com.dratalin.autowiz.utils.TripStartTimeData;
import com.dratalin.autowiz.utils.TripStatistics;
import com.dratalin.autowiz.utils.TripSummary;
import com.dratalin.autowiz.utils.TripUrlResponse;
import com.dratalin.autowiz.utils.UserLocations;
import com.dratalin.autowiz.utils.VehicleHealthResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Holds no state of its own. Each path begins with a slash and is appended to whatever endpoint
 * the RestAdapter that creates the instance was given.
 */
public interface AutoWizApi {

    /**
     * Seven calls sit under /app/v1: login, registrations, forgotPasswordLink, createVehicle,
     * registerUser, findDevice and getDtcDetailsByCode. Most other calls sit under /rest/app/v1,
     * and the prefix is the only difference this interface makes between the two groups.
     */
    @POST("/app/v1/login.json")
    void doLogin(@Body LoginBO loginBO, Callback<AuthTokenResponse> responseCallback);

    /**
     * The reply stays a raw Gson JsonObject, so the caller reads fields by name and not through a
     * model class. forgotPassword, registerUser, signout, deleteVehicle, linkDevice, delinkDevice
     * and setDeviceAlertThreshold do the same.
     */
    @POST("/app/v1/registrations.json")
    void doRegistrations(@Body RegistrationsModel registrationsModel,
                         Callback<JsonObject> responseCallback);

    @POST("/app/v1/forgotPasswordLink.json")
    void forgotPassword(@Body SigninRequestModel signinRequestModel,
                        Callback<JsonObject> responseCallback);

    /**
     * The end-time lookup decodes into the same TripStartTimeData payload as the start-time lookup
     * below, so one model reads both. The parameter named TripResponse is only a name: Retrofit
     * reads the Callback's type argument to choose what to deserialize into.
     */
    @POST("/rest/app/v1/getTripEndTimeById.json")
    void getTripEndTimeByID(@Body TripIDRequest tripIDRequest,
                            Callback<TripResponse<TripStartTimeData>> TripResponse);

    @POST("/rest/app/v1/getTripStartTimeById.json")
    void getTripStartTimeByID(@Body TripIDRequest tripIDRequest,
                              Callback<TripResponse<TripStartTimeData>> TripResponse);


    /**
     * Replies with ResponseBO, the result type shared with updateFuelSettings, addFuelExpense,
     * deleteFuelLog, updateFuelExpense and updateWifiSettings.
     */
    @POST("/app/v1/createVehicle.json")
    void addVehicleNew(@Body CreateCarRequest carRequest,
                       Callback<ResponseBO> responseCallback);

    /**
     * signout and commonSignout post the same User body to the same path. They differ only in how
     * the reply is decoded: JsonObject here and the Response model in the next method, so a caller
     * picks whichever shape it needs.
     */
    @POST("/rest/app/v1/signout.json")
    void signout(@Body User user, Callback<JsonObject> jsonObjectCallback);

    @POST("/rest/app/v1/signout.json")
    void commonSignout(@Body User user, Callback<Response> responseCallback);

    @POST("/app/v1/registerUser.json")
    void registerUser(@Body RegistrationRequestModel requestModel,
                      Callback<JsonObject> jsonObjectCallback);


    /**
     * Posts to findDevice with a LinkCarRequest and returns a LinkCarResponse. The /rest
     * linkDevice call further down is a separate request with a TripRequest body.
     */
    @POST("/app/v1/findDevice.json")
    void linkVehicle(@Body LinkCarRequest linkCarRequest,
                     Callback<LinkCarResponse> responseCallback);


    /**
     * Recording status is written and read with the same TripRequest body, but the replies differ.
     * The setter decodes a TrackCheckResponse and the getter a CreateCarResponse, so each must be
     * read through its own model.
     */
    @POST("/rest/app/v1/setTripRecordStatus.json")
    void setTripRecordStatus(@Body TripRequest request, Callback<TrackCheckResponse> responseCallback);

    @POST("/rest/app/v1/getTripRecordStatus.json")
    void getTripRecordStatus(@Body TripRequest request, Callback<CreateCarResponse> responseCallback);

    /**
     * Replies with CreateCarResponse. getFuelTypeEngineCC near the end sends the same
     * EngineTypeRequest but decodes into EngineTypeResponseModel and adds a fixed Content-Type
     * header.
     */
    @POST("/rest/app/v1/setFuelTypeEngineCC.json")
    void setFuelTypeEngineCC(@Body EngineTypeRequest request, Callback<CreateCarResponse> responseCallback);

    /**
     * A GET whose eleven fields all travel as query parameters, with no body. Int arguments are
     * written as their text form, and the registrationNo key is filled from carPlateNo. The
     * Callback uses TripResponse without a type argument.
     */
    @GET("/customer/serviceBookAPI")
    void bookService(@Query("parentId") int parentId, @Query("pickUpDrop") int pickUpDrop,
                     @Query("serviceType") int servicetype, @Query("mobile") String mobile,
                     @Query("dateOfService") String dateOfService, @Query("name") String name,
                     @Query("customerEmail") String customerEmail,
                     @Query("registrationNo") String carPlateNo, @Query("cityId") int cityId,
                     @Query("modelId") int modelId, @Query("comments") String comments,
                     Callback<TripResponse> responseCallback);

    /**
     * The city key is filled from a String argument named cityId, whereas bookService passes
     * cityId as an int.
     */
    @GET("/customer/validateCoupon")
    void validateServiceCoupon(@Query("couponCode") String couponCode, @Query("email") String email,
                               @Query("phone") String phone, @Query("city") String cityId,
                               Callback<TripResponse> callback);

    /**
     * The make, model, city, booking and invoice lookups are all GETs under /customer or the root
     * path, each decoded into TripResponse without a type argument. The make id here is a String,
     * unlike the int modelId that bookService takes.
     */
    @GET("/customer/getModel")
    void getServiceCarModel(@Query("makeId") String makId, Callback<TripResponse> callback);

    @GET("/customer/getMake")
    void getServiceCarMake(Callback<TripResponse> callback);

    @GET("/getAllCities")
    void getServiceCities(Callback<TripResponse> callback);

    @GET("/getCustomerBookings")
    void getServiceBookings(@Query("mobile") String mobile, Callback<TripResponse> callback);

    @GET("/customer/getInvoice")
    void getBookingInvoice(@Query("bookingId") String bookingId, Callback<TripResponse> callback);


    /**
     * Password grant: grant type, client id, client secret, user name and password all go as query
     * parameters of a GET. The reply is parsed into AuthTokenResponse, the same type doLogin
     * returns.
     */
    @GET("/oauth/token")
    void getAccessToken(@Query("grant_type") String grantType,
                        @Query("client_id") String clientId,
                        @Query("client_secret") String clientSecret,
                        @Query("username") String username, @Query("password") String password,
                        Callback<AuthTokenResponse> responseCallback);

    /**
     * Asynchronous refresh. It sends the same /oauth/token GET but with refresh_token in place of
     * username and password, and reports the result through the callback.
     */
    @GET("/oauth/token")
    void refreshAccessToken(@Query("grant_type") String grantType,
                            @Query("client_id") String clientId,
                            @Query("client_secret") String clientSecret,
                            @Query("refresh_token") String refreshToken,
                            Callback<AuthTokenResponse> authResponse);

    /**
     * Synchronous overload. With no Callback, Retrofit 1 runs the request on the calling thread
     * and returns the decoded AuthTokenResponse. It throws RetrofitError on a network or HTTP
     * failure, so it suits only a thread that may block.
     */
    @GET("/oauth/token")
    AuthTokenResponse refreshAccessToken(@Query("grant_type") String grantType,
                                         @Query("client_id") String clientId,
                                         @Query("client_secret") String clientSecret,
                                         @Query("refresh_token") String refreshToken);

    /**
     * The setter and getter share the NotificationSettingRequest body and
     * NotificationSettingResponse reply, so only the path decides whether the server stores or
     * returns the settings.
     */
    @POST("/rest/app/v1/setNotificationSettings.json")
    void setNotificationSettings(@Body NotificationSettingRequest settingRequest,
                                 Callback<NotificationSettingResponse> responseCallback);

    @POST("/rest/app/v1/getNotificationSettings.json")
    void getNotificationSettings(@Body NotificationSettingRequest settingRequest,
                                 Callback<NotificationSettingResponse> responseCallback);

    /**
     * TripRequest is the body for many unrelated calls: locations, notifications, trip history,
     * statistics, vehicle deletion and linking, and health reports. One request type is therefore
     * shared across many endpoints.
     */
    @POST("/rest/app/v1/getUserLocations.json")
    void getUserLocations(@Body TripRequest request,
                          Callback<TripResponseArray<UserLocations>> responseCallback);

    /**
     * Posts a NotificationListRequest to getNNotifications, unlike getUserNotifications below,
     * which posts a TripRequest.
     */
    @POST("/rest/app/v1/getNNotifications.json")
    void getNumOfNotifications(@Body NotificationListRequest request,
                               Callback<TripResponseArray<NotificationListResponse>> responseCallback);

    /**
     * Places and notifications follow one add/delete pattern. Additions post a PlacesRequest or a
     * NotificationRequest, deletions post the shared DeleteRequest, and all four calls decode into
     * PlacesResponse.
     */
    @POST("/rest/app/v1/addUserLocation.json")
    void addUserPlaces(@Body PlacesRequest request,
                       Callback<PlacesResponse> responseCallback);

    @POST("/rest/app/v1/deleteUserLocation.json")
    void deleteUserPlaces(@Body DeleteRequest request,
                          Callback<PlacesResponse> responseCallback);

    @POST("/rest/app/v1/getUserNotifications.json")
    void getUserNotifications(@Body TripRequest request,
                              Callback<TripResponseArray<NotificationsResponse>> responseCallback);

    @POST("/rest/app/v1/addUserNotification.json")
    void addNotification(@Body NotificationRequest request,
                         Callback<PlacesResponse> responseCallback);

    @POST("/rest/app/v1/deleteUserNotification.json")
    void deleteNotification(@Body DeleteRequest request,
                            Callback<PlacesResponse> responseCallback);

    /**
     * Completed trips also come from getCompletedNTrips_new further down. Both calls post
     * TripRequest and decode into TripResponseArray of TripHistory, so the same model reads either
     * list.
     */
    @POST("/rest/app/v1/getCompletedTrips.json")
    void getTripHistory(@Body TripRequest request, Callback<TripResponseArray<TripHistory>> history);


    /**
     * Posts TripRequest to tripStartTime and tripEndTime. These are distinct from the
     * getTrip…TimeById calls near the top, which take a TripIDRequest and decode into
     * TripStartTimeData.
     */
    @POST("/rest/app/v1/tripStartTime.json")
    void getTripStartPoint(@Body TripRequest request, Callback<TripResponse<TripStartPoint>> startPoint);

    @POST("/rest/app/v1/tripEndTime.json")
    void getTripEndPoint(@Body TripRequest request, Callback<TripResponse<TripEndPoint>> endPoint);

    /**
     * Statistics come from three endpoints: by date range, with no range in the path, and by trip
     * id. All three decode into TripResponse of TripStatistics, so one model handles every
     * variant.
     */
    @POST("/rest/app/v1/getTripStatisticsByDateRange.json")
    void getTripStatsByDateRange(@Body TripRequest request, Callback<TripResponse<TripStatistics>> statistics);

    @POST("/rest/app/v1/getTripStatistics.json")
    void getTripStats(@Body TripRequest request, Callback<TripResponse<TripStatistics>> statistics);

    @POST("/rest/app/v1/getTripStatisticsById.json")
    void getTripStatisticsByID(@Body TripIDRequest idrequest, Callback<TripResponse<TripStatistics>> statistics);

    @POST("/rest/app/v1/getTripURL.json")
    void getTripURL(@Body TripRequest request, Callback<TripUrlResponse> url);

    /**
     * Lookups by trip id take a TripIDRequest instead of a TripRequest. getTripStatisticsByID,
     * getTripAlert and getUserTripByID follow the same rule.
     */
    @POST("/rest/app/v1/getDrivingAlertsById.json")
    void getTripDrivingAlertByID(@Body TripIDRequest request, Callback<TripResponse<TripDrivingAlert>> drivingAlert);

    /**
     * Fetching the profile wraps it in TripResponse, while updateUserProfile decodes a bare
     * UserProfileResponse. The two replies are therefore read at different nesting depths.
     */
    @POST("/rest/app/v1/getUserByEmail.json")
    void getUserProfile(@Body UserProfileRequest userProfileRequest, Callback<TripResponse<UserProfileResponse>> response);

    @POST("/rest/app/v1/updateUserProfile.json")
    void updateUserProfile(@Body UserProfileRequest userProfileRequest, Callback<UserProfileResponse> response);

    @POST("/rest/app/v1/changePassword.json")
    void changePassword(@Body ChangePasswordRequest changePasswordRequest, Callback<ChangePasswdResponse> response);

    /**
     * Getting and updating the vehicle profile share VehicleProfileRequest and
     * VehicleProfileResponse; only the path differs.
     */
    @POST("/rest/app/v1/getVehicleProfile.json")
    void getVehicleProfile(@Body VehicleProfileRequest vehicleProfileRequest, Callback<VehicleProfileResponse> response);

    @POST("/rest/app/v1/getUserFeatures.json")
    void getUserFeatures(@Body UserFeaturesRequest userFeaturesRequest, Callback<TripResponseArray<UserFeaturesResponse>> response);

    @POST("/rest/app/v1/updateVehicleProfile.json")
    void updateVehicleProfile(@Body VehicleProfileRequest vehicleProfileRequest, Callback<VehicleProfileResponse> response);

    /**
     * Renaming posts a VehicleRenameRequest and decodes a TripResponse without a type argument.
     * The delete, link and delink calls that follow post TripRequest and return a raw JsonObject.
     */
    @POST("/rest/app/v1/renameVehicle.json")
    void updateVehicleName(@Body VehicleRenameRequest vehicleRenameRequest, Callback<TripResponse> response);

    @POST("/rest/app/v1/deleteVehicle.json")
    void deleteVehicle(@Body TripRequest vehicleRequest, Callback<JsonObject> response);

    @POST("/rest/app/v1/linkDevice.json")
    void linkDevice(@Body TripRequest vehicleRequest, Callback<JsonObject> response);

    @POST("/rest/app/v1/delinkDevice.json")
    void delinkDevice(@Body TripRequest vehicleRequest, Callback<JsonObject> response);

    @POST("/rest/app/v1/updateTripStartEndAddress.json")
    void updateTripStartEndAddress(@Body UpdateTripStartEndAddressRequest request, Callback<TripResponse> response);

    @POST("/rest/app/v1/getCompletedNTrips_new.json")
    void getCompletedNTrips(@Body TripRequest request, Callback<TripResponseArray<TripHistory>> result);

    @POST("/rest/app/v1/getVehicleNames.json")
    void getVehicleNames(@Body TripRequest request, Callback<TripResponseArray<UserVehicle>> response);

    @POST("/rest/app/v1/setDefaultPurposeTag.json")
    void setDefaultPurpose(@Body DefaultPurposeRequest result, Callback<TripResponse> response);

    /**
     * The body is a plain String passed to the adapter's converter like any other body object, so
     * what goes on the wire depends on that converter.
     */
    @POST("/rest/app/v1/getNotificationTypes_new.json")
    void getNotificationTypes(@Body String s, Callback<TripResponseArray<NotificationTypeResponse>> response);

    /**
     * Takes a CountryListRequest, the same body getCountryList posts. setUserPreference uses its
     * own SetUserPreferenceRequest and decodes a TripResponse without a type argument.
     */
    @POST("/rest/app/v1/getUserPreference.json")
    void getUserPreference(@Body CountryListRequest result, Callback<TripResponse<GetUserPreferenceResponse>> response);

    @POST("/rest/app/v1/setUserPreference.json")
    void setUserPreference(@Body SetUserPreferenceRequest result, Callback<TripResponse> response);

    /**
     * Setting and getting the threshold share the AlertThresoldRequest body. The setter returns a
     * raw JsonObject, while the getter decodes a GetDeviceAlertThresholdResponse.
     */
    @POST("/rest/app/v1/setDeviceAlertThreshold.json")
    void setDeviceAlertThreshold(@Body AlertThresoldRequest result, Callback<JsonObject> response);

    @POST("/rest/app/v1/getDeviceAlertThreshold.json")
    void getDeviceAlertThreshold(@Body AlertThresoldRequest result, Callback<GetDeviceAlertThresholdResponse> response);

    @POST("/rest/app/v1/getTripSummary.json")
    void getTripSummary(@Body TripRequest result, Callback<TripResponseArray<TripSummary>> response);

    /**
     * Both health calls post TripRequest. The report decodes into VehicleHealthResponse, and
     * getVehicleHealthObservable posts to getVehicleHealthAlerts and decodes into HealthResponse,
     * delivered through a Callback like every other method.
     */
    @POST("/rest/app/v1/getVehicleHealthReport.json")
    void getVehicleHealth(@Body TripRequest result, Callback<TripResponse<VehicleHealthResponse>> response);

    @POST("/rest/app/v1/getVehicleHealthAlerts.json")
    void getVehicleHealthObservable(@Body TripRequest result, Callback<TripResponse<HealthResponse>> response);

    /**
     * Eight body types serve as both request and reply: AppUpdateBO, FeedbackBO, CurrencyBO,
     * FuelLogBO, SubscriptionBO, SubscriptionRenewLogBO, WifiSettingsBO and MileageCalibrationBO.
     * The object sent and the object decoded are separate instances of one class.
     */
    @POST("/rest/app/v1/getAppDetails.json")
    void getAppDetails(@Body AppUpdateBO result, Callback<AppUpdateBO> response);

    @POST("/rest/app/v1/getFeedback.json")
    void getFeedback(@Body FeedbackBO result, Callback<FeedbackBO> response);

    @POST("/rest/app/v1/giveFeedback.json")
    void giveFeedback(@Body FeedbackBO result, Callback<FeedbackBO> response);

    @POST("/rest/app/v1/getAllCountryCurrency.json")
    void getAllCountryCurrency(@Body CurrencyBO result, Callback<CurrencyBO> response);

    /**
     * Posts CurrencyBO, the same type used to list country currencies, but the reply is a
     * ResponseBO and not a CurrencyBO.
     */
    @POST("/rest/app/v1/updateFuelSettings.json")
    void updateFuelSettings(@Body CurrencyBO result, Callback<ResponseBO> response);

    /**
     * Adding and updating a fuel expense share FuelLogDetailsBO. Deletion uses DeleteFuelLogBO,
     * and reading the log posts and returns FuelLogBO.
     */
    @POST("/rest/app/v1/addFuelExpense.json")
    void addFuelExpense(@Body FuelLogDetailsBO result, Callback<ResponseBO> response);

    @POST("/rest/app/v1/deleteFuelLog.json")
    void deleteFuelLog(@Body DeleteFuelLogBO result, Callback<ResponseBO> response);

    @POST("/rest/app/v1/updateFuelExpense.json")
    void updateFuelExpense(@Body FuelLogDetailsBO result, Callback<ResponseBO> response);

    @POST("/rest/app/v1/getFuelLogDetails.json")
    void getFuelLogDetails(@Body FuelLogBO result, Callback<FuelLogBO> response);

    @POST("/rest/app/v1/getSubscriptionDetails.json")
    void getSubscriptionDetails(@Body SubscriptionBO result, Callback<SubscriptionBO> response);

    /**
     * Posts to storeRenewalRequest, and the stored SubscriptionRenewLogBO comes back as the reply
     * type.
     */
    @POST("/rest/app/v1/storeRenewalRequest.json")
    void logSubscriptionDetails(@Body SubscriptionRenewLogBO result, Callback<SubscriptionRenewLogBO> response);

    @POST("/rest/app/v1/getVehicleBatteryVoltage.json")
    void getBatteryVoltage(@Body BatteryVoltageRequest result, Callback<TripResponse<BatteryVoltageResponse>> response);

    /**
     * Posts to getVehicleMileageThreshold with a VehicleMileageRequest.
     */
    @POST("/rest/app/v1/getVehicleMileageThreshold.json")
    void getVehicleMileage(@Body VehicleMileageRequest result, Callback<VehicleMileageResponse> response);

    @POST("/rest/app/v1/getVehicleDetails.json")
    void getVehicleDetails(@Body VehicleDetailsRequestBO result, Callback<VehicleDetailsResponseBO> response);

    /**
     * Wifi settings are written with WifiSettingsUpdateBO but read back as WifiSettingsBO, so the
     * write body and the read reply are different classes.
     */
    @POST("/rest/app/v1/setWifiSettings.json")
    void updateWifiSettings(@Body WifiSettingsUpdateBO result, Callback<ResponseBO> response);

    @POST("/rest/app/v1/getWifiSettings.json")
    void getWifiSettings(@Body WifiSettingsBO result, Callback<WifiSettingsBO> response);

    /**
     * TripDetailsByResponse wraps the replies of three calls: alerts by trip, trip details by id
     * and the anti-theft alarm call, each with its own type argument.
     */
    @POST("/rest/app/v1/getTripAlerts.json")
    void getTripAlert(@Body TripIDRequest result, Callback<TripDetailsByResponse<DeviceAlertResponse>> response);

    @POST("/rest/app/v1/getTripDetailsById.json")
    void getUserTripByID(@Body TripIDRequest result, Callback<TripDetailsByResponse<TripDetailCustomResponse>> response);

    /**
     * Posts an AlarmRequest to setAntiTheftAlarm and decodes a TripDetailsByResponse of Integer.
     * Reading alarms back goes through getAntiTheftAlarms with an AntiTheftRequest.
     */
    @POST("/rest/app/v1/setAntiTheftAlarm.json")
    void getAlarmIDs(@Body AlarmRequest result, Callback<TripDetailsByResponse<Integer>> response);

    /**
     * getTripAlertsCount returns a TripResponseArray of TripAlertCount, while the date-range
     * variant decodes into a DeviceAlertCountResponse, so each is read through a different model.
     */
    @POST("/rest/app/v1/getTripAlertsCount.json")
    void getTripAlertsCount(@Body TripRequest result, Callback<TripResponseArray<TripAlertCount>> response);

    @POST("/rest/app/v1/getTripAlertsCountByDateRange.json")
    void getTripAlertsByDateRange(@Body TripRequest result, Callback<DeviceAlertCountResponse> response);

    @POST("/rest/app/v1/getAntiTheftAlarms.json")
    void getAntiTheftAlarms(@Body AntiTheftRequest result, Callback<AntiTheftAlarmResponse> response);

    /**
     * Both DTC calls decode into TripResponseArray of GetVehicleRatingDTC. The details call uses
     * the /app/v1 prefix and has no .json suffix, and getFuelTankLevel below also has no suffix.
     */
    @POST("/rest/app/v1/getPdfForDTC.json")
    void getDTCPdfFile(@Body DTCPdfDataRequest result, Callback<TripResponseArray<GetVehicleRatingDTC>> response);

    @POST("/app/v1/getDtcDetailsByCode")
    void getDTCDetails(@Body DTCDetailsRequest result, Callback<TripResponseArray<GetVehicleRatingDTC>> response);

    @POST("/rest/app/v1/getSafeDrivingScoreByWeekRange.json")
    void getDrivingScore(@Body DrivingScoreRequestModel result, Callback<TripResponseArray<DrivingScoreResponseModel>> response);

    /**
     * One of two v2 paths, the other being getVehicleMakerAndModels; every other versioned path
     * here is v1.
     */
    @POST("/rest/app/v2/getIncrementalTripSummary.json")
    void getIncrementalTripSummary(@Body TripRequest result, Callback<IncrementalTripSummaryBO> response);

    /**
     * Setting, getting and resetting mileage calibration all post and return MileageCalibrationBO,
     * so only the path selects the action.
     */
    @POST("/rest/app/v1/setMileageCalibrationSummary.json")
    void setMileageCalibrationSummary(@Body MileageCalibrationBO result, Callback<MileageCalibrationBO> response);

    @POST("/rest/app/v1/getMileageCalibrationSummary.json")
    void getMileageCalibrationSummary(@Body MileageCalibrationBO result, Callback<MileageCalibrationBO> response);

    @POST("/rest/app/v1/resetMileageCalibrationSummary.json")
    void resetMileageCalibrationSummary(@Body MileageCalibrationBO result, Callback<MileageCalibrationBO> response);

    @POST("/rest/app/v1/getFuelTypeEngineCC.json")
    @Headers({"Content-Type: application/json"})
    void getFuelTypeEngineCC(@Body EngineTypeRequest result, Callback<EngineTypeResponseModel> response);

    /**
     * getFuelStatus and getCountryList both decode into TripResponse without a type argument.
     */
    @POST("/rest/app/v1/getFuelTankLevel")
    void getFuelStatus(@Body FuelStatusRequestModel requestModel, Callback<TripResponse> callback);

    @POST("/rest/app/v1/getVehicleMakerSupportedCountries.json")
    void getCountryList(@Body CountryListRequest request, Callback<TripResponse> callback);

    @POST("/rest/app/v1/getFaultDataByVehicleName.json")
    @Headers({"Content-Type: application/json"})
    void getFaultDataByVehicleName(@Body TripRequest request, Callback<TripResponseArray<DiagnosticTroubleList>> callback);

    /**
     * The make-and-model list uses the v2 path and its own MakeModelResponseV2 reply.
     */
    @POST("/rest/app/v2/getVehicleMakerAndModels.json")
    void getVehicleMakerAndModelsV2(@Body CarMakerAndModelRequest carMakerAndModelRequest, Callback<MakeModelResponseV2> carResponse);

    @POST("/rest/app/v1/getVehicleRatingByVehicleId.json")
    void getVehicleRatingByVehicleId(@Body GetVehicleRatingRequest ratingRequest, Callback<GetVehicleRatingResponse> ratingResponse);

    /**
     * Sends the same /oauth/token password-grant GET as getAccessToken, with the same query keys
     * in the same order and the same callback type; only the method name and the callback
     * parameter name differ.
     */
    @GET("/oauth/token")
    void getAccessTokenApi(@Query("grant_type") String grantType,
                           @Query("client_id") String clientId,
                           @Query("client_secret") String clientSecret,
                           @Query("username") String username,
                           @Query("password") String password, Callback<AuthTokenResponse> jsonObjectCallback);
}
