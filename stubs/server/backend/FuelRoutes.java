/*
 * The backend stand-in's calls for fuel log, mileage calibration and feedback.
 */
package backend;

import static backend.BackendServer.response;
import static backend.BackendServer.message;

import backend.BackendServer.Call;
import backend.BackendServer.Failure;

import com.dratalin.autowiz.model.CurrencyBO;
import com.dratalin.autowiz.model.DeleteFuelLogBO;
import com.dratalin.autowiz.model.FeedbackBO;
import com.dratalin.autowiz.model.FeedbackHistoryBO;
import com.dratalin.autowiz.model.FuelLogDetailsBO;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves the app's fuel log, currency settings, mileage calibration and feedback calls, and
 * registers all its handlers with the server when constructed. Fuel entries, settings and
 * calibrations are kept in memory per vehicle id, and feedback per user. The car comes from the
 * request's vehicleId among the caller's cars, with a 404 when none matches. One counter numbers
 * both fuel entries and calibrations. A calibration must move from status 1 to 2 to 3 under the
 * same id. At status 2 it works out the odometer mileage and the mileage from the tracker's trip
 * points between the start and end times.
 */
class FuelRoutes {

    static final double LITRES_PER_GALLON = 3.78541;

    private final BackendServer server;
    /** Vehicle id -> its fuel entries. */
    private final Map<Integer, List<FuelLogDetailsBO>> entries = new HashMap<>();
    /** Vehicle id -> its preferred currency and volume unit. */
    private final Map<Integer, CurrencyBO> settings = new HashMap<>();
    /** Vehicle id -> its calibration (the fields the app sent, with the computed mileages). */
    private final Map<Integer, JsonObject> calibrations = new HashMap<>();
    /** User -> feedback given, newest first. */
    private final Map<String, ArrayList<FeedbackHistoryBO>> feedback = new HashMap<>();
    private int nextId = 1;

    FuelRoutes(BackendServer server) {
        this.server = server;
        String v1 = "/rest/app/v1/";
        server.route(v1 + "getFuelLogDetails.json", this::fuelLog);
        server.route(v1 + "addFuelExpense.json", this::addEntry);
        server.route(v1 + "updateFuelExpense.json", this::updateEntry);
        server.route(v1 + "deleteFuelLog.json", this::deleteEntries);
        server.route(v1 + "getAllCountryCurrency.json", this::currencies);
        server.route(v1 + "updateFuelSettings.json", this::updateSettings);
        server.route(v1 + "setMileageCalibrationSummary.json", this::setCalibration);
        server.route(v1 + "getMileageCalibrationSummary.json", this::calibration);
        server.route(v1 + "resetMileageCalibrationSummary.json", this::resetCalibration);
        server.route(v1 + "getFeedback.json", this::feedback);
        server.route(v1 + "giveFeedback.json", this::giveFeedback);
    }

    /** The signed-in user's car that the request names by vehicleId. */
    private State.Car car(Call call) {
        String id = call.text("vehicleId");
        for (State.Car car : server.state.carsOf(call.user)) {
            if (String.valueOf(car.id).equals(id)) {
                return car;
            }
        }
        throw new Failure(404, "no such vehicle: " + id);
    }

    private List<FuelLogDetailsBO> entriesOf(Call call) {
        return entries.computeIfAbsent(car(call).id, id -> new ArrayList<>());
    }

    /** The entries in the date range if one is given, newest first, with their totals in the preferred units. */
    private Object fuelLog(Call call) {
        List<FuelLogDetailsBO> all = entriesOf(call);
        CurrencyBO preferred = settings.get(car(call).id);
        if (all.isEmpty() && preferred == null) {
            return message("responseMessages", "GetFuelLogDetailsFailure_2");
        }
        String currency = preferred != null ? preferred.getPreferredCurrency() : all.get(all.size() - 1).getCurrency();
        String unit = preferred != null ? preferred.getPreferredFuelUnit() : all.get(all.size() - 1).getFuelUnit();
        String start = call.text("startDate");
        String end = call.text("endDate");
        List<FuelLogDetailsBO> found = new ArrayList<>();
        double amount = 0;
        double litres = 0;
        for (FuelLogDetailsBO entry : all) {
            long date = Long.parseLong(entry.getFuelDate());
            if ((start == null || date >= Long.parseLong(start)) && (end == null || date <= Long.parseLong(end))) {
                found.add(entry);
                amount += entry.getAmount();
                litres += "gal".equals(entry.getFuelUnit()) ? entry.getFuelVolume() * LITRES_PER_GALLON : entry.getFuelVolume();
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(b.getFuelDate()), Long.parseLong(a.getFuelDate())));
        JsonObject log = new JsonObject();
        log.addProperty("preferredCurrency", currency);
        log.addProperty("preferredFuelUnit", unit);
        log.addProperty("totalAmount", amount);
        log.addProperty("totalFuelVolume", "gal".equals(unit) ? litres / LITRES_PER_GALLON : litres);
        log.add("fuelLogDetails", BackendServer.GSON.toJsonTree(found));
        return response(log);
    }

