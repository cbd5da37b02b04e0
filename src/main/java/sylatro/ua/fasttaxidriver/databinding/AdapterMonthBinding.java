package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sylatro.ua.fasttaxidriver.R;

/**
 * Binding for adapter_month, whose root TextView is the only bound view.
 */
public final class AdapterMonthBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView monthLabel;

    private AdapterMonthBinding(@NonNull TextView rootView, @NonNull TextView monthLabel) {
        this.rootView = rootView;
        this.monthLabel = monthLabel;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterMonthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterMonthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.adapter_month, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterMonthBinding bind(@NonNull View rootView) {
        // This check is explicit because no child lookup would otherwise reject a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // monthLabel and getRoot() are the same object. A root of another type throws
        // ClassCastException.
        TextView monthLabel = (TextView) rootView;

        return new AdapterMonthBinding((TextView) rootView, monthLabel);
    }
}
