/*
 * Robolectric tests of the vehicle set-up screens: choosing a vehicle type, adding a car from the
 * catalogue, linking a tracker, the car profile and rename, the settings rows and actions, Wi-Fi
 * settings and subscriptions. Each test signs in, seeds cars on the server and in the app's local
 * database, opens an activity with Robolectric, drives its widgets and dialogs through the helpers
 * here, then checks both the server's State and the local Vehicle table. The dialog helpers act on
 * the latest dialog of either AlertDialog class, and the started-activity checks take intents off
 * Robolectric's queue, so each started intent is read once.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dratalin.autowiz.activity.MileageCalibrationStep0Activity;
import com.dratalin.autowiz.activity.SubscriptionDetailsActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;
import backend.State;

/** Adding and linking a car, and its profile, settings, Wi-Fi and subscription screens. */
public class VehicleJobsTest extends BackendTest {

    private static final String ASHA = "asha@example.com";
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Builds the activity with the given intent and runs it through Robolectric's setup, so it is
     * created, started and resumed.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private <T extends Activity> T open(Class<T> screen, String vehicle) {
        return open(screen, new Intent().putExtra("vehicle_name", vehicle));
    }

    /**
     * Takes the next started intent off the shadow's queue, so a second call sees the one after
     * it; null when nothing was started.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void waitForToast(String text) throws InterruptedException {
        // Only the latest toast counts, so an earlier matching toast does not pass once a newer
        // one has shown.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void waitForToast(int text) throws InterruptedException {
        waitForToast(context.getString(text));
    }

    /**
     * Sets the text straight on the view, which fills picker fields such as make and model without
     * their dialogs.
     */
    private static void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks the button, which the screen refuses with the message. */
    private void refused(Activity screen, int button, int message) throws InterruptedException {
        click(screen, button);
        waitForToast(message);
    }

