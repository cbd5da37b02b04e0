/*
 * Wraps an inflated base_alert_with_input layout: a RelativeLayout root with an editable message
 * field, a title TextView, a CardView container and negative and positive Buttons. inflate
 * produces the view tree and gives it to bind. bind finds the five children by id in a fixed
 * order, builds the binding only when every one is present, and otherwise throws naming the first
 * absent id. Instances exist only through bind, so all public fields are non-null.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class BaseAlertWithInputBinding implements ViewBinding {
    
    private final RelativeLayout rootView;
    
    /**
     * Bound as an EditText, so text typed into the dialog can be read from it.
     */
    public final EditText alertMessage;
    
    public final TextView alertTitle;
    
    public final CardView messageContainer;
    
    public final Button negativeButton;
    
    public final Button positiveButton;
    
    private  BaseAlertWithInputBinding(
            RelativeLayout rootView,
            EditText alertMessage, TextView alertTitle, CardView messageContainer,
            Button negativeButton, Button positiveButton) {
        this.rootView = rootView;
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
     * Returns a tree attached to nothing; the caller must place getRoot() in a container.
     */
    public static BaseAlertWithInputBinding inflate(LayoutInflater inflater) {
        return BaseAlertWithInputBinding.inflate(inflater, (ViewGroup)null, false);
    }
    
    public static BaseAlertWithInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attachment is done by hand below instead of through the inflater, so parent may be null
        // only when attachToParent is false.
        View root = inflater.inflate(R.layout.base_alert_with_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
           }
        return BaseAlertWithInputBinding.bind(root);
    }
    
    public static BaseAlertWithInputBinding bind(View rootView) {
        // A missing child breaks out with its id so it can be named in the error.
        int id;
        missingId: {
            // id always names the view being sought, so a break reports exactly that one. For
            // example, if alertMessage and alertTitle are found but messageContainer is not, the
            // error names R.id.messageContainer and both buttons are skipped.
            id = R.id.alertMessage;
            EditText alertMessage = ViewBindings.findChildViewById(rootView, id);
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
            // The root must be a RelativeLayout, or this cast throws ClassCastException even after
            // every child was found.
            return new BaseAlertWithInputBinding((RelativeLayout) rootView, alertMessage,
                    alertTitle, messageContainer, negativeButton, positiveButton);
        }
        // Only a break leads here; the full resource name makes the missing view identifiable in
        // the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
