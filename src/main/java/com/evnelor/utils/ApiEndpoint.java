/*
 * Declares the Retrofit interface through which the app reaches its backend. Each method maps to
 * one server script, and a Retrofit instance turns the interface into an implementation whose
 * calls build the HTTP request from the annotations. Every method returns Call<String>, so the
 * body reaches the caller as raw text, and the Retrofit instance needs a converter that yields
 * String. A returned Call sends nothing until execute() or enqueue() runs it, and each Call runs
 * only once, so a retry needs clone(). The methods share no state, and the order of requests is
 * left to the callers.
 */
package com.evnelor.utils;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiEndpoint {

    /**
     * Form-encoded POST: the three fields travel in the request body as key=value pairs rather
     * than in the URL, and Retrofit leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @POST("doctor_login.php")
    Call<String> doctorLogin(@Field("username") String username , @Field("password") String password , @Field("device_id") String device_id);

    @GET("get_clinic.php")
    Call<String> getClinic();

    /**
     * clinic_id is appended to the URL as a query parameter; a null argument drops the parameter
     * entirely rather than sending an empty value.
     */
    @GET("get_clinic_doctor_list.php")
    Call<String> getDoctorsByClinic(@Query("clinic_id") String clinic_id);

    @GET("get_doctor_list.php")
    Call<String> getDoctors();

    @GET("get_services.php")
    Call<String> getServices();

    @GET("get_doctor_detail.php")
    Call<String> getDoctorDetail(@Query("doctor_id") String doctor_id);

    @GET("get_appointment_dates.php")
    Call<String> getAppointmentDates(@Query("doctor_id") String doctor_id);

    /**
     * Booking is a GET, so all fifteen values are URL-encoded into the query string. The keys are
     * sent exactly as written, including appoinment_date, appoinment_purpose and appoinment_time,
     * so renaming one changes the request the server gets.
     */
    @GET("appointment.php")
    Call<String> bookAppointment(@Query("patient_id") String patient_id,
                                         @Query("doctor_id") String doctor_id,
                                         @Query("clinic_id") String clinic_id,
                                         @Query("patient_name") String patient_name,
                                         @Query("patient_number") String patient_number,
                                         @Query("who_is_patient") String who_is_patient,
                                         @Query("patient_age") String patient_age,
                                         @Query("gender") String gender,
                                         @Query("height") String height,
                                         @Query("weight") String weight,
                                         @Query("blood_group") String blood_group,
                                         @Query("health_issue") String health_issue,
                                         @Query("appoinment_date") String appoinment_date,
                                         @Query("appoinment_purpose") String appoinment_purpose,
                                         @Query("appoinment_time") String appoinment_time);


    /**
     * History is looked up by the patient's mobile number through patient_mob, not by patient_id.
     */
    @GET("get_medical_history.php")
    Call<String> getMedicalHistory(@Query("patient_mob") String patient_mob);

    @GET("search_doctor.php")
    Call<String> searchDoctors(@Query("search_key") String search_key);

    @GET("search_patient.php")
    Call<String> searchPatients(@Query("search_key") String search_key);

    @GET("get_review_rating.php")
    Call<String> getReviewList(@Query("patient_id") String patient_id ,
                               @Query("doctor_id") String doctor_id);

    @GET("doctor_appointment_list.php")
    Call<String> getDoctorAppointmentList(@Query("doctor_id") String doctor_id ,
                                          @Query("date") String date);


    @GET("get_appointments.php")
    Call<String> getAppointmentList(@Query("doctor_id") String doctor_id ,
                                    @Query("clinic_id") String clinic_id);

    /**
     * All three values are Strings, so a null status or doctor_id is simply missing from the URL
     * instead of being sent empty.
     */
    @GET("set_patient_status.php")
    Call<String> setPatientStatus(@Query("patient_id") String patient_id ,
                                  @Query("status") String status,
                                  @Query("doctor_id") String doctor_id);

    @GET("patient_login.php")
    Call<String> submitPatientMobile(@Query("patient_name") String patient_name ,
                                     @Query("patient_mob") String patient_mob,
                                     @Query("device_id") String device_id);


    /**
     * receiver_type is a primitive int, so it is always present; passing 0, for example, puts
     * receiver_type=0 in the URL.
     */
    @GET("send_text_msg.php")
    Call<String> sendTextMessage(@Query("sender_id") String sender_id ,
                                 @Query("message") String message,
                                 @Query("receiver_id") String receiver_id,
                                 @Query("receiver_type") int receiver_type);



    @Multipart
    @POST("send_img_msg.php")
    Call<String> sendImageMessage(@Query("sender_id") String sender_id,
                                  @Part MultipartBody.Part file,
                                  @Query("receiver_id") String receiver_id,
                                  @Query("receiver_type") int receiver_type);

    @GET("get_all_msg.php")
    Call<String> getAllMessage(@Query("sender_id") String sender_id ,
                               @Query("receiver_id") String receiver_id);


    @GET("get_chat_list.php")
    Call<String> getAllChat(@Query("doctor_id") String doctor_id);



    /**
     * status is an int and therefore always sent, whereas a null reason is dropped from the query
     * string.
     */
    @GET("approved_appointment.php")
    Call<String> approvedAppointment(@Query("patient_id") String patient_id ,
                                     @Query("appoinment_id") String appoinment_id,
                                     @Query("reason") String reason,
                                     @Query("status") int status);

    @GET("get_about.php")
    Call<String> getAbout();

    @GET("get_about_doctors.php")
    Call<String> getAboutDoctors();

    @GET("get_contact_us.php")
    Call<String> getContactUs();

    @GET("get_notification.php")
    Call<String> getNotifications(@Query("patient_id") String patient_id);


    /**
     * rating is passed as a String, so whatever text the caller supplies is sent unchanged.
     */
    @GET("set_review_rating.php")
    Call<String> submitReview(@Query("patient_id") String patient_id ,
                              @Query("doctor_id") String doctor_id,
                              @Query("comment") String comment,
                              @Query("rating") String rating);



    /**
     * Reaches the same script as sendGeneralNotificationWithoutImage below, but as a multipart
     * POST whose only body part is the image. message and patient_id stay in the URL either way.
     */
    @Multipart
    @POST("general_notification.php")
    Call<String> sendGeneralNotification(@Query("message") String message,
                                         @Part MultipartBody.Part file,
                                         @Query("patient_id") String patient_id);

    @GET("general_notification.php")
    Call<String> sendGeneralNotificationWithoutImage(@Query("message") String message,
                                                     @Query("patient_id") String patient_id);


    @GET("knowledge_centre_list.php")
    Call<String> getKnowledgeCentreList();


    /**
     * Prescription details go in the query string and only the file is in the multipart body;
     * search_tag uses the same key that searchPrescription sends.
     */
    @Multipart
    @POST("add_prescription.php")
    Call<String> addPrescription(@Query("patient_id") String patient_id,
                                 @Query("doctor_name") String doctor_name,
                                 @Query("date") String date,
                                 @Query("search_tag") String search_tag,
                                 @Part MultipartBody.Part file);

    @GET("search_prescription.php")
    Call<String> searchPrescription(@Query("search_tag") String search_tag);


    @GET("track_appointment.php")
    Call<String> getTrackAppointmentList(@Query("patient_id") String patient_id);

    @GET("view_prescription.php")
    Call<String> getPrescriptionList(@Query("patient_id") String patient_id);

    @GET("get_patient_status.php")
    Call<String> getPatientStatus(@Query("patient_id") String patient_id ,
                                 @Query("doctor_id") String doctor_id);

    @GET("get_gallery.php")
    Call<String> getGallery();

    /**
     * Same layout as addPrescription: title, lab, date and search_tag in the URL, with the test
     * file as the single multipart part.
     */
    @Multipart
    @POST("add_tests.php")
    Call<String>addTest(@Query("patient_id") String patient_id,
                        @Query("tests_title") String tests_title,
                        @Query("lab_name") String lab_name,
                        @Query("date") String date,
                        @Query("search_tag") String search_tag,
                        @Part MultipartBody.Part file);

    @GET("view_tests.php")
     Call<String> getTestList(@Query("patient_id") String patient_id);

    @GET("search_tests.php")
    Call<String>searchTest(@Query("search_tag") String search_tag);


    /**
     * Unlike the other methods, this path names no .php script, so it resolves to json under
     * whatever base URL the Retrofit instance was built with. The key and both route points are
     * plain query parameters, so the key appears in the request URL.
     */
    @GET("json")
    Call<String> getDirectionData(@Query("origin") String origin ,
                                  @Query("destination") String destination,
                                  @Query("key") String key,
                                  @Query("alternatives") String alternatives);

    /**
     * Form-encoded POST. amount is a Double, and Retrofit sends its toString() form, so 150
     * arrives as 150.0. Any of udf1 to udf5 passed as null is left out of the body.
     */
    @FormUrlEncoded
    @POST("hash_generator.php")
    Call<String> calculateHash(@Field("txnid") String txnid ,
                               @Field("key") String key,
                               @Field("amount") Double amount,
                               @Field("productinfo") String productinfo,
                               @Field("firstname") String firstname,
                               @Field("email") String email,
                               @Field("udf1") String udf1,
                               @Field("udf2") String udf2,
                               @Field("udf3") String udf3,
                               @Field("udf4") String udf4,
                               @Field("udf5") String udf5
                              );


}
