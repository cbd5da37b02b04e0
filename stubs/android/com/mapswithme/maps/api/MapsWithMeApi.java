// Stand-in for com.mapswithme.maps.api.MapsWithMeApi (not served here). The points go to whatever maps app
// takes them: ACTION_VIEW of a geo: URI of the first point; title and every point ride along as extras
// (title, lats, lons, names). With no app to take it, a Toast says so.
package com.mapswithme.maps.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.Locale;

public final class MapsWithMeApi {
    private MapsWithMeApi() {}

    public static void showPointsOnMap(Activity caller, String title, MWMPoint... points) {
        if (points.length == 0) return;
        MWMPoint first = points[0];
        String label = first.name == null ? "" : first.name;
        Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)",
                first.lat, first.lon, first.lat, first.lon, Uri.encode(label)));
        double[] lats = new double[points.length];
        double[] lons = new double[points.length];
        String[] names = new String[points.length];
        for (int i = 0; i < points.length; i++) {
            lats[i] = points[i].lat;
            lons[i] = points[i].lon;
            names[i] = points[i].name;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri)
                .putExtra("title", title)
                .putExtra("lats", lats)
                .putExtra("lons", lons)
                .putExtra("names", names);
        try {
            caller.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(caller, "No maps app is installed to show these points", Toast.LENGTH_LONG).show();
        }
    }
}
