/*
 * Stand-in for the clinic's PHP JSON API (utils/ApiEndpoint.java, base URL http://127.0.0.1:8090/) and for the
 * directions service reached through utils/RestClient (http://127.0.0.1:8090/maps/api/directions/json).
 * In memory, seeded from stubs/server/data.json, settings from stubs/server/settings.properties (both read from
 * the folder "stubs/server" under the working directory, or the folder named by -Dclinic.stub.dir=...).
 * Start (from the project root; port from settings.properties, or give one as the first argument):
 *   mvn -q -B test-compile exec:java -Dexec.mainClass=com.evnelor.stub.ClinicServer -Dexec.classpathScope=test
 *   or, without building the app: java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar \
 *       stubs/server/com/evnelor/stub/ClinicServer.java
 * In tests: ClinicServer.start(8090) ... stop(); every start() stops an earlier instance on that port (even one
 * started from another class loader) and reloads the seed, so each start begins from data.json again.
 *
 * Envelope: "status":"1" with the data; otherwise "status":"0" and "message". Lists answer "1" even when empty.
 * Ids: doctors "1".."3", patients from "101" (so a chat id names one person). Images: "http://<Host>/images/<name>.png"
 * (solid-colour placeholder PNGs served here). Dates yyyy-MM-dd, times HH:mm:ss, datetimes "yyyy-MM-dd HH:mm:ss".
 *
 * endpoint (GET query unless noted) -> params -> response keys
 * patient_login.php        patient_name, patient_mob, device_id -> id, name, mobile (known mobile: that patient; new: created)
 * doctor_login.php (POST form) username, password, device_id -> id, name, mobile, email (wrong password: "0")
 * get_clinic.php           -> all_clinic[clinic_id, clinic_name, clinic_address, clinic_contact, lat_lng, image]
 * get_doctor_list.php      -> all_doctor[DOCTOR]
 * get_clinic_doctor_list.php clinic_id -> all_doctor[DOCTOR] (doctors who sit at that clinic)
 *   DOCTOR = doctor_id, name, speciality, mobile_no, email_id, appointment_fee, image, adv_booking, education,
 *            experience, description, rating (average of reviews "4.5", or null when none)
 * get_doctor_detail.php    doctor_id -> all_doctor[DOCTOR + clinic_detail[clinic_id, clinic_name, clinic_address,
 *                          clinic_contact, lat_lng "lat,lng", mo, tu, we, th, fr, sa, su ("10:00-13:00,17:00-20:00" or "Closed")]]
 * get_services.php         -> all_services[service_id, title, description, image, doctor_ids "1,3"]
 * get_appointments.php     doctor_id, clinic_id -> all_appointments[appointment_date, appointment_time HH:mm:ss, clinic_id]
 *                          (every booking of the doctor), holidays[holiday_date, title]
 * appointment.php          patient_id, doctor_id, clinic_id, patient_name, patient_number, who_is_patient, patient_age,
 *                          gender, height, weight, blood_group, health_issue, appoinment_date (yyyy-MM-dd),
 *                          appoinment_purpose, appoinment_time (HH:mm, HH:mm:ss or h:mm AM) -> appointment_id, message
 *                          (same doctor+date+time twice: "0")
 * track_appointment.php    patient_id -> all_appoinment[APPT]
 * doctor_appointment_list.php doctor_id, date (yyyy-MM-dd) -> doctor_all_appoinment[APPT] (sorted by time)
 *   APPT = appointment_id, patient_id, patient_name, patient_number, who_is_patient, patient_age, gender, height,
 *          weight, blood_group, health_issue, appoinment_purpose, appoinment_date, appoinment_time (HH:mm:ss),
 *          appointment_status (int: 0 pending, 1 approved, 2 rejected), reason, doctor_id, doctor_name,
 *          clinic_id, clinic_name, clinic_address
 * get_appointment_dates.php doctor_id -> all_dates[appointment_date] (distinct, sorted)
 * approved_appointment.php patient_id, appoinment_id, reason, status (1 approve, 2 reject) -> message
 * get_patient_status.php   patient_id, doctor_id -> payment_status ("1" only after set_patient_status status=1)
 * set_patient_status.php   patient_id, status, doctor_id -> message
 * hash_generator.php (POST form) txnid, key, amount, productinfo, firstname, email, udf1..udf5 -> payment_hash
 *                          (SHA-512 hex of key|txnid|amount|productinfo|firstname|email|udf1|..|udf5||||||salt)
 * send_text_msg.php        sender_id, message, receiver_id, receiver_type (1 doctor, 0 patient) -> msg_id, datetime, message
 * get_all_msg.php          sender_id, receiver_id -> all_msg[msg_id, sender_id, sender_name, receiver_id, receiver_type,
 *                          message, datetime] (both directions, oldest first)
 * get_chat_list.php        doctor_id -> all_chat[sender_id, sender_name, message, datetime] (one per patient who wrote
 *                          to the doctor; last message of that chat; newest chat first)
 * get_review_rating.php    patient_id, doctor_id -> all_review[review_id, patient_id, patient_name, doctor_id, rating,
 *                          comment, datetime] (all reviews of the doctor, oldest first), rating (average or null)
 * set_review_rating.php    patient_id, doctor_id, comment, rating -> review_id, message
 * get_about.php            -> all_about[about_id, title, description, image]
 * get_about_doctors.php    -> all_doctor[doctor_id, name, speciality, image, description, mobile_no, email_id]
 * get_contact_us.php       -> appointment_no, emergency_no, address
 * get_notification.php     patient_id -> all_notification[notification_id, message, image, datetime] (newest first)
 * knowledge_centre_list.php -> all_knowledge[knowledge_id, type ("0" text, "1" image, "2" video), title, image
 *                          (image URL for type 1, video id for type 2, "" for type 0), date]
 * get_gallery.php          -> all_gallery[gallery_id, image]
 * get_medical_history.php  patient_mob -> all_history[history_id, title, date, types "0~1" (0 prescription, 1 report),
 *                          remarks "a~b", images_urls "url1,url2~url3", total_prescription, total_report]
 * view_prescription.php    patient_id -> all_prescription[prescription_id, doctor_name, date, image]
 * view_tests.php           patient_id -> all_tests[test_id, test_name, lab_name, date, image]
 * maps/api/directions/json origin "lat,lng", destination "lat,lng", key, alternatives -> status "OK",
 *                          routes[summary, overview_polyline{points}, legs[{distance{text,value}, duration{text,value}}]]
 *                          (alternatives=true: a straight route and a dog-leg route)
 * images/<name>.png        a plain solid-colour PNG
 */
