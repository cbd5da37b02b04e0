/*
 * Wraps an inflated base_alert_with_spinner layout: a RelativeLayout root with a Spinner, a title
 * TextView, a CardView container, and negative and positive Buttons. inflate creates the tree and
 * passes it to bind. bind looks up the five children by id, returning a binding only when all
 * exist and otherwise throwing with the first missing id. Since bind alone calls the private
 * constructor, every public field of an instance is non-null.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class BaseAlertWithSpinnerBinding implements ViewBinding {
    
    private final RelativeLayout rootView;
    
    /**
     * The Spinner takes the message slot used by the other alert bindings. It is only referenced
     * here; the layout gives it no items or adapter.
     */
    public final Spinner alertSpinner;
    
    public final TextView alertTitle;
    
    public final CardView messageContainer;
    
    public final Button negativeButton;
    
    public final Button positiveButton;
    
    private  BaseAlertWithSpinnerBinding(
            RelativeLayout rootView,
            Spinner alertSpinner, TextView alertTitle, CardView messageContainer,
            Button negativeButton, Button positiveButton) {
        this.rootView = rootView;
        this.alertSpinner = alertSpinner;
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
     * Produces an unattached tree, so the caller adds getRoot() to a container itself.
     */
    public static BaseAlertWithSpinnerBinding inflate(LayoutInflater inflater) {
        return BaseAlertWithSpinnerBinding.inflate(inflater, (ViewGroup)null, false);
    }
    
    public static BaseAlertWithSpinnerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only informs the root's layout params during inflation. It is attached
        // explicitly below and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.base_alert_with_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
           }
        return BaseAlertWithSpinnerBinding.bind(root);
    }
    
    public static BaseAlertWithSpinnerBinding bind(View rootView) {
        // A missing child breaks out with its id so it can be named in the error.
        int id;
        missingId: {
            // Lookups go in a fixed order with id updated first each time. For example, if
            // alertSpinner itself is missing, id stays at R.id.alertSpinner and the other four
            // views are never searched.
            id = R.id.alertSpinner;
            Spinner alertSpinner = ViewBindings.findChildViewById(rootView, id);
            if (alertSpinner == null) {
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
            // Reached only when all five views were found; the root must be a RelativeLayout or
            // the cast throws ClassCastException.
            return new BaseAlertWithSpinnerBinding((RelativeLayout) rootView, alertSpinner,
                    alertTitle, messageContainer, negativeButton, positiveButton);
        }
        // Converts the failing id into its resource name so the thrown message names the absent
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
