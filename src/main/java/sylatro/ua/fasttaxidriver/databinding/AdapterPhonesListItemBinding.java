/*
 * Binds the adapter_phones_list_item layout, a LinearLayout root with two required children,
 * messageContainer and phone. inflate builds the tree and hands the root to bind, which searches
 * for each id in that order. bind returns a holder only if both children exist; otherwise it
 * throws a NullPointerException with the missing id's resource name.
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

public final class AdapterPhonesListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The CardView located by the id messageContainer; phone is a TextView.
     */
    @NonNull
    public final CardView messageContainer;

    @NonNull
    public final TextView phone;

    private AdapterPhonesListItemBinding(@NonNull LinearLayout rootView,
            @NonNull CardView messageContainer, @NonNull TextView phone) {
        this.rootView = rootView;
        this.messageContainer = messageContainer;
        this.phone = phone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterPhonesListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterPhonesListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that the item root, not parent, is returned and bound. If
        // attachToParent is true, parent must be non-null for the addView call that follows.
        View root = inflater.inflate(R.layout.adapter_phones_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterPhonesListItemBinding bind(@NonNull View rootView) {
        int id;
        // Two checks. If messageContainer is absent, the message names it even when phone is also
        // absent, because phone is then never searched.
        missingId: {
            id = R.id.messageContainer;
            CardView messageContainer = ViewBindings.findChildViewById(rootView, id);
            if (messageContainer == null) {
                break missingId;
            }

            id = R.id.phone;
            TextView phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            // The cast of the root to LinearLayout is the last check before construction.
            return new AdapterPhonesListItemBinding((LinearLayout) rootView, messageContainer,
                    phone);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
