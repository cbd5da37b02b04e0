/*
 * Wraps the adapter_progress_layout layout, a LinearLayout root holding one required ProgressBar.
 * inflate builds the tree, and bind either returns the pair or throws a NullPointerException
 * naming the progressBar id when it is absent.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterProgressLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child bound; bind fails if it is not found beneath the root.
     */
    @NonNull
    public final ProgressBar progressBar;

    private AdapterProgressLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, shapes the layout parameters of the root. The root is added to it
        // only afterwards, and only if attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_progress_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterProgressLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A single-lookup form of the labelled-block pattern, which still gives one exit for the
        // failure case.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root cast happens after the ProgressBar is found, so a wrongly typed root throws
            // ClassCastException here.
            return new AdapterProgressLayoutBinding((LinearLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
