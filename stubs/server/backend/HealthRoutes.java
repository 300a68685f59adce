/*
 * The backend stand-in's calls for vehicle health: the alerts in the readings and trouble codes of
 * the car's tracker, counted and listed for the asked time span, the trouble-code catalogue's
 * details and PDF reports, and the weekly health reports.
 */
package backend;

import static backend.BackendServer.utcTime;
import static backend.BackendServer.response;

import backend.BackendServer.Call;
import backend.BackendServer.Failure;

import com.dratalin.autowiz.model.DiagnosticTroubleList;
import com.dratalin.autowiz.model.GetVehicleRatingDTC;
import com.dratalin.autowiz.model.GetVehicleRatingExtraDataRatingVehRating;
import com.dratalin.autowiz.utils.VehicleHealthResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

class HealthRoutes {

    /** An EMISSION reading (the oxygen sensor's volts) past this is an emission alert; the app sets no limit for it. */
    private static final double EMISSION_LIMIT = 0.8;
    /** The tracker reports stored trouble codes (fault type 1 would be a pending one). */
    private static final int STORED = 2;
    private static final int WEEK_MINUTES = 7 * 24 * 60;

    private final BackendServer server;

    HealthRoutes(BackendServer server) {
        this.server = server;
        server.route("/rest/app/v1/getVehicleHealthReport.json", this::getVehicleHealthReport);
        server.route("/rest/app/v1/getVehicleHealthAlerts.json", this::getVehicleHealthAlerts);
        server.route("/rest/app/v1/getFaultDataByVehicleName.json", this::getFaultDataByVehicleName);
        server.route("/app/v1/getDtcDetailsByCode", this::getDtcDetailsByCode);
        server.route("/rest/app/v1/getPdfForDTC.json", this::getPdfForDTC);
        server.route("/rest/app/v1/getVehicleRatingByVehicleId.json", this::getVehicleRatingByVehicleId);
    }

    /** The counts of each kind of alert, and of the health reports, in the span. */
    private Object getVehicleHealthReport(Call call) {
        State.Car car = car(call);
        long from = utcTime(call.text("startTime")), to = utcTime(call.text("endTime"));
        VehicleHealthResponse counts = new VehicleHealthResponse();
        counts.setLowVoltageCount(alerts(car, "BATTERY_VOLTAGE", from, to).size());
        counts.setCoolantTempCount(alerts(car, "COOLANT_TEMP", from, to).size());
        counts.setEmissionCount(alerts(car, "EMISSION", from, to).size());
        counts.setMilAlertCount(dtcs(car, from, to).size());
        counts.setHealthReportCount(reportWeeks(car, from, to).size());
        return response(counts);
    }

    /** The alerts of the span, newest first: low voltages in tenths of a volt, coolant in °C. */
    private Object getVehicleHealthAlerts(Call call) {
        State.Car car = car(call);
        long from = utcTime(call.text("startTime")), to = utcTime(call.text("endTime"));
        JsonObject health = new JsonObject();
        health.add("lowVolageList", alertList(alerts(car, "BATTERY_VOLTAGE", from, to), 10));
        health.add("coolantTempList", alertList(alerts(car, "COOLANT_TEMP", from, to), 1));
        health.add("emissionList", alertList(alerts(car, "EMISSION", from, to), 0));
        return response(health);
    }

    /** The trouble codes the tracker reported in the span, newest first. */
    private Object getFaultDataByVehicleName(Call call) {
        State.Car car = car(call);
        List<DiagnosticTroubleList> faults = new ArrayList<>();
        for (Data.DtcEvent event : dtcs(car, utcTime(call.text("startTime")), utcTime(call.text("endTime")))) {
            DiagnosticTroubleList fault = new DiagnosticTroubleList();
            fault.setId(device(car).dtcs.indexOf(event) + 1);
            fault.setDtc(event.code);
            fault.setDeviceId(car.deviceId);
            fault.setVehicle_name(car.name);
            fault.setFault_type(STORED);
            fault.setLast_accounted_ignition_time(server.data.time(event.minutesAgo));
            fault.setCurrent_time(server.data.time(event.minutesAgo));
            faults.add(fault);
        }
        return response(faults);
    }

    /** The catalogue's details of the asked codes; codes it doesn't hold are left out. */
    private Object getDtcDetailsByCode(Call call) {
        List<GetVehicleRatingDTC> found = new ArrayList<>();
        for (JsonElement code : codes(call)) {
            if (server.data.dtc(code.getAsString()) != null) {
                found.add(details(code.getAsString()));
            }
        }
        return response(found);
    }