    /** Clicks the entry of the latest list dialog that reads text. */
    private static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the androidx and the framework AlertDialog occur, so the cast follows the latest
        // dialog's class.
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                // The click passes no view, with the index used as both position and id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails when no entry's toString equals the text.
        fail("no " + text + " in the dialog");
    }

    /** Presses the positive button of the latest dialog and lets its handler run. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A column of the app's Vehicle row, or null without one. */
    private String column(String vehicle, String column) {
        try (Cursor row = AutoWizDB.getAutoDatabase(context).getReadableDatabase()
                .query("Vehicle", new String[]{column}, "vehicle_name = ?", new String[]{vehicle}, null, null, null)) {
            // Only the first matching row is read; a name with no row gives null, which the rename
            // test relies on for the old name.
            return row.moveToNext() ? row.getString(0) : null;
        }
    }

    private int count(String table) {
        try (Cursor rows = AutoWizDB.getAutoDatabase(context).getReadableDatabase().query(table, null, null, null, null, null, null)) {
            // Counts every row of the table, e.g. the 3 MakeModel rows that picking India loads.
            return rows.getCount();
        }
    }

    private void fuel(String vehicle, String fuelType) {
        // Only fuel_type changes, and only in the local Vehicle row; the server's car is
        // untouched.
        ContentValues row = new ContentValues();
        row.put("fuel_type", fuelType);
        AutoWizDB.getAutoDatabase(context).getWritableDatabase().update("Vehicle", row, "vehicle_name = ?", new String[]{vehicle});
    }

    @Test
    public void vehicleTypeOpensAddCarUnlessAVehicleIsStored() {
        signIn(ASHA, "secret1");
        MainActivity choose = open(MainActivity.class, new Intent());
        // With no stored vehicle the type screen stays open, and its public button starts
        // AddCarDetails with vehicle_type "public".
        click(choose, R.id.publiccarid);
        Intent add = shadowOf(choose).getNextStartedActivity();
        assertEquals(AddCarDetails.class.getName(), add.getComponent().getClassName());
        assertEquals("public", add.getStringExtra("vehicle_type"));

        addCar(ASHA, "Swift", "private", "AWZ100231");
        // Once a vehicle is stored, opening the type screen moves on to
        // TrackCarConnectionActivity, unless the ADD_VEHICLE action asks for another car; then it
        // stays open.
        assertEquals(TrackCarConnectionActivity.class.getName(), started(open(MainActivity.class, new Intent())));
        MainActivity another = open(MainActivity.class, new Intent("com.dratalin.autowiz.action.ADD_VEHICLE"));
        assertFalse(another.isFinishing());
        click(another, R.id.privatecarid);
        assertEquals("private", shadowOf(another).getNextStartedActivity().getStringExtra("vehicle_type"));
    }

    @Test
    public void addsACarFromTheCatalogueThenOpensLinkYourCar() throws Exception {
        signIn(ASHA, "secret1");
        addCar(ASHA, "Swift", "private", "AWZ100231");
        AddCarDetails add = open(AddCarDetails.class, new Intent().putExtra("vehicle_type", "private"));
        // Waits for the country list's loading dialog to close before picking.
        waitFor("the countries", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(add, R.id.choose_country);
        pick("India");
        // Picking a country loads its makes into the MakeModel table; the three rows must be in
        // before the make list opens.
        waitFor("the makes of India", () -> count("MakeModel") == 3);
        click(add, R.id.choosecarmakeid);
        pick("Hyundai");
        click(add, R.id.choosecarmodelid);
        pick("Creta");
        click(add, R.id.et_fuel_type);
        pick("DIESEL");
        click(add, R.id.make_month);
        // The month-of-make picker is accepted with its default value.
        confirm();
        text(add, R.id.entercarnameid, "Family");
        text(add, R.id.engine_capacity, "1497");
        text(add, R.id.reg_number, "KA01AB1234");
        click(add, R.id.continueid);

        // Continue saves the car on the server and locally, then starts LinkYourCar for the new
        // name.
        waitFor("LinkYourCar", () -> shadowOf(add).peekNextStartedActivity() != null);
        Intent link = shadowOf(add).getNextStartedActivity();
        assertEquals(LinkYourCar.class.getName(), link.getComponent().getClassName());
        assertEquals("Family", link.getStringExtra("vehicle_name"));
        State.Car car = server.state.car(ASHA, "Family");
        assertEquals("Creta", car.details.get("model").getAsString());
        // The picked country is stored upper-cased, and the local row holds the server's car id as
        // vehicle_id.
        assertEquals("INDIA", car.details.get("country").getAsString());
        assertEquals("private", car.type);
        assertEquals(String.valueOf(car.id), column("Family", "vehicle_id"));
        assertEquals("DIESEL", column("Family", "fuel_type"));
    }

    @Test
    public void addCarNamesTheFirstMissingOrWrongField() throws Exception {
        signIn(ASHA, "secret1");
        addCar(ASHA, "Swift", "private", "AWZ100231");
        AddCarDetails add = open(AddCarDetails.class, new Intent().putExtra("vehicle_type", "private"));
        // Each press names only the first failing check, in the order name, make, duplicate name,
        // engine size, month of make; "swift" counts as a duplicate of the stored "Swift", so the
        // name check ignores case.
        refused(add, R.id.continueid, R.string.car_name_empty);
        text(add, R.id.entercarnameid, "swift");
        refused(add, R.id.continueid, R.string.select_car_make);
        text(add, R.id.choosecarmakeid, "Maruti Suzuki");
        text(add, R.id.choosecarmodelid, "Swift");
        refused(add, R.id.continueid, R.string.duplicate_car_name);
        text(add, R.id.entercarnameid, "Second");
        text(add, R.id.engine_capacity, "99");
        // An engine size of 99 cc is refused with an alert dialog titled with the
        // unacceptable-size message, not a toast.
        click(add, R.id.continueid);
        assertEquals(context.getString(R.string.unacceptable_enginecc),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        text(add, R.id.engine_capacity, "1197");
        text(add, R.id.reg_number, "KA02CD5678");
        refused(add, R.id.continueid, R.string.enter_month_of_make);
        // None of the refused attempts added a car on the server; only the seeded one remains.
        assertEquals(1, server.state.carsOf(ASHA).size());
    }

    private LinkYourCar linkYourCar(String vehicle) {
        return open(LinkYourCar.class, new Intent().putExtra("user_id", ASHA)
                .putExtra("vehicle_name", vehicle).putExtra("vehicle_type", "private"));
    }

    private static void link(Activity screen, String deviceId, String password) {
        text(screen, R.id.deviceid, deviceId);
        text(screen, R.id.devicepwd, password);
        click(screen, R.id.finish);
    }

    @Test
    public void linksAKnownTrackerAndOpensTheMainScreen() throws Exception {
        signIn(ASHA, "secret1");
        // The car exists only on the server, with no tracker, so the link screen must attach one.
        State.Car car = server.state.addCar(ASHA, "Family", "private");
        LinkYourCar screen = linkYourCar("Family");
        // The device id with its matching password links; the car's server record and its local
        // row then both hold the id.
        link(screen, "AWZ100233", "5082");
        waitFor("the main screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(TrackCarConnectionActivity.class.getName(), started(screen));
        assertEquals("AWZ100233", car.deviceId);
        assertEquals("AWZ100233", column("Family", "device_id"));
    }

    @Test
    public void linkYourCarRefusesEmptyFieldsAWrongPasswordAnUnknownDeviceAndOneLinkedElsewhere() throws Exception {
        signIn(ASHA, "secret1");
        addCar(ASHA, "Swift", "private", "AWZ100231");
        State.Car car = server.state.addCar(ASHA, "Family", "private");
        LinkYourCar screen = linkYourCar("Family");
        // Refusals come in field order: empty id, empty password, wrong password, unknown id, then
        // a tracker already linked to another car, each with its own toast; none links the car or
        // starts a screen.
        link(screen, "", "");
        waitForToast(R.string.device_id_empty);
        link(screen, "AWZ100233", "");
        waitForToast(R.string.device_password_empty);
        link(screen, "AWZ100233", "0000");
        waitForToast(R.string.LinkYourCar_devicedetails_wrong);
        link(screen, "AWZ999999", "1234");
        waitForToast("No AutoWiz device was found with the ID AWZ999999.");
        link(screen, "AWZ100231", "7351");
        waitForToast(R.string.LinkDeviceFailure_3);
        assertNull(car.deviceId);
        assertNull(started(screen));
    }

    @Test
    public void linkDeviceLinksATrackerToAnExistingCarAfterAWrongPassword() throws Exception {
        signIn(ASHA, "secret1");
        // The null device id leaves the car without a tracker.
        State.Car car = addCar(ASHA, "Family", "private", null);
        LinkDevice screen = open(LinkDevice.class, "Family");
        link(screen, "AWZ100233", "5083");
        waitForToast(R.string.incorrect_device_id_or_device_password);
        link(screen, "AWZ100233", "5082");
        // Success finishes the screen with RESULT_OK and marks the local row as owned, is_owner
        // "1".
        waitFor("the link", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("AWZ100233", car.deviceId);
        assertEquals("AWZ100233", column("Family", "device_id"));
        assertEquals("1", column("Family", "is_owner"));
    }

    /** A car as AddCarDetails sends it, with its service and insurance dates set. */
    private State.Car profiledCar(String name, String deviceId) {
        State.Car car = addCar(ASHA, name, "private", deviceId);
        // Replaces the car's details with a full profile; JsonParser reads leniently, so single
        // quotes and unquoted keys parse.
        car.details = JsonParser.parseString("{make: 'Hyundai', model: 'Creta', country: 'INDIA', fuelType: 'DIESEL',"
                + " engineCC: '1497', vehicleRegistrationNum: 'KA01AB1234', yearOfMake: '2019-03-01',"
                + " lastServiceDate: '2024-01-15', insuranceRenewedOnDate: '2024-02-01', vehicleType: 'private'}").getAsJsonObject();
        return car;
    }

    @Test
    public void profileLoadsAndWhatItSavesTheNextLoadShows() throws Exception {
        signIn(ASHA, "secret1");
        State.Car car = profiledCar("Family", "AWZ100233");
        CarEntriesActivity profile = open(CarEntriesActivity.class, "Family");
        TextView reg = profile.findViewById(R.id.regnumber_edit);
        // The registration number marks that the profile has loaded; the ISO year of make shows
        // day first with slashes.
        waitFor("the profile", () -> "KA01AB1234".equals(reg.getText().toString()));
        assertEquals("AWZ100233", ((TextView) profile.findViewById(R.id.divId)).getText().toString());
        assertEquals("01/03/2019", ((TextView) profile.findViewById(R.id.carmakeyear)).getText().toString());
        // The makes must have loaded before the profile is saved.
        waitFor("the makes of India", () -> count("MakeModel") == 3);

        reg.setText("KA05MN0001");
        click(profile, R.id.save_btn);
        waitForToast(R.string.UpdateVehicleProfileSuccess);
        // Saving keeps unedited fields, such as the service date, at their server values, and
        // updates the local registration_no too.
        assertEquals("KA05MN0001", car.details.get("vehicleRegistrationNum").getAsString());
        assertEquals("2024-01-15", car.details.get("lastServiceDate").getAsString());
        assertEquals("KA05MN0001", column("Family", "registration_no"));
        // A second screen for the same car must show the saved number.
        TextView again = open(CarEntriesActivity.class, "Family").findViewById(R.id.regnumber_edit);
        waitFor("the saved profile", () -> "KA05MN0001".equals(again.getText().toString()));
    }

    @Test
    public void aProfileWhoseDatesWereNeverSetShowsItsNumberAndKeepsItsType() throws Exception {
        signIn(ASHA, "secret1");
        State.Car car = profiledCar("Cab", "AWZ100233");
        // The car record says public while its details still say private; the saved details must
        // carry public.
        car.type = "public";
        car.details.remove("lastServiceDate");
        car.details.remove("insuranceRenewedOnDate");
        CarEntriesActivity profile = open(CarEntriesActivity.class, "Cab");
        TextView reg = profile.findViewById(R.id.regnumber_edit);
        waitFor("the profile", () -> "KA01AB1234".equals(reg.getText().toString()));
        waitFor("the makes of India", () -> count("MakeModel") == 3);
        // With the two dates removed, the test types them day first before saving.
        text(profile, R.id.carservice_edit, "15/01/2024");
        text(profile, R.id.insurance_edit, "01/02/2024");
        click(profile, R.id.save_btn);
        waitForToast(R.string.UpdateVehicleProfileSuccess);
        assertEquals("public", car.details.get("vehicleType").getAsString());
    }

    @Test
    public void aProfileWithoutCountryOrYearStillFillsAndItsPickersWaitForACountry() throws Exception {
        signIn(ASHA, "secret1");
        addCar(ASHA, "Family", "private", "AWZ100233");
        String profileCall = "/rest/app/v1/getVehicleProfile.json";
        // Every profile request fails with status 500, so the screen shows the retry toast and,
        // with no country known, refuses the fuel-type picker.
        server.route(profileCall, call -> {
            throw new BackendServer.Failure(500, "busy");
        });
        CarEntriesActivity unanswered = open(CarEntriesActivity.class, "Family");
        waitForToast(R.string.request_failed_try_again);
        click(unanswered, R.id.et_fuel_type);
        waitForToast(R.string.select_country_to_proceed);

        // Then the profile answers with empty fields and the text "null" as year, and the make
        // list answers with no makes; the screen must still fill the registration, leave the year
        // empty and close its loading dialog after the failed make load.
        server.route(profileCall, call -> JsonParser.parseString("{response: {country: '', make: '', model: '', fuelType: '',"
                + " engineCC: '', yearOfMake: 'null', lastServiceDate: '', insuranceRenewedOnDate: '',"
                + " vehicleRegistrationNum: 'KA01AB1234', vehicleType: 'private'}}"));
        server.route("/rest/app/v2/getVehicleMakerAndModels.json", call -> JsonParser.parseString("{responseMessages: {Message: 'NoMakesFound'}}"));
        CarEntriesActivity profile = open(CarEntriesActivity.class, "Family");
        TextView reg = profile.findViewById(R.id.regnumber_edit);
        waitFor("the profile", () -> "KA01AB1234".equals(reg.getText().toString()));
        assertEquals("", ((TextView) profile.findViewById(R.id.carmakeyear)).getText().toString());
        waitFor("the countries", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(profile, R.id.country);
        pick("Brazil");
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the makes that failed to load", () -> !loading.isShowing());
    }

    @Test
    public void renameRefusesATakenNameThenRenamesEverywhere() throws Exception {
        signIn(ASHA, "secret1");
        State.Car car = profiledCar("Family", "AWZ100233");
        addCar(ASHA, "Swift", "private", "AWZ100231");
        CarEntriesActivity profile = open(CarEntriesActivity.class, "Family");
        click(profile, R.id.iv_edit_veh_name);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText newName = rename.findViewById(R.id.et_new_veh_name);
        newName.setText("Swift");
        // Each submit asks for a confirmation; the taken name is refused with the duplicate toast
        // and the car keeps its name.
        rename.findViewById(R.id.btn_submit).performClick();
        confirm();
        waitForToast(R.string.vr_error_msg_duplicate_2);
        assertEquals("Family", car.name);
        newName.setText("Tourer");
        rename.findViewById(R.id.btn_submit).performClick();
        confirm();
        waitForToast(R.string.vr_rename_successful);
        // A successful rename closes the dialog and renames the server car, the local row and the
        // selected_vehicle preference; the old name's row no longer exists.
        assertFalse(rename.isShowing());
        assertEquals("Tourer", car.name);
        assertEquals("AWZ100233", column("Tourer", "device_id"));
        assertNull(column("Family", "device_id"));
        assertEquals("Tourer", PreferenceManager.getDefaultSharedPreferences(context).getString("selected_vehicle", null));
    }

    private static String shownRows(Activity settings) {
        StringBuilder shown = new StringBuilder();
        // Visibility is read as one digit per row, 1 when visible, so a single assertion covers
        // all five rows.
        for (int row : new int[]{R.id.profile_setting_layout, R.id.linkLayout, R.id.delinkLayout, R.id.llMileageCalibration, R.id.llRemove}) {
            shown.append(settings.findViewById(row).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return shown.toString();
    }

    @Test
    public void settingsRowsFollowTypeOwnershipDeviceAndFuel() {
        signIn(ASHA, "secret1");
        server.state.addUser("ravi@example.com", "secret2");
        addCar(ASHA, "Family", "private", "AWZ100233");
        fuel("Family", "DIESEL");
        addCar(ASHA, "Spare", "private", null);
        addCar(ASHA, "Cab", "public", "AWZ100232");
        // Cars of another user are shared with the signed-in user only as a viewer.
        addCar("ravi@example.com", "Bus", "public", "AWZ100231").viewers.add(ASHA);
        addCar("ravi@example.com", "Ravi's", "private", "AWIZ4G100240").viewers.add(ASHA);
        // profile, link, delink, mileage calibration, remove
        String[][] expected = {{"Family", "10111"}, {"Spare", "01001"}, {"Cab", "11101"}, {"Bus", "00001"}, {"Ravi's", "00001"}};
        // For example Family, owned, private, tracked and diesel, gives 10111: no link row, all
        // the others; a viewer gets only remove.
        for (String[] vehicle : expected) {
            // The car name is the assertion message, so a failure names the car.
            assertEquals(vehicle[0], vehicle[1], shownRows(open(DeviceSettings.class, vehicle[0])));
        }
    }

    /** Signs Asha in with two tracked cars, and gives the first, Family. */
    private State.Car familyAndSwift() {
        signIn(ASHA, "secret1");
        addCar(ASHA, "Swift", "private", "AWZ100231");
        return addCar(ASHA, "Family", "private", "AWZ100233");
    }

    @Test
    public void tripRecordingTurnsOffAndBackOn() throws Exception {
        State.Car car = familyAndSwift();
        DeviceSettings settings = open(DeviceSettings.class, "Family");
        Switch recording = settings.findViewById(R.id.gpsTrackSwitch);
        // The switch starts checked once the status loads; each click toggles it on the server and
        // locally, "0" for off and "1" for on, with a separate toast for each.
        waitFor("the status", recording::isChecked);
        click(settings, R.id.gpsTrackSwitch);
        waitForToast(R.string.SetTripRecordStatusSuccess_2);
        assertEquals("0", car.tripRecordStatus);
        assertEquals("0", column("Family", "triprecord_status"));
        click(settings, R.id.gpsTrackSwitch);
        waitForToast(R.string.SetTripRecordStatusSuccess_1);
        assertEquals("1", car.tripRecordStatus);
        // The other car's status stays "1" throughout.
        assertEquals("1", server.state.car(ASHA, "Swift").tripRecordStatus);
    }

    @Test
    public void delinkThenDeleteSelectsTheNextVehicleAndTheLastLeavesTheVehicleType() throws Exception {
        State.Car family = familyAndSwift();
        DeviceSettings settings = open(DeviceSettings.class, "Family");
        // Delinking clears the tracker on the server and locally, and the rows switch to those of
        // an untracked car, 01001.
        click(settings, R.id.delink);
        confirm();
        waitForToast(R.string.DelinkDeviceSuccess);
        assertNull(family.deviceId);
        assertNull(column("Family", "device_id"));
        assertEquals("01001", shownRows(settings));

        click(settings, R.id.remove);
        confirm();
        // Removing a car while another remains selects that one and opens
        // TrackCarConnectionActivity; removing the last returns to the vehicle type screen with no
        // local rows and no server cars left.
        waitFor("the next vehicle", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(TrackCarConnectionActivity.class.getName(), started(settings));
        assertNull(server.state.car(ASHA, "Family"));
        assertEquals("Swift", PreferenceManager.getDefaultSharedPreferences(context).getString("selected_vehicle", null));

        DeviceSettings last = open(DeviceSettings.class, "Swift");
        click(last, R.id.remove);
        confirm();
        waitFor("the vehicle type", () -> shadowOf(last).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(last));
        assertEquals(0, count("Vehicle"));
        assertTrue(server.state.carsOf(ASHA).isEmpty());
    }

    @Test
    public void mileageCalibrationStartsAtStepZeroWhenNoneIsRunning() throws Exception {
        signIn(ASHA, "secret1");
        State.Car car = addCar(ASHA, "Family", "private", "AWZ100233");
        fuel("Family", "DIESEL");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("selected_vehicle_id", car.id).commit();
        DeviceSettings settings = open(DeviceSettings.class, "Family");
        // With the car selected and no calibration running, the row starts step 0.
        click(settings, R.id.llMileageCalibration);
        waitFor("calibration", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(MileageCalibrationStep0Activity.class.getName(), started(settings));
    }

    private WifiSettingsActivity wifiOf(String vehicle) {
        // The Wi-Fi screen finds its car through the selected_vehicle preference, not an intent
        // extra.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("selected_vehicle", vehicle).commit();
        return open(WifiSettingsActivity.class, new Intent());
    }

    @Test
    public void wifiSettingsOpenForAHotspotAndWhatTheySaveTheNextLoadShows() throws Exception {
        signIn(ASHA, "secret1");
        addCar(ASHA, "Family", "private", "AWZ100233");
        addCar(ASHA, "Cab", "private", "AWIZ4G100240");
        // The tracked car whose id starts AWZ is refused with the hotspot-only toast, while the
        // AWIZ4G tracker opens the Wi-Fi screen.
        click(open(DeviceSettings.class, "Family"), R.id.llWifiSetting);
        waitForToast(R.string.msg_feature_available_with_autowiz_hotspot);
        DeviceSettings cab = open(DeviceSettings.class, "Cab");
        click(cab, R.id.llWifiSetting);
        assertEquals(WifiSettingsActivity.class.getName(), started(cab));

        WifiSettingsActivity wifi = wifiOf("Cab");
        RadioButton inactive = wifi.findViewById(R.id.rbInactiveWifi);
        waitFor("the settings", inactive::isChecked);
        click(wifi, R.id.rbActiveWifi);
        text(wifi, R.id.etWifiName, "Cab hotspot");
        text(wifi, R.id.etPassword, "cabpass123");
        text(wifi, R.id.etDataLimit, "500");
        // refused here only clicks and waits for the toast, which is the save success message.
        refused(wifi, R.id.btnSave, R.string.SetWifiSettingsSuccess);

        WifiSettingsActivity again = wifiOf("Cab");
        TextView name = again.findViewById(R.id.etWifiName);
        // Reopened, the screen shows the saved name, the active choice and the data limit.
        waitFor("the saved settings", () -> "Cab hotspot".equals(name.getText().toString()));
        assertTrue(((RadioButton) again.findViewById(R.id.rbActiveWifi)).isChecked());
        assertEquals("500", ((TextView) again.findViewById(R.id.etDataLimit)).getText().toString());
    }

    @Test
    public void wifiSettingsNameTheEmptyOrShortField() throws Exception {
        signIn(ASHA, "secret1");
        addCar(ASHA, "Cab", "private", "AWIZ4G100240");
        WifiSettingsActivity wifi = wifiOf("Cab");
        click(wifi, R.id.rbActiveWifi);
        // Refusals follow field order: name, password, password length, then a data limit too
        // large; "short", five characters, is refused while the ten of "cabpass123" pass.
        refused(wifi, R.id.btnSave, R.string.msg_please_enter_network_name);
        text(wifi, R.id.etWifiName, "Cab hotspot");
        refused(wifi, R.id.btnSave, R.string.msg_please_enter_password);
        text(wifi, R.id.etPassword, "short");
        refused(wifi, R.id.btnSave, R.string.msg_wifi_password_length);
        text(wifi, R.id.etPassword, "cabpass123");
        text(wifi, R.id.etDataLimit, "99999999999");
        refused(wifi, R.id.btnSave, R.string.msg_data_limit_greater);
    }

    private RecyclerView subscriptions() throws InterruptedException {
        RecyclerView list = open(SubscriptionDetailsActivity.class, new Intent()).findViewById(R.id.rvSubscriptionDetails);
        // Three cars are added but two items are expected.
        waitFor("the subscriptions", () -> list.getAdapter().getItemCount() == 2);
        // An exact measure and layout at 1080 by 1920 makes the RecyclerView bind its children, so
        // getChildAt returns rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void subscriptionsShowDueDatesAndRenewingOnlyRecordsTheRequest() throws Exception {
        signIn(ASHA, "secret1");
        addCar(ASHA, "Cab", "private", "AWIZ4G100240");
        addCar(ASHA, "Family", "private", "AWZ100232");
        addCar(ASHA, "Spare", "private", null);
        RecyclerView list = subscriptions();
        View cab = list.getChildAt(0);
        assertEquals("Cab", ((TextView) cab.findViewById(R.id.tvCarName)).getText().toString());
        // The due date is five days before the data's reference time, as day, short month and
        // year; the first row shows Renew while the second row's is gone.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date(server.data.time(0) - 5 * DAY)),
                ((TextView) cab.findViewById(R.id.tvDueDate)).getText().toString());
        assertEquals(View.VISIBLE, cab.findViewById(R.id.btnRenew).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btnRenew).getVisibility());

        cab.findViewById(R.id.btnRenew).performClick();
        // Renewing records one request for the first car's device on the server and opens the
        // payment link through a view intent from the application; a reloaded list still shows
        // Renew, so the request alone changes nothing.
        waitFor("the renewal request", () -> server.state.renewalRequests.size() == 1);
        Intent payment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        assertEquals("http://carapp.example/renew", payment.getDataString());
        assertEquals("AWIZ4G100240", server.state.renewalRequests.get(0).get("deviceId").getAsString());
        assertEquals(View.VISIBLE, subscriptions().getChildAt(0).findViewById(R.id.btnRenew).getVisibility());
    }
}
