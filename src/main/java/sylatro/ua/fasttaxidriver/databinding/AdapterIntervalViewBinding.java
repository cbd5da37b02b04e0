/*
 * Wraps the adapter_interval_view layout, whose whole tree is a single TextView: inflate builds
 * it, and bind checks the root and exposes it as both the root and the text field.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterIntervalViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text;

    private AdapterIntervalViewBinding(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterIntervalViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterIntervalViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_interval_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterIntervalViewBinding bind(@NonNull View rootView) {
        // Needed because casting null succeeds in Java. Without this check, a null root would
        // produce a binding whose two fields are both null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // text and rootView are the same object. A root that is not a TextView throws
        // ClassCastException here.
        TextView text = (TextView) rootView;

        return new AdapterIntervalViewBinding((TextView) rootView, text);
    }
}
