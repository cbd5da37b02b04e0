/*
 * Wraps the view_driver_marker layout, whose root is a RelativeLayout, and exposes its image and
 * text children as typed fields. Both inflate overloads end in bind, which looks up each child by
 * ID and either returns a binding with every field filled or throws, so a binding never holds a
 * null view.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

/**
 * A view binding.
 */
public final class ViewDriverMarkerBinding implements ViewBinding {
    /**
     * Same object as layoutStoreMarker, because bind casts the one root view to fill both fields.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout layoutStoreMarker;

    @NonNull
    public final ImageView markerImage;

    @NonNull
    public final TextView markerText;

    private ViewDriverMarkerBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout layoutStoreMarker, @NonNull ImageView markerImage,
            @NonNull TextView markerText) {
        this.rootView = rootView;
        this.layoutStoreMarker = layoutStoreMarker;
        this.markerImage = markerImage;
        this.markerText = markerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDriverMarkerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build LayoutParams from, so the root's
        // layout_ attributes take effect only once some container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewDriverMarkerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching is wanted. The parent only supplies
        // LayoutParams, and the explicit addView below does the attaching, so attachToParent true
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.view_driver_marker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDriverMarkerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root itself, not a child, so it needs no lookup. A root that is not a
            // RelativeLayout throws ClassCastException here, before any child is checked.
            RelativeLayout layoutStoreMarker = (RelativeLayout) rootView;

            // id is assigned before each lookup, so after a break it still names the view that was
            // not found.
            id = R.id.marker_image;
            ImageView markerImage = ViewBindings.findChildViewById(rootView, id);
            if (markerImage == null) {
                break missingId;
            }

            id = R.id.marker_text;
            TextView markerText = ViewBindings.findChildViewById(rootView, id);
            if (markerText == null) {
                break missingId;
            }

            return new ViewDriverMarkerBinding((RelativeLayout) rootView, layoutStoreMarker,
                    markerImage, markerText);
        }
        // Turns the numeric id into a name of the form package:id/marker_text for the message. For
        // example, if marker_image is found but marker_text is not, the exception names
        // marker_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
