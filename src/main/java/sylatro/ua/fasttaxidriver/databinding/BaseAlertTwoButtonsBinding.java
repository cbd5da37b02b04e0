/*
 * Wraps an inflated base_alert_two_buttons layout: a RelativeLayout root with a LinearLayout,
 * title and message TextViews, a CardView container, and negative and positive Buttons. inflate
 * creates the tree and sends it to bind. bind resolves the six children by id, one after another,
 * and returns the binding only when none are missing; otherwise it throws with the first missing
 * id's resource name. The private constructor is reached only from bind, so none of the public
 * fields can be null.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class BaseAlertTwoButtonsBinding implements ViewBinding {
    
    private final RelativeLayout rootView;
    
    /**
     * Unlike the other alert bindings, this one also exposes an inner LinearLayout, found by its
     * own id before any of the other views.
     */
    public final LinearLayout alertLinearLayout;
    
    public final TextView alertMessage;
    
    public final TextView alertTitle;
    
    public final CardView messageContainer;
    
    public final Button negativeButton;
    
    public final Button positiveButton;
    
    private  BaseAlertTwoButtonsBinding(
            RelativeLayout rootView,
            LinearLayout alertLinearLayout, TextView alertMessage,
            TextView alertTitle, CardView messageContainer, Button negativeButton,
            Button positiveButton) {
        this.rootView = rootView;
        this.alertLinearLayout = alertLinearLayout;
        this.alertMessage = alertMessage;
        this.alertTitle = alertTitle;
        this.messageContainer = messageContainer;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }
    
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
    
    /**
     * Detached variant: the root is neither given a parent nor attached, so the caller adds
     * getRoot() where it is needed.
     */
    public static BaseAlertTwoButtonsBinding inflate(LayoutInflater inflater) {
        return BaseAlertTwoButtonsBinding.inflate(inflater, (ViewGroup)null, false);
    }
    
    public static BaseAlertTwoButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is handed to the inflater only for layout params, and adding it is done
        // explicitly below. A true attachToParent therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.base_alert_two_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
           }
        return BaseAlertTwoButtonsBinding.bind(root);
    }
    
    public static BaseAlertTwoButtonsBinding bind(View rootView) {
        // A missing child breaks out with its id so it can be named in the error.
        int id;
        missingId: {
            // The search stops at the first absent id and leaves it in id. For example, if
            // alertLinearLayout is missing, id is R.id.alertLinearLayout and none of the remaining
            // five views are searched, so only that one is reported even if others are also
            // missing.
            id = R.id.alertLinearLayout;
            LinearLayout alertLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (alertLinearLayout == null) {
                break missingId;
            }
            id = R.id.alertMessage;
            TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
            if (alertMessage == null) {
                break missingId;
            }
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
            id = R.id.positiveButton;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }
            // Runs only after all six lookups succeed; the root must be a RelativeLayout or the
            // cast throws ClassCastException.
            return new BaseAlertTwoButtonsBinding((RelativeLayout) rootView, alertLinearLayout,
                    alertMessage, alertTitle, messageContainer, negativeButton, positiveButton);
        }
        // getResourceName converts the failing integer id into a readable name for the
        // NullPointerException text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
