// Stand-in for a Google map: it keeps its markers and camera as lines of text for its fragment.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final SupportMapFragment fragment;
    private final StringBuilder markers = new StringBuilder();
    private String camera = "";

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns nothing, where the Maps method returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        LatLng p = options.getPosition();
        markers.append("marker ").append(options.getTitle()).append(" at ")
                .append(p.latitude).append(',').append(p.longitude).append('\n');
        fragment.refresh();
    }

    public void animateCamera(CameraUpdate update) {
        CameraPosition c = update.position;
        // Applied at once, not animated as in Maps.
        camera = "camera " + c.target.latitude + "," + c.target.longitude
                + " zoom " + c.zoom + " tilt " + c.tilt;
        fragment.refresh();
    }

    String text() {
        return markers + camera;
    }
}
