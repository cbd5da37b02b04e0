/*
 * Binds the adapter_message_item layout, which has a LinearLayout root, to typed fields. inflate
 * creates the tree and delegates to bind. bind finds four required children by id and reuses the
 * root itself as the view field. If a child is missing, it throws a NullPointerException naming
 * the first child id it cannot find.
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

public final class AdapterMessageItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView header;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final CardView msgBack;

    /**
     * Same object as rootView; bind takes it from the root rather than from a child lookup.
     */
    @NonNull
    public final LinearLayout view;

    private AdapterMessageItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container, @NonNull TextView header,
            @NonNull TextView messageText, @NonNull CardView msgBack, @NonNull LinearLayout view) {
        this.rootView = rootView;
        this.container = container;
        this.header = header;
        this.messageText = messageText;
        this.msgBack = msgBack;
        this.view = view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterMessageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the returned view is the item root and not parent.
        // Attaching, if requested, happens right after.
        View root = inflater.inflate(R.layout.adapter_message_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterMessageItemBinding bind(@NonNull View rootView) {
        int id;
        // Only four lookups run here. For example, if header and msgBack were both absent, the
        // message would name header, the second check, and msgBack would never be searched.
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.msgBack;
            CardView msgBack = ViewBindings.findChildViewById(rootView, id);
            if (msgBack == null) {
                break missingId;
            }

            // No lookup is made for this field because the root itself is reused, so it cannot be
            // reported as missing.
            LinearLayout view = (LinearLayout) rootView;

            // The root is cast to LinearLayout for both rootView and view. A root of another type
            // throws ClassCastException even though all children were found.
            return new AdapterMessageItemBinding((LinearLayout) rootView, container, header,
                    messageText, msgBack, view);
        }
        // id still holds the value of the failed lookup, because every step sets it before
        // searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
