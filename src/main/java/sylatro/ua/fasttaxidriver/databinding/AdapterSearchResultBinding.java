/*
 * Binds the adapter_search_result layout, a LinearLayout root with one required TextView child,
 * addressText. inflate creates the tree and calls bind. bind finds addressText by id, reuses the
 * root as searchResult, and throws a NullPointerException naming the addressText id if the child
 * is absent.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterSearchResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addressText;

    /**
     * Same object as rootView, typed as LinearLayout; it is filled from the root, not by an id
     * lookup.
     */
    @NonNull
    public final LinearLayout searchResult;

    private AdapterSearchResultBinding(@NonNull LinearLayout rootView,
            @NonNull TextView addressText, @NonNull LinearLayout searchResult) {
        this.rootView = rootView;
        this.addressText = addressText;
        this.searchResult = searchResult;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterSearchResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the returned view is the layout root that bind casts. The separate
        // addView step below adds it to parent only on request.
        View root = inflater.inflate(R.layout.adapter_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSearchResultBinding bind(@NonNull View rootView) {
        int id;
        // Only addressText can be missing, so on failure id always holds R.id.addressText.
        missingId: {
            id = R.id.addressText;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            // If the root is not a LinearLayout, this cast throws ClassCastException before the
            // constructor runs.
            LinearLayout searchResult = (LinearLayout) rootView;

            return new AdapterSearchResultBinding((LinearLayout) rootView, addressText,
                    searchResult);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
