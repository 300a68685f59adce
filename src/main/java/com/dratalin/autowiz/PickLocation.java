/*
 * Lets a logged-in user pick a point on a map and passes its coordinates to the add-place screen.
 * onCreate sends the user to the login screen when no login flag is stored. Otherwise it loads the
 * map asynchronously and, once fine location permission is held, connects a location client.
 * Whichever of onMapReady and onConnected runs last moves the camera to the last known location,
 * so their order does not matter. The add button sends the map centre to AddPlaces, and a
 * successful result from it also closes this screen.
 */
package com.dratalin.autowiz;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.utils.AppCommonMethods;

public class PickLocation extends Activity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for AddPlaces; a RESULT_OK reply with this code finishes the screen.
     */
    private static final int ADD_PLACE = 0;
    private static final String SCREEN_NAME = "Select Location Screen";
    private GoogleMap mMap;
    private MapFragment mMapFragment;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that ties the permission prompt to onRequestPermissionsResult.
     */
    private final static int REQUEST_PERMISSION_FINE_LOCATION = 1;
    private LocationRequest mLocationRequest;
    private FirebaseAnalytics mFirebaseAnalytics;

    TextView header;

    Button add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_location);
        ButterKnife.inject(this);

        // Get the Analytics instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // Check if the user is logged in. login if not
        String loggedIn = sharedPrefs.getString("APP LOGGED IN",
                null);
        boolean isLoggedIn = (loggedIn != null) ? true : false;

        if (isLoggedIn == false) {
            finish();
            AppCommonMethods.startLoginActivity(this);
            return;
        }

        // The map arrives later in onMapReady; until then mMap is null and addClicked does
        // nothing.
        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mMapFragment.getMapAsync(this);

        AutoWizApplication app = (AutoWizApplication) getApplication();

        // Without permission the client is not built here; onRequestPermissionsResult builds it
        // once the user grants access.
        if (reqLocationPermission()) {
            initGoogleApiClient();
        }

    }

    private void initGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Intervals are in milliseconds: updates every 10 s, never faster than every 5 s, at low
        // power priority.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        // connect is asynchronous; onConnected or onConnectionFailed runs when it finishes.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        // Null when the client was never built, which is the case while permission is missing.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Returns true when fine location is already granted; otherwise asks for it and returns false.
     */
    private boolean reqLocationPermission() {
        // Before API 23 permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // After an earlier denial an explanation dialog comes first, and the request is
                // made only when the user presses OK; Cancel just shows a toast.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showDialogOK("Location Services Permission required for the proper functioning of the app. " +
                                    "Some functionality might be affected without this permission",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(PickLocation.this,
                                                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_FINE_LOCATION);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            Toast.makeText(PickLocation.this,
                                                    "Location permission not granted. Some functionalities might be affected",
                                                    Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            });
                } else {
                    // req permission
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_FINE_LOCATION);
                }
                // Also false when a request was just started; the answer arrives later in
                // onRequestPermissionsResult.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument,
     * BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Builds the client when the grant arrives after onCreate, and turns on
                        // the location layer if the map has already loaded.
                        initGoogleApiClient();
                        if (mMap != null) {
                            mMap.setMyLocationEnabled(true);
                        }
                    } catch (SecurityException ex) {
                        // Reached if the location calls still see no permission; the map keeps
                        // working without the location layer.
                        Toast.makeText(PickLocation.this,
                                "Location permission not granted. Some functionality might be affected", Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                } else if (grantResults.length > 0) { // permission denied
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        showDialogOK("Location Services Permission required for the proper functioning of the app. " +
                                        "Some functionality might be affected without this permission",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(PickLocation.this,
                                                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_FINE_LOCATION);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                Toast.makeText(PickLocation.this,
                                                        "Location permission not granted. Some functionality might be affected",
                                                        Toast.LENGTH_SHORT).show();
                                                break;
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(PickLocation.this,
                                "Location permission not granted. Some functionality might be affected", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Log the screenName in the analytics system.
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from AddPlaces closes this screen; a cancelled add returns the user to
        // the map.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_PLACE:
                    finish();
                    break;
            }
        }
    }

    void headerClicked() {
        finish();
    }

    void addClicked() {
        if (mMap == null) {
            return;
        }
        Intent intent = new Intent(PickLocation.this, AddPlaces.class);
        // The camera target is the map centre, so the point under the centre is the one picked.
        // Nothing is picked until mMap is set.
        CameraPosition cp = mMap.getCameraPosition();
        LatLng latLng = cp.target;
        intent.putExtra("latitude", latLng.latitude);
        intent.putExtra("longitude", latLng.longitude);
        // The result comes back in onActivityResult with request code ADD_PLACE.
        startActivityForResult(intent, ADD_PLACE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        if (mMap != null) {
            try {
                // Throws SecurityException without location permission; it is caught so the map
                // still loads, and onRequestPermissionsResult turns the layer on after a later
                // grant.
                mMap.setMyLocationEnabled(true);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
            // Hides the built-in zoom, my-location and map toolbar buttons.
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            // A client that connected before the map was ready moves the camera now.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                onConnected(null);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

        Location location = null;
        try {
            // Returns the last cached fix, which can be null when none is cached; the camera then
            // stays where it is.
            location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }

        if (location != null && mMap != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Zoom 16 centres the camera on the fix, and since addClicked picks the centre, the
            // pick starts at the user's position.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

}