    /** The PDF report file of each asked code the catalogue holds. */
    private Object getPdfForDTC(Call call) {
        JsonArray files = new JsonArray();
        for (JsonElement code : codes(call)) {
            Data.Dtc dtc = server.data.dtc(code.getAsString());
            if (dtc != null) {
                JsonObject file = new JsonObject();
                file.addProperty("filename", "dtc/" + dtc.code + ".pdf");
                files.add(file);
            }
        }
        return response(files);
    }

    /** The PDF report of a file name that getPdfForDTC gives: the code's catalogue entry; null for another name. */
    static byte[] report(Data data, String fileName) {
        String code = fileName.replaceFirst("^dtc/(.+)\\.pdf$", "$1");
        Data.Dtc dtc = code.equals(fileName) ? null : data.dtc(code);
        if (dtc == null) {
            return null;
        }
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 18 TL");
        for (String line : new String[] {"Trouble code " + dtc.code, "Description: " + dtc.description,
                "System: " + system(dtc.code), "Causes: " + dtc.causes}) {
            text.append(" (").append(line.replaceAll("([()\\\\])", "\\\\$1")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The health reports of the car that cover part of the span, newest first. */
    private Object getVehicleRatingByVehicleId(Call call) {
        State.Car car = null;
        for (State.Car each : server.state.carsOf(call.user)) {
            if (String.valueOf(each.id).equals(call.text("vehicleId"))) {
                car = each;
            }
        }
        if (car == null) {
            throw new Failure(404, "no such vehicle");
        }
        JsonArray reports = new JsonArray();
        for (int week : reportWeeks(car, utcTime(call.text("startTime")), utcTime(call.text("endTime")))) {
            reports.add(report(car, week));
        }
        return response(reports);
    }

    /**
     * The health report of a week (counted back from the data's start): the distance and trips
     * driven, the average battery voltage, coolant temperature and oxygen sensor (EMISSION)
     * reading, each rated 1 to 10 by the share of its readings within the limit, and the trouble
     * codes. What the tracker doesn't measure is left empty, which the app shows as not available.
     */
    private JsonObject report(State.Car car, int week) {
        long start = server.data.time((week + 1) * WEEK_MINUTES), end = server.data.time(week * WEEK_MINUTES);
        JsonObject rating = new JsonObject();
        for (Field field : GetVehicleRatingExtraDataRatingVehRating.class.getDeclaredFields()) {
            if (field.getType() == String.class) {
                rating.addProperty(field.getName(), "");
            }
        }
        List<Data.Trip> trips = weekTrips(car, week);
        double km = 0;
        for (Data.Trip trip : trips) {
            km += Data.distanceKm(trip.pointsUntil(server.data, server.now()));
        }
        rating.addProperty("totalDistance", String.format(Locale.US, "%.1f", km));
        rating.addProperty("trips", String.valueOf(trips.size()));
        rate(rating, car, "BATTERY_VOLTAGE", "batteryVoltageProfile", "batteryVoltageRating", start, end);
        rate(rating, car, "COOLANT_TEMP", "ectProfile", "ectRating", start, end);
        rate(rating, car, "EMISSION", "o2Sensor", "o2SensorRating", start, end);
        JsonArray dtcList = new JsonArray();
        for (Data.DtcEvent event : dtcs(car, start, end - 1)) {
            GetVehicleRatingDTC dtc = details(event.code);
            dtc.setCurrent_time(server.data.time(event.minutesAgo));
            dtcList.add(BackendServer.GSON.toJsonTree(dtc));
        }
        rating.add("dtcList", dtcList);
        JsonObject vehRating = new JsonObject();
        vehRating.add("vehRating", rating);
        JsonObject extraData = new JsonObject();
        extraData.add("Rating", vehRating);
        JsonObject report = new JsonObject();
        report.addProperty("startTime", format(start));
        report.addProperty("endTime", format(end));
        report.add("extraData", extraData);
        return report;
    }

    private void rate(JsonObject rating, State.Car car, String type, String profile, String ratingName, long start, long end) {
        List<Data.Reading> readings = readings(car, type, start, end - 1);
        if (readings.isEmpty()) {
            return;
        }
        double sum = 0;
        int fine = 0;
        for (Data.Reading reading : readings) {
            sum += reading.value;
            fine += alert(car, reading) ? 0 : 1;
        }
        rating.addProperty(profile, String.format(Locale.US, "%.2f", sum / readings.size()));
        rating.addProperty(ratingName, String.valueOf(Math.max(1, Math.round(10.0 * fine / readings.size()))));
    }

    /** The weeks with a report, newest first: the backend rates each week the car was driven. */
    private List<Integer> reportWeeks(State.Car car, long from, long to) {
        TreeSet<Integer> weeks = new TreeSet<>();
        for (Data.Trip trip : device(car).tripsUntil(server.data, server.now())) {
            int week = trip.startMinutesAgo / WEEK_MINUTES;
            if (server.data.time((week + 1) * WEEK_MINUTES) < to && server.data.time(week * WEEK_MINUTES) > from) {
                weeks.add(week);
            }
        }
        return new ArrayList<>(weeks);
    }

    private List<Data.Trip> weekTrips(State.Car car, int week) {
        List<Data.Trip> trips = new ArrayList<>();
        for (Data.Trip trip : device(car).tripsUntil(server.data, server.now())) {
            if (trip.startMinutesAgo / WEEK_MINUTES == week) {
                trips.add(trip);
            }
        }
        return trips;
    }

    /**
     * Whether a reading is past its limit: a battery voltage below the car's lowBattery threshold,
     * a coolant temperature above its coolantTemperature threshold, an EMISSION reading above
     * EMISSION_LIMIT.
     */
    private boolean alert(State.Car car, Data.Reading reading) {
        JsonObject thresholds = PlaceRoutes.thresholds(server.data, car);
        switch (reading.type) {
            case "BATTERY_VOLTAGE":
                return reading.value < thresholds.get("lowBattery").getAsDouble();
            case "COOLANT_TEMP":
                return reading.value > thresholds.get("coolantTemperature").getAsDouble();
            default:
                return reading.value > EMISSION_LIMIT;
        }
    }

    private List<Data.Reading> alerts(State.Car car, String type, long from, long to) {
        List<Data.Reading> alerts = new ArrayList<>();
        for (Data.Reading reading : readings(car, type, from, to)) {
            if (alert(car, reading)) {
                alerts.add(reading);
            }
        }
        return alerts;
    }

    /** The alerts as the app's lists read them: the time, and the value times the scale unless it is 0. */
    private JsonArray alertList(List<Data.Reading> alerts, int scale) {
        JsonArray list = new JsonArray();
        for (Data.Reading reading : alerts) {
            JsonObject alert = new JsonObject();
            alert.addProperty("timestamp", server.data.time(reading.minutesAgo));
            if (scale != 0) {
                alert.addProperty("alertValue", Math.round(reading.value * scale));
            }
            list.add(alert);
        }
        return list;
    }

    /** The car's readings of a type taken from..to, newest first. */
    private List<Data.Reading> readings(State.Car car, String type, long from, long to) {
        List<Data.Reading> found = new ArrayList<>();
        for (Data.Reading reading : device(car).readings(server.data, type, to)) {
            if (server.data.time(reading.minutesAgo) >= from) {
                found.add(reading);
            }
        }
        return found;
    }

    /** The trouble codes the car's tracker reported from..to, newest first. */
    private List<Data.DtcEvent> dtcs(State.Car car, long from, long to) {
        List<Data.DtcEvent> found = new ArrayList<>();
        for (Data.DtcEvent event : device(car).dtcs) {
            long time = server.data.time(event.minutesAgo);
            if (time >= from && time <= to) {
                found.add(event);
            }
        }
        found.sort((a, b) -> Integer.compare(a.minutesAgo, b.minutesAgo));
        return found;
    }

    /** A code with the catalogue's description, system and causes (as the probable component), if it holds the code. */
    private GetVehicleRatingDTC details(String code) {
        GetVehicleRatingDTC dtc = new GetVehicleRatingDTC();
        dtc.setCode(code);
        dtc.setDtc(code);
        Data.Dtc known = server.data.dtc(code);
        if (known != null) {
            dtc.setDescription(known.description);
            dtc.setSystem(system(code));
            dtc.setProbableComponent(known.causes);
        }
        return dtc;
    }

    /** The system a generic powertrain code's third character names (SAE J2012), in the app's names. */
    private static String system(String code) {
        switch (code.startsWith("P0") ? code.charAt(2) : ' ') {
            case '1':
            case '2':
                return "Air Fuel Control System";
            case '3':
                return "Ignition System";
            case '4':
                return "Auxillary Emission Control";
            case '5':
                return "Vehicle Speed, Idle control and other auxillary in";
            case '6':
                return "Computer System (PCM)";
            default:
                return null;
        }
    }

    private State.Car car(Call call) {
        return server.state.requireCar(call.user, call.text("vehicleName"));
    }

    /** The car's tracker, or one that reported nothing when none is linked. */
    private Data.Device device(State.Car car) {
        Data.Device device = car.deviceId == null ? null : server.data.device(car.deviceId);
        return device != null ? device : new Data.Device();
    }

    private static JsonArray codes(Call call) {
        return call.body.getAsJsonObject().getAsJsonArray("dtcCodes");
    }

    private static String format(long time) {
        return utcFormat().format(time);
    }

    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
