/*
 * Wraps an inflated base_alert_three_buttons layout: a RelativeLayout root holding a title and a
 * message TextView, a CardView container and three Buttons (negative, neutral, positive). inflate
 * builds the view tree and passes it to bind. bind finds the six children by id in order,
 * constructs the binding only when all are present, and otherwise throws naming the first absent
 * id. Because construction goes only through bind, every public field is non-null.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class BaseAlertThreeButtonsBinding implements ViewBinding {
    
    private final RelativeLayout rootView;
    
    /**
     * Here the message is a read-only TextView, unlike the EditText bound under the same name in
     * BaseAlertWithInputBinding.
     */
    public final TextView alertMessage;
    
    public final TextView alertTitle;
    
    public final CardView messageContainer;
    
    public final Button negativeButton;
    
    public final Button neutralButton;
    
    public final Button positiveButton;
    
    private  BaseAlertThreeButtonsBinding(
            RelativeLayout rootView,
            TextView alertMessage, TextView alertTitle, CardView messageContainer,
            Button negativeButton, Button neutralButton, Button positiveButton) {
        this.rootView = rootView;
        this.alertMessage = alertMessage;
        this.alertTitle = alertTitle;
        this.messageContainer = messageContainer;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        this.positiveButton = positiveButton;
    }
    
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
    
    /**
     * Yields a detached tree with no parent, so the caller must attach getRoot() to a container
     * itself.
     */
    public static BaseAlertThreeButtonsBinding inflate(LayoutInflater inflater) {
        return BaseAlertThreeButtonsBinding.inflate(inflater, (ViewGroup)null, false);
    }
    
    public static BaseAlertThreeButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is never passed to the inflater; the root is added by hand below, which
        // needs a non-null parent whenever the flag is true.
        View root = inflater.inflate(R.layout.base_alert_three_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
           }
        return BaseAlertThreeButtonsBinding.bind(root);
    }
    
    public static BaseAlertThreeButtonsBinding bind(View rootView) {
        // A missing child breaks out with its id so it can be named in the error.
        int id;
        missingId: {
            // id is reassigned before each search so that a break leaves the failing id behind.
            // For example, if the first four views are found but neutralButton is missing, id
            // holds R.id.neutralButton and positiveButton is never looked up.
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
            id = R.id.neutralButton;
            Button neutralButton = ViewBindings.findChildViewById(rootView, id);
            if (neutralButton == null) {
                break missingId;
            }
            id = R.id.positiveButton;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }
            // Cast to RelativeLayout so getRoot can return that type; a root of any other class
            // throws ClassCastException at this point.
            return new BaseAlertThreeButtonsBinding((RelativeLayout) rootView, alertMessage,
                    alertTitle, messageContainer, negativeButton, neutralButton, positiveButton);
        }
        // Only reached via a break; the resource name makes the exception identify which of the
        // six views is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
