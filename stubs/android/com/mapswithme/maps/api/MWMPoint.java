// Stand-in for com.mapswithme.maps.api.MWMPoint (not served here): one named point handed to the external maps app.
package com.mapswithme.maps.api;

public final class MWMPoint {
    final double lat;
    final double lon;
    final String name;

    public MWMPoint(double lat, double lon, String name) {
        this.lat = lat;
        this.lon = lon;
        this.name = name;
    }
}
