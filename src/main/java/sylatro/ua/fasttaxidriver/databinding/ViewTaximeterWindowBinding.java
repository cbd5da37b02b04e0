/*
 * Wraps the view_taximeter_window layout, a LinearLayout root with one image button and four text
 * views, as typed fields. The inflate overloads inflate the layout and pass the root to bind. bind
 * checks the five children in a fixed order and throws on the first missing one, so a returned
 * binding never holds a null view.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

/**
 * A view binding.
 */
public final class ViewTaximeterWindowBinding implements ViewBinding {
    /**
     * Typed as LinearLayout so getRoot returns it without a cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton buttonClose;

    @NonNull
    public final TextView distanceText;

    @NonNull
    public final TextView moneyText;

    @NonNull
    public final TextView stayTimeText;

    @NonNull
    public final TextView taxiText;

    private ViewTaximeterWindowBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton buttonClose, @NonNull TextView distanceText,
            @NonNull TextView moneyText, @NonNull TextView stayTimeText,
            @NonNull TextView taxiText) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.distanceText = distanceText;
        this.moneyText = moneyText;
        this.stayTimeText = stayTimeText;
        this.taxiText = taxiText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTaximeterWindowBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout_ attributes are not applied until the view is added to
        // some container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTaximeterWindowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached. The parent only provides LayoutParams, and the addView below
        // does the attaching. Asking to attach with a null parent fails there.
        View root = inflater.inflate(R.layout.view_taximeter_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTaximeterWindowBinding bind(@NonNull View rootView) {
        // After a break, id names the lookup that returned null, because it is assigned before
        // each lookup.
        int id;
        missingId: {
            // Checked in the order buttonClose, distanceText, moneyText, stayTimeText, taxiText.
            // If buttonClose and taxiText are both absent, only buttonClose is reported.
            id = R.id.buttonClose;
            ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }

            id = R.id.distanceText;
            TextView distanceText = ViewBindings.findChildViewById(rootView, id);
            if (distanceText == null) {
                break missingId;
            }

            id = R.id.moneyText;
            TextView moneyText = ViewBindings.findChildViewById(rootView, id);
            if (moneyText == null) {
                break missingId;
            }

            id = R.id.stayTimeText;
            TextView stayTimeText = ViewBindings.findChildViewById(rootView, id);
            if (stayTimeText == null) {
                break missingId;
            }

            id = R.id.taxiText;
            TextView taxiText = ViewBindings.findChildViewById(rootView, id);
            if (taxiText == null) {
                break missingId;
            }

            // The root is cast only after all five lookups succeed, so a root that is not a
            // LinearLayout throws ClassCastException here, not at the start.
            return new ViewTaximeterWindowBinding((LinearLayout) rootView, buttonClose, distanceText,
                    moneyText, stayTimeText, taxiText);
        }
        // Converts the failing ID into a name like package:id/moneyText for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
