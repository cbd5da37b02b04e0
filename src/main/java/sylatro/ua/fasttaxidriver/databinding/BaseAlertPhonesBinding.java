/*
 * Wraps an inflated base_alert_phones layout, keeping its RelativeLayout root plus a title
 * TextView, a CardView container, one Button and a RecyclerView. inflate creates the tree and
 * hands it to bind. bind resolves the four children by id in a fixed order and either builds the
 * binding or throws, naming the first missing id. Instances come only from bind, so the four
 * public fields are never null.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class BaseAlertPhonesBinding implements ViewBinding {
    
    private final RelativeLayout rootView;
    
    public final TextView alertTitle;
    
    public final CardView messageContainer;
    
    public final Button negativeButton;
    
    /**
     * Only the RecyclerView view itself is bound here; the layout gives it no adapter or layout
     * manager.
     */
    public final RecyclerView phonesList;
    
    private  BaseAlertPhonesBinding(
            RelativeLayout rootView,
            TextView alertTitle, CardView messageContainer, Button negativeButton,
            RecyclerView phonesList) {
        this.rootView = rootView;
        this.alertTitle = alertTitle;
        this.messageContainer = messageContainer;
        this.negativeButton = negativeButton;
        this.phonesList = phonesList;
    }
    
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
    
    public static BaseAlertPhonesBinding inflate(LayoutInflater inflater) {
        return BaseAlertPhonesBinding.inflate(inflater, (ViewGroup)null, false);
    }
    
    /**
     * The parent only supplies layout params to the inflater. It is attached by hand below and
     * must be non-null when attachToParent is true.
     */
    public static BaseAlertPhonesBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.base_alert_phones, parent, false);
        if (attachToParent) {
            parent.addView(root);
           }
        return BaseAlertPhonesBinding.bind(root);
    }
    
    public static BaseAlertPhonesBinding bind(View rootView) {
        // A missing child breaks out with its id so it can be named in the error.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first miss. For example, if alertTitle
            // exists but messageContainer does not, id is left at R.id.messageContainer and
            // negativeButton and phonesList are never searched.
            id = R.id.alertTitle;
            TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
            if (alertTitle == null) {
                break missingId;
            }
            id = R.id.messageContainer;
            CardView messageContainer = ViewBindings.findChildViewById(rootView, id);
            if (messageContainer == null) {
                break missingId;
            }
            id = R.id.negativeButton;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }
            id = R.id.phonesList;
            RecyclerView phonesList = ViewBindings.findChildViewById(rootView, id);
            if (phonesList == null) {
                break missingId;
            }
            // The root must be a RelativeLayout; any other type throws ClassCastException here
            // even though every child was found.
            return new BaseAlertPhonesBinding((RelativeLayout) rootView, alertTitle,
                    messageContainer, negativeButton, phonesList);
        }
        // The numeric id is turned into its full resource name so the error names the view instead
        // of an opaque integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
