/*
 * Connects the adapter_partner_item layout to a holder of four required children beneath a
 * LinearLayout root. inflate turns the layout into a tree, leaves any attaching to its own addView
 * step, and then calls bind. bind finds description, partnerId, partnerImage and title in that
 * order. It either constructs the holder or throws a NullPointerException carrying the resource
 * name of the first absent id.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterPartnerItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView description;

    /**
     * The CardView found by the id partnerId.
     */
    @NonNull
    public final CardView partnerId;

    @NonNull
    public final ImageView partnerImage;

    @NonNull
    public final TextView title;

    /**
     * Private; bind is its only caller and passes only views it has already checked for null.
     */
    private AdapterPartnerItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView description, @NonNull CardView partnerId,
            @NonNull ImageView partnerImage, @NonNull TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.partnerId = partnerId;
        this.partnerImage = partnerImage;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterPartnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterPartnerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false so the returned view is the layout root that
        // bind needs; parent only shapes the layout parameters.
        View root = inflater.inflate(R.layout.adapter_partner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterPartnerItemBinding bind(@NonNull View rootView) {
        int id;
        // On a failed lookup, control leaves this block with id still set to the missing view's
        // id, which the code after the block turns into the message.
        missingId: {
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.partnerId;
            CardView partnerId = ViewBindings.findChildViewById(rootView, id);
            if (partnerId == null) {
                break missingId;
            }

            // partnerImage is typed ImageView. A view of a different class under this id fails
            // with ClassCastException at this assignment instead of reaching the null check.
            id = R.id.partnerImage;
            ImageView partnerImage = ViewBindings.findChildViewById(rootView, id);
            if (partnerImage == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // All four children were found, but a root that is not a LinearLayout still throws
            // ClassCastException here.
            return new AdapterPartnerItemBinding((LinearLayout) rootView, description, partnerId,
                    partnerImage, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
