// Stand-in for Google Maps' polyline: the real maps library needs Google's services app and map
// renderer, which can't run here. It copies the options it was added with (the app keeps adding to
// the same options) and keeps the list of its map, from which remove() takes it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final List<Polyline> mapPolylines;

    public Polyline(PolylineOptions options, List<Polyline> mapPolylines) {
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        this.mapPolylines = mapPolylines;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        mapPolylines.remove(this);
    }
}
