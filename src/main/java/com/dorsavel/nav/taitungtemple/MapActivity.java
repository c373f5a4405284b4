/*
 * Screen that shows a map with one marker at a fixed coordinate, titled with the app name, and
 * animates the camera onto that marker. onCreate only requests the map asynchronously. All marker
 * and camera work waits for onMapReady, and map stays null until that callback runs.
 */
package com.dorsavel.nav.taitungtemple;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends NavDrawerActivity implements OnMapReadyCallback {

    private GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Load the map; onMapReady is called once it is available.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // The marker and the camera target share this point, so the view lands on the marker.
        LatLng myPlace = new LatLng(22.757544, 121.155078);
        String title = getString(R.string.app_name);
        map.addMarker(new MarkerOptions().position(myPlace).title(title));

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(myPlace) // Center Set
                .zoom(16.0f) // Zoom
                .tilt(60.0f) // Set the camera tilt to 60 degrees
                .build(); // Creates a CameraPosition from the builder
        // animateCamera moves gradually from the default view instead of jumping, and ends centred
        // on the marker at zoom 16 with a 60 degree tilt.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
}
