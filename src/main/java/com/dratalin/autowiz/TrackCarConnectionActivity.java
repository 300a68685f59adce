/*
 * On creation it settles on one vehicle name and writes it to the "selected_vehicle" preference,
 * then wires the toolbar, the drawer toggle and the two action views. It adds the fragments and
 * registers on the EventBus. mVehicleName and that preference are kept in step by both onCreate
 * and onEvent. Clicks either open TripList for the current vehicle or ask the app's API for a trip
 * link, which goes to a share chooser. onDestroy undoes the EventBus registration made at the end
 * of onCreate.
 */
package com.dratalin.autowiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dratalin.autowiz.utils.TripRequest;
import com.dratalin.autowiz.utils.TripUrlResponse;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The main screen after sign-in: live tracking of the selected vehicle (TrackCarFragment) with the
 * vehicle drawer (NavigationDrawerFragment). The vehicle is the one the intent names, else the
 * stored selection, else the first Vehicle row. The toolbar's history and share actions are shown
 * or hidden by TrackCarFragment; a vehicle that the drawer posts on the EventBus becomes the
 * selected one.
 */
public class TrackCarConnectionActivity extends AppCompatActivity implements View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    private TextView mHistory;
    private TextView mShareTrip;
    private SharedPreferences mSharedPrefs;
    /**
     * The current vehicle. It is saved across recreation in onSaveInstanceState and copied into
     * "selected_vehicle" whenever it changes.
     */
    private String mVehicleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_car_connection);
        // As in MainActivity: a user with a car comes here without passing through it.
        startService(new Intent(this, AlarmService.class));
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Saved state wins over the intent extra, so a vehicle picked in the drawer survives
        // recreation instead of going back to the one the intent named.
        mVehicleName = savedInstanceState != null ? savedInstanceState.getString("vehicle_name")
                : getIntent().getStringExtra("vehicle_name");
        if (mVehicleName == null) {
            mVehicleName = mSharedPrefs.getString("selected_vehicle", null);
        }
        // If the Vehicle table has no rows, mVehicleName stays null and the title is set from
        // null.
        if (mVehicleName == null) {
            Cursor cursor = AutoWizDB.getAutoDatabase(getApplicationContext()).getReadableDatabase()
                    .query("Vehicle", new String[]{"vehicle_name"}, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                mVehicleName = cursor.getString(0);
            }
            cursor.close();
        }
        // This is written even when the name came from the preference itself. With a null name,
        // SharedPreferences treats putString as removing the key.
        mSharedPrefs.edit().putString("selected_vehicle", mVehicleName).apply();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(mVehicleName);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState runs after the listener is added, so the toggle's icon matches the drawer's
        // current open or closed state.
        drawerToggle.syncState();
        mHistory = (TextView) findViewById(R.id.history);
        mShareTrip = (TextView) findViewById(R.id.share_trip);
        mHistory.setOnClickListener(this);
        mShareTrip.setOnClickListener(this);

        NavigationDrawerFragment drawer;
        // Fragments are added only on first creation. After recreation the FragmentManager
        // restores them itself, so the drawer is only looked up.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("vehicle_name", mVehicleName);
            drawer = new NavigationDrawerFragment();
            drawer.setArguments(args);
            TrackCarFragment trackCar = new TrackCarFragment();
            // This copies the bundle, so each fragment gets its own arguments object.
            trackCar.setArguments(new Bundle(args));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.navigation_drawer, drawer)
                    .replace(R.id.container, trackCar)
                    .commit();
        } else {
            drawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        }
        // setUp runs in both branches, so the drawer fragment is handed this activity's new
        // DrawerLayout every time the activity is created.
        drawer.setUp(mDrawerLayout);
        // Registration is the last step, so onEvent cannot run before mSharedPrefs and
        // mDrawerLayout are set. Under this EventBus's naming rule, onEvent receives every String
        // posted to the default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("vehicle_name", mVehicleName);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps the bus from calling onEvent on a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The vehicle chosen in the drawer. */
    public void onEvent(String vehicleName) {
        mVehicleName = vehicleName;
        mSharedPrefs.edit().putString("selected_vehicle", vehicleName).apply();
        setTitle(vehicleName);
        mDrawerLayout.closeDrawers();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it as is.
     */
    public void setHistoryVisibility(int visibility) {
        mHistory.setVisibility(visibility);
    }

    public void setShareTripVisibility(int visibility) {
        mShareTrip.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        // In this class only mHistory and mShareTrip are given this listener, so any click that is
        // not history is taken as the share action.
        if (view.getId() == R.id.history) {
            Intent intent = new Intent(this, TripList.class);
            intent.putExtra("vehicle_name", mVehicleName);
            startActivity(intent);
        } else {
            shareTrip();
        }
    }

    /** Asks for a link to the vehicle's live trip and offers it through the share chooser. */
    private void shareTrip() {
        TripRequest request = new TripRequest();
        // If no user id is stored, it is sent as an empty string.
        request.setUsername(mSharedPrefs.getString("user_id", ""));
        request.setVehicleName(mVehicleName);
        request.setShareVehicle("1");
        request.setAppId("1");
        ((AutoWizApplication) getApplication()).getAutoWizApi().getTripURL(request, new Callback<TripUrlResponse>() {
            @Override
            public void success(TripUrlResponse tripUrlResponse, Response response) {
                // A reply without a link shows nothing: no chooser and no toast.
                if (tripUrlResponse != null && tripUrlResponse.getResponse() != null) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, tripUrlResponse.getResponse());
                    sendIntent.setType("text/plain");
                    // createChooser makes the system ask for a target app every time, with the
                    // send_to string as the title.
                    startActivity(Intent.createChooser(sendIntent, getText(R.string.send_to)));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network, HTTP and conversion errors all end here with the same short message.
                Toast.makeText(TrackCarConnectionActivity.this, "Could not share the trip", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
