/*
 * Binds the adapter_news layout to five required children under a LinearLayout root. Either
 * inflate overload produces the tree and passes its root to bind. bind looks up each child by id
 * in turn and stops at the first one that is absent. Otherwise it returns a holder whose fields
 * the caller uses in place of repeated findViewById calls.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterNewsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView description;

    /**
     * Holds the CardView found under the id newsId; it is a view, not a number.
     */
    @NonNull
    public final CardView newsId;

    @NonNull
    public final TextView title;

    private AdapterNewsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull TextView date, @NonNull TextView description, @NonNull CardView newsId,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.container = container;
        this.date = date;
        this.description = description;
        this.newsId = newsId;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterNewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_news, parent, false);
        // Requires a non-null parent when true. The call happens before bind, so the view is
        // already in the parent even if bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterNewsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order container, date, description, newsId, title. The first null
        // ends the block, and later ids are never searched.
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.newsId;
            CardView newsId = ViewBindings.findChildViewById(rootView, id);
            if (newsId == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all five lookups returned non-null, so the constructor receives no
            // null child. The root is cast to LinearLayout here.
            return new AdapterNewsBinding((LinearLayout) rootView, container, date, description,
                    newsId, title);
        }
        // Uses the root's Resources to resolve the id, giving a name in the package:type/entry
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
