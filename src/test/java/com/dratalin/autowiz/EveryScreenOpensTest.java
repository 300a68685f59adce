/*
 * Smoke test for every activity in the manifest: the parameterized runner reads the manifest's
 * activity elements into class names, and each test signs in with one car named Swift, builds that
 * activity with the extras it reads and runs it through setup. A test fails only when creating or
 * showing the screen throws; the main looper is idled once, but backend answers are not waited
 * for.
 */
package com.dratalin.autowiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Every activity of the manifest opens, signed in with a car, with the extras its onCreate reads:
 * a missing view, resource or bar fails it. Network answers are not awaited.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class EveryScreenOpensTest extends BackendTest {

    /**
     * A calibration record inside the response envelope, passed as JSON text to the two mileage
     * screens that read one.
     */
    private static final String CALIBRATION = "{\"response\":{\"id\":1,\"status\":2,\"startReading\":12000.0,"
            + "\"startTime\":1700000000000,\"endReading\":12400.0,\"endTime\":1700600000000,\"fuelVolume\":30.0}}";

    private final String activity;

    public EveryScreenOpensTest(String activity) {
        this.activity = activity;
    }

    @Parameters(name = "{0}")
    public static List<String> activities() throws Exception {
        // The manifest path is relative to the working directory, so the run must start in the
        // project root.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            // A leading dot is replaced by the package: ".LoginActivity" becomes
            // "com.dratalin.autowiz.LoginActivity", while fully written names pass unchanged.
            names.add(((Element) nodes.item(i)).getAttribute("android:name").replaceFirst("^\\.", "com.dratalin.autowiz."));
        }
        return names;
    }

    /** The extras each screen's onCreate reads, beyond the vehicle name that most read. */
    private static Bundle extras(String simpleName) {
        Bundle extras = new Bundle();
        // Every screen gets the vehicle name Swift, matching the car that opens adds.
        extras.putString("vehicle_name", "Swift");
        // Screens are matched by simple name, so classes of the same name in different packages
        // get the same extras.
        switch (simpleName) {
            case "AddCarDetails": case "LinkYourCar":
                extras.putString("vehicle_type", "private");
                extras.putString("user_id", "asha@example.com");
                break;
            case "AddPlaces":
                extras.putString("location_address", "MG Road, Bengaluru");
                extras.putDouble("latitude", 12.9756);
                extras.putDouble("longitude", 77.6050);
                break;
            case "TripDetails": case "DrivingAlerts1":
                extras.putString("trip_id", "5001");
                break;
            case "DrivingScoreActivity":
                extras.putLong("start_time", System.currentTimeMillis());
                break;
            case "DTCPdfViewerActivity":
                extras.putString("filename", "P0301.pdf");
                break;
            case "MileageCalibrationStep2Activity": case "MileageCalibrationSummaryActivity":
                extras.putString("Response Json Object", CALIBRATION);
                break;
            case "FuelLogEntryActivity":
                extras.putString("HEADER TITLE", "Add fuel log");
                break;
        }
        return extras;
    }

    @Test
    public void opens() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        // A manifest entry naming no class fails here with ClassNotFoundException.
        Class<? extends Activity> screen = Class.forName(activity).asSubclass(Activity.class);
        Intent intent = new Intent(context, screen).putExtras(extras(screen.getSimpleName()));
        // setup runs create, start and resume, so a missing view or resource throws during it.
        Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