    private Object addEntry(Call call) {
        FuelLogDetailsBO entry = call.body(FuelLogDetailsBO.class);
        entry.setId(nextId++);
        entriesOf(call).add(entry);
        return message("response", "AddFuelExpenseSuccess");
    }

    private Object updateEntry(Call call) {
        FuelLogDetailsBO entry = call.body(FuelLogDetailsBO.class);
        List<FuelLogDetailsBO> all = entriesOf(call);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getId().equals(entry.getId())) {
                all.set(i, entry);
                return message("response", "UpdateFuelExpenseSuccess");
            }
        }
        throw new Failure(404, "no such fuel log: " + entry.getId());
    }

    private Object deleteEntries(Call call) {
        List<Integer> ids = Arrays.asList(call.body(DeleteFuelLogBO.class).getId());
        entriesOf(call).removeIf(entry -> ids.contains(entry.getId()));
        return message("response", "DeleteFuelLogSuccess");
    }

    /** The currencies of the data file's countries, each once. */
    private Object currencies(Call call) {
        JsonArray list = new JsonArray();
        List<String> codes = new ArrayList<>();
        for (Data.Country country : server.data.countries) {
            if (!codes.contains(country.currency)) {
                codes.add(country.currency);
                JsonObject currency = new JsonObject();
                currency.addProperty("countryCode", country.currency);
                currency.addProperty("currencyName", Currency.getInstance(country.currency).getDisplayName(Locale.ENGLISH));
                list.add(currency);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("currencyList", list);
        return response(answer);
    }

    private Object updateSettings(Call call) {
        CurrencyBO chosen = call.body(CurrencyBO.class);
        if (server.data.countries.stream().noneMatch(country -> country.currency.equals(chosen.getPreferredCurrency()))) {
            throw new Failure(400, "unknown currency: " + chosen.getPreferredCurrency());
        }
        settings.put(car(call).id, chosen);
        return message("response", "UpdateFuelSettingsSuccess");
    }

    /**
     * Status 1 starts a calibration, 2 ends the one started (computing the mileages: the actual
     * one from the odometer, AutoWiz's from the distance of the car's trips between start and
     * end), 3 confirms an ended one.
     */
    private Object setCalibration(Call call) {
        State.Car car = car(call);
        JsonObject sent = call.body.getAsJsonObject();
        int status = sent.get("status").getAsInt();
        JsonObject current = calibrations.get(car.id);
        if (status == 1) {
            current = sent.deepCopy();
            current.addProperty("id", nextId++);
            calibrations.put(car.id, current);
            return response(current);
        }
        if (current == null || current.get("status").getAsInt() != status - 1
                || !current.get("id").equals(sent.get("id"))) {
            throw new Failure(409, "no calibration to move to status " + status);
        }
        if (status == 2) {
            long start = sent.get("startTime").getAsLong();
            long end = sent.get("endTime").getAsLong();
            double fuel = sent.get("fuelVolume").getAsDouble();
            double km = 0;
            Data.Device device = car.deviceId == null ? null : server.data.device(car.deviceId);
            for (Data.Trip trip : device == null ? new ArrayList<Data.Trip>() : device.trips) {
                List<Data.Point> between = new ArrayList<>();
                for (Data.Point point : trip.pointsUntil(server.data, Math.min(end, server.now()))) {
                    if (trip.time(server.data, point.t) >= start) {
                        between.add(point);
                    }
                }
                km += Data.distanceKm(between);
            }
            double actual = (sent.get("endReading").getAsDouble() - current.get("startReading").getAsDouble()) / fuel;
            for (String field : new String[]{"endTime", "endReading", "fuelVolume"}) {
                current.add(field, sent.get(field));
            }
            current.addProperty("actualMileage", actual);
            current.addProperty("obdMileage", km / fuel);
            if (km > 0) {
                current.addProperty("mileageFactor", actual / (km / fuel));
            }
        }
        current.addProperty("status", status);
        return response(current);
    }

    private Object calibration(Call call) {
        JsonObject current = calibrations.get(car(call).id);
        return current == null ? message("responseMessages", "GetMileageCalibrationSummaryFailure_1") : response(current);
    }

    private Object resetCalibration(Call call) {
        calibrations.remove(car(call).id);
        return message("response", "ResetMileageCalibrationSummarySuccess");
    }

    private Object feedback(Call call) {
        FeedbackBO answer = new FeedbackBO();
        answer.setFeedbackList(feedback.getOrDefault(call.user, new ArrayList<>()));
        return response(answer);
    }

    private Object giveFeedback(Call call) {
        feedback.computeIfAbsent(call.user, user -> new ArrayList<>()).add(0, call.body(FeedbackHistoryBO.class));
        return message("response", "GiveFeedbackSuccess");
    }
}