package com.evnelor.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ClinicServer {

    /** The running HttpServer is also kept in the system properties, so a start() from another class loader
     *  (e.g. a Robolectric sandbox) can stop it too. */
    private static final String RUNNING = "com.evnelor.stub.ClinicServer.running.";
    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] DOCTOR_KEYS = {"doctor_id", "name", "speciality", "mobile_no", "email_id",
            "appointment_fee", "image", "adv_booking", "education", "experience", "description"};
    private static final String[] DAYS = {"mo", "tu", "we", "th", "fr", "sa", "su"};
    private static final String[] BOOKING_KEYS = {"patient_id", "doctor_id", "clinic_id", "patient_name", "patient_number",
            "who_is_patient", "patient_age", "gender", "height", "weight", "blood_group", "health_issue", "appoinment_purpose"};
    private static final String[] HASH_KEYS = {"key", "txnid", "amount", "productinfo", "firstname", "email",
            "udf1", "udf2", "udf3", "udf4", "udf5"};

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().setPrettyPrinting().create();
    private final Properties settings;
    private final JsonObject db;
    private final HttpServer http;
    private final int port;

    /** The folder holding data.json and settings.properties: stubs/server under the working directory. */
    static Path dir() {
        return Paths.get(System.getProperty("clinic.stub.dir", "stubs/server"));
    }

    static Properties loadSettings() {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(dir().resolve("settings.properties"), UTF_8)) {
            p.load(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }

    /** Starts a fresh server (seed reloaded) on 127.0.0.1:port, stopping one started earlier on that port. */
    public static synchronized ClinicServer start(int port) {
        Object old = System.getProperties().get(RUNNING + port);
        if (old instanceof HttpServer) ((HttpServer) old).stop(0);
        try {
            return new ClinicServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        System.getProperties().remove(RUNNING + port, http);
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : loadSettings().getProperty("port", "8090"));
        start(port);
        System.out.println("Clinic server stand-in at http://127.0.0.1:" + port + "/ (Ctrl+C stops it)");
    }

    private ClinicServer(int port) throws IOException {
        this.port = port;
        settings = loadSettings();
        db = JsonParser.parseString(new String(Files.readAllBytes(dir().resolve("data.json")), UTF_8)).getAsJsonObject();
        for (JsonElement e : rows("appointments")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("appoinment_date", LocalDate.now().plusDays(a.remove("date_offset").getAsInt()).toString());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        System.getProperties().put(RUNNING + port, http);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("images/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
                q.putAll(params(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port) + "/";
            JsonObject out;
            synchronized (this) {
                out = answer(path, q);
            }
            if (out == null) out = fail("Unknown endpoint " + path);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(withBase(out, base)).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(fail("Server error: " + e)).getBytes(UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> q) throws Exception {
        switch (path) {
            case "patient_login.php": {
                String name = param(q, "patient_name"), mob = param(q, "patient_mob");
                if (name.isEmpty() || mob.isEmpty()) return fail("Please enter your name and mobile number");
                JsonObject pt = find("patients", "mobile", mob);
                if (pt == null) {
                    pt = new JsonObject();
                    pt.addProperty("id", nextId("patients", "id"));
                    pt.addProperty("name", name);
                    pt.addProperty("mobile", mob);
                    rows("patients").add(pt);
                }
                JsonObject r = ok("Login successful");
                for (String k : new String[]{"id", "name", "mobile"}) r.add(k, pt.get(k));
                return r;
            }
            case "doctor_login.php": {
                JsonObject d = find("doctors", "username", param(q, "username"));
                if (d == null || !str(d, "password").equals(param(q, "password")))
                    return fail("Invalid username or password");
                JsonObject r = ok("Login successful");
                r.addProperty("id", str(d, "doctor_id"));
                r.addProperty("name", str(d, "name"));
                r.addProperty("mobile", str(d, "mobile_no"));
                r.addProperty("email", str(d, "email_id"));
                return r;
            }
            case "get_clinic.php":
                return list("all_clinic", copies(rows("clinics")));
            case "get_doctor_list.php":
            case "get_clinic_doctor_list.php": {
                String clinicId = param(q, "clinic_id");
                if (path.startsWith("get_clinic") && find("clinics", "clinic_id", clinicId) == null)
                    return fail("Clinic not found");
                List<JsonElement> out = new ArrayList<>();
                for (JsonElement e : rows("doctors"))
                    if (clinicId.isEmpty() || find(e.getAsJsonObject().getAsJsonArray("clinic_timings"), "clinic_id", clinicId) != null)
                        out.add(doctor(e.getAsJsonObject(), false));
                return list("all_doctor", out);
            }
            case "get_doctor_detail.php": {
                JsonObject d = find("doctors", "doctor_id", param(q, "doctor_id"));
                return d == null ? fail("Doctor not found") : list("all_doctor", Collections.singletonList(doctor(d, true)));
            }
            case "get_about_doctors.php": {
                List<JsonElement> out = new ArrayList<>();
                for (JsonElement e : rows("doctors"))
                    out.add(pick(e.getAsJsonObject(), "doctor_id", "name", "speciality", "image", "description", "mobile_no", "email_id"));
                return list("all_doctor", out);
            }
            case "get_services.php":
                return list("all_services", copies(rows("services")));
            case "get_appointments.php": {
                JsonObject d = find("doctors", "doctor_id", param(q, "doctor_id"));
                if (d == null) return fail("Doctor not found");
                List<JsonElement> booked = new ArrayList<>(), holidays = new ArrayList<>();
                for (JsonObject a : appointments("doctor_id", param(q, "doctor_id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("appointment_date", str(a, "appoinment_date"));
                    o.addProperty("appointment_time", str(a, "appoinment_time"));
                    o.addProperty("clinic_id", str(a, "clinic_id"));
                    booked.add(o);
                }
                for (JsonElement e : d.getAsJsonArray("holidays")) {
                    JsonObject h = new JsonObject();
                    h.addProperty("holiday_date", LocalDate.now().plusDays(e.getAsJsonObject().get("holiday_offset").getAsInt()).toString());
                    h.addProperty("title", str(e.getAsJsonObject(), "title"));
                    holidays.add(h);
                }
                JsonObject r = list("all_appointments", booked);
                r.add("holidays", array(holidays));
                return r;
            }
            case "appointment.php": {
                if (param(q, "patient_id").isEmpty()) return fail("Please log in first");
                LocalDate date;
                try {
                    date = LocalDate.parse(param(q, "appoinment_date"));
                } catch (Exception e) {
                    return fail("Please select a valid appointment date");
                }
                String time = time(param(q, "appoinment_time"));
                if (time == null) return fail("Please select a valid appointment time");
                JsonObject d = find("doctors", "doctor_id", param(q, "doctor_id"));
                if (d == null && !param(q, "doctor_id").isEmpty()) return fail("Doctor not found");
                for (JsonObject a : appointments("doctor_id", param(q, "doctor_id")))
                    if (str(a, "appoinment_date").equals(date.toString()) && str(a, "appoinment_time").equals(time))
                        return fail("This time slot is already booked, please choose another");
                JsonObject a = new JsonObject();
                String id = nextId("appointments", "appointment_id");
                a.addProperty("appointment_id", id);
                for (String k : BOOKING_KEYS) a.addProperty(k, param(q, k));
                if (param(q, "clinic_id").isEmpty() && d != null)
                    a.addProperty("clinic_id", str(d.getAsJsonArray("clinic_timings").get(0).getAsJsonObject(), "clinic_id"));
                a.addProperty("appoinment_date", date.toString());
                a.addProperty("appoinment_time", time);
                a.addProperty("appointment_status", 0);
                a.addProperty("reason", "");
                rows("appointments").add(a);
                JsonObject r = ok("Your appointment is booked");
                r.addProperty("appointment_id", id);
                return r;
            }
            case "track_appointment.php": {
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject a : appointments("patient_id", param(q, "patient_id"))) out.add(appointment(a));
                return list("all_appoinment", out);
            }
            case "doctor_appointment_list.php": {
                List<JsonObject> day = new ArrayList<>();
                for (JsonObject a : appointments("doctor_id", param(q, "doctor_id")))
                    if (str(a, "appoinment_date").equals(param(q, "date"))) day.add(a);
                day.sort((x, y) -> str(x, "appoinment_time").compareTo(str(y, "appoinment_time")));
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject a : day) out.add(appointment(a));
                return list("doctor_all_appoinment", out);
            }
            case "get_appointment_dates.php": {
                TreeSet<String> dates = new TreeSet<>();
                for (JsonObject a : appointments("doctor_id", param(q, "doctor_id"))) dates.add(str(a, "appoinment_date"));
                List<JsonElement> out = new ArrayList<>();
                for (String s : dates) out.add(obj("appointment_date", s));
                return list("all_dates", out);
            }
            case "approved_appointment.php": {
                JsonObject a = find("appointments", "appointment_id", param(q, "appoinment_id"));
                if (a == null || !param(q, "patient_id").equals(str(a, "patient_id"))) return fail("Appointment not found");
                int status;
                try {
                    status = Integer.parseInt(param(q, "status"));
                } catch (NumberFormatException e) {
                    status = -1;
                }
                if (status != 1 && status != 2) return fail("Please confirm or reject the appointment");
                a.addProperty("appointment_status", status);
                a.addProperty("reason", param(q, "reason"));
                return ok(status == 1 ? "Appointment confirmed" : "Appointment rejected");
            }
            case "get_patient_status.php": {
                JsonObject r = ok("");
                r.addProperty("payment_status", paid(param(q, "patient_id"), param(q, "doctor_id")) != null ? "1" : "0");
                return r;
            }
            case "set_patient_status.php": {
                if (find("patients", "id", param(q, "patient_id")) == null || find("doctors", "doctor_id", param(q, "doctor_id")) == null)
                    return fail("Patient or doctor not found");
                JsonObject row = paid(param(q, "patient_id"), param(q, "doctor_id"));
                if (row != null) rows("paid").remove(row);
                if (param(q, "status").equals("1")) rows("paid").add(pick(q, "patient_id", "doctor_id"));
                return ok("Status updated");
            }
            case "hash_generator.php": {
                if (param(q, "key").isEmpty() || param(q, "txnid").isEmpty() || param(q, "amount").isEmpty())
                    return fail("key, txnid and amount are needed");
                StringBuilder sb = new StringBuilder();
                for (String k : HASH_KEYS) sb.append(param(q, k)).append('|');
                sb.append("|||||").append(settings.getProperty("payment_salt", ""));
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-512").digest(sb.toString().getBytes(UTF_8)))
                    hex.append(String.format("%02x", b));
                JsonObject r = ok("Hash generated");
                r.addProperty("payment_hash", hex.toString());
                return r;
            }
            case "send_text_msg.php": {
                if (param(q, "sender_id").isEmpty() || param(q, "receiver_id").isEmpty() || param(q, "message").isEmpty())
                    return fail("Please type a message");
                JsonObject m = pick(q, "sender_id", "receiver_id", "receiver_type", "message");
                m.addProperty("msg_id", nextId("messages", "msg_id"));
                m.addProperty("datetime", LocalDateTime.now().format(STAMP));
                rows("messages").add(m);
                JsonObject r = ok("Message sent");
                r.add("msg_id", m.get("msg_id"));
                r.add("datetime", m.get("datetime"));
                return r;
            }
            case "get_all_msg.php": {
                String a = param(q, "sender_id"), b = param(q, "receiver_id");
                List<JsonElement> out = new ArrayList<>();
                for (JsonElement e : rows("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    String s = str(m, "sender_id"), r = str(m, "receiver_id");
                    if ((s.equals(a) && r.equals(b)) || (s.equals(b) && r.equals(a))) {
                        JsonObject o = pick(m, "msg_id", "sender_id", "receiver_id", "receiver_type", "message", "datetime");
                        o.addProperty("sender_name", name(s));
                        out.add(o);
                    }
                }
                return list("all_msg", out);
            }
            case "get_chat_list.php": {
                String doc = param(q, "doctor_id");
                Map<String, JsonObject> last = new LinkedHashMap<>();
                List<String> wrote = new ArrayList<>();
                for (JsonElement e : rows("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    String s = str(m, "sender_id"), r = str(m, "receiver_id");
                    if (!s.equals(doc) && !r.equals(doc)) continue;
                    String patient = s.equals(doc) ? r : s;
                    if (r.equals(doc)) wrote.add(patient);
                    last.remove(patient);
                    last.put(patient, m);
                }
                List<JsonElement> out = new ArrayList<>();
                for (Map.Entry<String, JsonObject> en : last.entrySet()) {
                    if (!wrote.contains(en.getKey())) continue;
                    JsonObject o = pick(en.getValue(), "message", "datetime");
                    o.addProperty("sender_id", en.getKey());
                    o.addProperty("sender_name", name(en.getKey()));
                    out.add(0, o);
                }
                return list("all_chat", out);
            }
            case "get_review_rating.php": {
                List<JsonElement> out = new ArrayList<>();
                for (JsonElement e : rows("reviews"))
                    if (str(e.getAsJsonObject(), "doctor_id").equals(param(q, "doctor_id"))) {
                        JsonObject o = e.getAsJsonObject().deepCopy();
                        o.addProperty("patient_name", name(str(o, "patient_id")));
                        out.add(o);
                    }
                JsonObject r = list("all_review", out);
                r.add("rating", rating(param(q, "doctor_id")));
                return r;
            }
            case "set_review_rating.php": {
                if (find("doctors", "doctor_id", param(q, "doctor_id")) == null || param(q, "patient_id").isEmpty())
                    return fail("Doctor or patient not found");
                double rating;
                try {
                    rating = Double.parseDouble(param(q, "rating"));
                } catch (NumberFormatException e) {
                    rating = -1;
                }
                if (rating <= 0 || rating > 5) return fail("Please give a rating");
                JsonObject rv = pick(q, "patient_id", "doctor_id", "rating", "comment");
                rv.addProperty("review_id", nextId("reviews", "review_id"));
                rv.addProperty("datetime", LocalDateTime.now().format(STAMP));
                rows("reviews").add(rv);
                JsonObject r = ok("Thank you for your review");
                r.add("review_id", rv.get("review_id"));
                return r;
            }
            case "get_about.php":
                return list("all_about", copies(rows("about")));
            case "get_contact_us.php": {
                JsonObject r = ok("");
                for (Map.Entry<String, JsonElement> en : db.getAsJsonObject("contact").entrySet()) r.add(en.getKey(), en.getValue());
                return r;
            }
            case "get_notification.php": {
                List<JsonElement> out = byPatient("notifications", "patient_id", param(q, "patient_id"), "notification_id", "message", "image", "datetime");
                out.sort((x, y) -> str(y.getAsJsonObject(), "datetime").compareTo(str(x.getAsJsonObject(), "datetime")));
                return list("all_notification", out);
            }
            case "knowledge_centre_list.php":
                return list("all_knowledge", copies(rows("knowledge")));
            case "get_gallery.php":
                return list("all_gallery", copies(rows("gallery")));
            case "get_medical_history.php":
                return list("all_history", byPatient("medical_history", "patient_mob", param(q, "patient_mob"), "history_id", "title",
                        "date", "types", "remarks", "images_urls", "total_prescription", "total_report"));
            case "view_prescription.php":
                return list("all_prescription", byPatient("prescriptions", "patient_id", param(q, "patient_id"),
                        "prescription_id", "doctor_name", "date", "image"));
            case "view_tests.php":
                return list("all_tests", byPatient("tests", "patient_id", param(q, "patient_id"),
                        "test_id", "test_name", "lab_name", "date", "image"));
            case "maps/api/directions/json":
                return directions(q);
            default:
                return null;
        }
    }

    // ---- directions: a straight route and a dog-leg, encoded polylines, haversine length, fixed speed ----

    private JsonObject directions(Map<String, String> q) {
        // Origin and destination must be plain "lat,lng" pairs here, and anything else gives
        // INVALID_REQUEST. The Google Directions API also accepts addresses and place names. The
        // key parameter is never read, so any key or none is accepted; Google answers
        // REQUEST_DENIED for a missing or invalid key.
        double[] from = latLng(param(q, "origin")), to = latLng(param(q, "destination"));
        JsonObject r = new JsonObject();
        JsonArray routes = new JsonArray();
        // Only "OK" or "INVALID_REQUEST" can come back. Google can also report other statuses,
        // such as ZERO_RESULTS or NOT_FOUND, when no route or place is found.
        r.addProperty("status", from == null || to == null ? "INVALID_REQUEST" : "OK");
        r.add("routes", routes);
        if (from == null || to == null) return r;
        // Each route is built from straight segments between the given points rather than along
        // roads. It carries only summary, overview_polyline and one leg with distance and
        // duration, while Google's routes also carry bounds, steps, addresses and more.
        routes.add(route("Direct route", from, to));
        // With alternatives=true there are always exactly two routes, the direct one and the
        // dog-leg through (origin latitude, destination longitude); without it there is always
        // exactly one. Google returns however many road routes it finds.
        if ("true".equalsIgnoreCase(param(q, "alternatives"))) {
            double[] turn = {from[0], to[1]};
            routes.add(route(String.format(Locale.US, "Via the turn at %.4f,%.4f", turn[0], turn[1]), from, turn, to));
        }
        return r;
    }

    private JsonObject route(String summary, double[]... pts) {
        double metres = 0;
        for (int i = 1; i < pts.length; i++) metres += haversine(pts[i - 1], pts[i]);
        // Duration is the straight-line length divided by one fixed speed from route_speed_kmh
        // (default 30 km/h, so 1000 m gives 120 s), not road speeds or traffic as Google uses.
        long seconds = Math.round(metres / (Double.parseDouble(settings.getProperty("route_speed_kmh", "30")) / 3.6));
        long mins = Math.max(1, Math.round(seconds / 60.0));
        JsonObject leg = new JsonObject();
        JsonObject distance = obj("text", metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.US, "%.1f km", metres / 1000));
        distance.addProperty("value", Math.round(metres));
        JsonObject duration = obj("text", mins < 60 ? mins + (mins == 1 ? " min" : " mins")
                : mins / 60 + (mins / 60 == 1 ? " hour " : " hours ") + mins % 60 + (mins % 60 == 1 ? " min" : " mins"));
        duration.addProperty("value", seconds);
        leg.add("distance", distance);
        leg.add("duration", duration);
        JsonObject route = obj("summary", summary);
        route.add("overview_polyline", obj("points", encode(pts)));
        route.add("legs", array(Collections.singletonList(leg)));
        return route;
    }

    static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline format: 1e5-scaled deltas, zig-zag signed, 5-bit chunks + 63. */
    static String encode(double[]... pts) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] pt : pts) {
            long lat = Math.round(pt[0] * 1e5), lng = Math.round(pt[1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    static double[] latLng(String s) {
        String[] parts = s.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- records ----

    private JsonObject doctor(JsonObject d, boolean withClinics) {
        JsonObject o = pick(d, DOCTOR_KEYS);
        o.add("rating", rating(str(d, "doctor_id")));
        if (withClinics) {
            JsonArray clinics = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("clinic_timings")) {
                JsonObject c = find("clinics", "clinic_id", str(e.getAsJsonObject(), "clinic_id")).deepCopy();
                for (String day : DAYS) c.add(day, e.getAsJsonObject().get(day));
                clinics.add(c);
            }
            o.add("clinic_detail", clinics);
        }
        return o;
    }

    private JsonElement rating(String doctorId) {
        double sum = 0;
        int n = 0;
        for (JsonElement e : rows("reviews"))
            if (str(e.getAsJsonObject(), "doctor_id").equals(doctorId)) {
                sum += Double.parseDouble(str(e.getAsJsonObject(), "rating"));
                n++;
            }
        return n == 0 ? JsonNull.INSTANCE : new JsonPrimitive(String.format(Locale.US, "%.1f", sum / n));
    }

    private JsonObject appointment(JsonObject a) {
        JsonObject o = a.deepCopy();
        JsonObject d = find("doctors", "doctor_id", str(a, "doctor_id")), c = find("clinics", "clinic_id", str(a, "clinic_id"));
        o.addProperty("doctor_name", d == null ? "" : str(d, "name"));
        o.addProperty("clinic_name", c == null ? "" : str(c, "clinic_name"));
        o.addProperty("clinic_address", c == null ? "" : str(c, "clinic_address"));
        return o;
    }

    private List<JsonObject> appointments(String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows("appointments"))
            if (str(e.getAsJsonObject(), key).equals(value)) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonElement> byPatient(String table, String key, String value, String... keys) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : rows(table))
            if (str(e.getAsJsonObject(), key).equals(value)) out.add(pick(e.getAsJsonObject(), keys));
        return out;
    }

    private JsonObject paid(String patientId, String doctorId) {
        for (JsonElement e : rows("paid"))
            if (str(e.getAsJsonObject(), "patient_id").equals(patientId) && str(e.getAsJsonObject(), "doctor_id").equals(doctorId))
                return e.getAsJsonObject();
        return null;
    }

    private String name(String id) {
        JsonObject pt = find("patients", "id", id), d = find("doctors", "doctor_id", id);
        return pt != null ? str(pt, "name") : d != null ? str(d, "name") : "";
    }

    /** Accepts "HH:mm", "HH:mm:ss" and "h:mm AM"; answers "HH:mm:ss" or null. */
    static String time(String s) {
        for (String f : new String[]{"H:mm:ss", "H:mm", "h:mm a"})
            try {
                return LocalTime.parse(s.toUpperCase(Locale.ROOT), DateTimeFormatter.ofPattern(f, Locale.US)).format(HMS);
            } catch (Exception ignored) {
                // try the next form
            }
        return null;
    }

    // ---- JSON and HTTP helpers ----

    private JsonArray rows(String table) {
        return db.getAsJsonArray(table);
    }

    private JsonObject find(String table, String key, String value) {
        return find(rows(table), key, value);
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a)
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private String nextId(String table, String key) {
        int max = 0;
        for (JsonElement e : rows(table)) max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), key)));
        return String.valueOf(max + 1);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String param(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(from, k));
        return o;
    }

    private static JsonObject pick(Map<String, String> q, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, param(q, k));
        return o;
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static List<JsonElement> copies(JsonArray a) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.deepCopy());
        return out;
    }

    private static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static JsonObject ok(String message) {
        JsonObject o = obj("status", "1");
        if (!message.isEmpty()) o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = obj("status", "0");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject list(String key, List<? extends JsonElement> items) {
        JsonObject o = ok("");
        o.add(key, array(items));
        return o;
    }

    /** Turns stored "images/x.png" values (also inside "~" and "," lists) into URLs on the host the client used. */
    private static JsonElement withBase(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), withBase(en.getValue(), base));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(withBase(x, base));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString())
            return new JsonPrimitive(e.getAsString().replaceAll("(^|[~,])images/", "$1" + Matcher.quoteReplacement(base) + "images/"));
        return e;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    /** A 64x64 PNG of one colour chosen from the file name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
