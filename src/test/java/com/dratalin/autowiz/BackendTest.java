package com.dratalin.autowiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.State;
import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

/**
 * Runs the app against the backend stand-in. The stand-in starts once, before the Application
 * reads autowiz.endpoint, and is reset before each test, as are the app's process-wide singletons
 * (its database, the EventBus and ButterKnife's click guard), which Robolectric does not reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static final BackendServer server = startServer();

    protected final Context context = RuntimeEnvironment.getApplication();

    private static BackendServer startServer() {
        try {
            return BackendServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs in the test's sandbox before its first Application is made, which reads
     * autowiz.endpoint. The class may be initialised outside the sandbox too (a parameterized
     * runner reads its parameters there), starting a stand-in that no test uses.
     */
    @BeforeClass
    public static void pointTheAppAtTheStandIn() {
        System.setProperty("autowiz.endpoint", server.endpoint());
        System.setProperty("autowiz.webapp", server.webapp());
    }

    @Before
    public void resetBackendAndApp() throws Exception {
        server.reset();
        Field database = AutoWizDB.class.getDeclaredField("mDatabase");
        database.setAccessible(true);
        database.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // A click's debouncer waits for a main looper turn that ended with the last test.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // Creating the database clears the preferences, so it comes before anything is stored.
        AutoWizDB.getAutoDatabase(context);
        // Robolectric made the Application, whose interceptors hold the database, before the
        // reset above: its services are made again.
        ((AutoWizApplication) context).onCreate();
    }

    /** Lets the calls that the test's screens started finish, so that no answer lands in the next test. */
    @After
    public void letCallsFinish() throws InterruptedException {
        for (int i = 0; i < 300 && System.currentTimeMillis() - server.lastRequest() < 200; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    /** Clicks, then lets ButterKnife's click listeners take the next click (they wait for the main looper). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user registered on the stand-in and signed in on the app, as log in leaves them. */
    protected State.User signIn(String email, String password) {
        State.User user = server.state.addUser(email, password);
        String token = server.state.issueToken(email, server.now()).get("value").getAsString();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("user_id", email)
                .putString("email", email)
                .putString("password", password)
                .putString("access_token", token)
                .putString("APP LOGGED IN", "APP LOGGED IN")
                .commit();
        return user;
    }

    /** A car on the stand-in, with the tracker linked, and its Vehicle row on the app. */
    protected State.Car addCar(String owner, String name, String type, String deviceId) {
        State.Car car = server.state.addCar(owner, name, type);
        car.deviceId = deviceId;
        ContentValues row = new ContentValues();
        row.put("vehicle_name", name);
        row.put("vehicle_id", car.id);
        row.put("vehicle_type", type);
        row.put("device_id", deviceId);
        row.put("is_owner", owner.equals(PreferenceManager.getDefaultSharedPreferences(context).getString("email", "")) ? 1 : 0);
        row.put("triprecord_status", car.tripRecordStatus);
        AutoWizDB.getAutoDatabase(context).getWritableDatabase().insert("Vehicle", null, row);
        return car;
    }
}
