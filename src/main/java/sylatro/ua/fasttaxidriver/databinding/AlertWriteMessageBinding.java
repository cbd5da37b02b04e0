/*
 * Wraps one inflated alert_write_message layout and keeps direct references to its CardView root
 * and eight children: two EditTexts, three RadioButtons, the RadioGroup and two Buttons. The
 * inflate overloads build the view tree and pass it to bind. bind looks up every child by id and
 * either returns a fully populated instance or throws, naming the first id it could not find. The
 * constructor is private, so bind is the only way to get an instance, and every public field is
 * therefore non-null.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AlertWriteMessageBinding implements ViewBinding {
    
    /**
     * Kept private and exposed through getRoot, whose return type is narrowed to CardView so
     * callers need no cast.
     */
    private final CardView rootView;
    
    public final EditText alertMessage;
    
    public final EditText driverNumber;
    
    public final RadioButton forAll;
    
    public final RadioButton forDriver;
    
    public final RadioButton forOperator;
    
    public final Button negativeButton;
    
    public final Button positiveButton;
    
    public final RadioGroup radioGroup;
    
    private  AlertWriteMessageBinding(
            CardView rootView,
            EditText alertMessage, EditText driverNumber, RadioButton forAll,
            RadioButton forDriver, RadioButton forOperator, Button negativeButton,
            Button positiveButton, RadioGroup radioGroup) {
        this.rootView = rootView;
        this.alertMessage = alertMessage;
        this.driverNumber = driverNumber;
        this.forAll = forAll;
        this.forDriver = forDriver;
        this.forOperator = forOperator;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.radioGroup = radioGroup;
    }
    
    @Override
    public CardView getRoot() {
        return this.rootView;
    }
    
    /**
     * Shortcut for a detached tree: the parent is null and attachToParent is false, so the caller
     * must add getRoot() to a container itself.
     */
    public static AlertWriteMessageBinding inflate(LayoutInflater inflater) {
        return AlertWriteMessageBinding.inflate(inflater, (ViewGroup)null, false);
    }
    
    public static AlertWriteMessageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is always left to the explicit addView below, so when attachToParent is true
        // the parent must be non-null.
        View root = inflater.inflate(R.layout.alert_write_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
           }
        return AlertWriteMessageBinding.bind(root);
    }
    
    /**
     * Any View is accepted, but it must be a CardView or the cast at the end throws
     * ClassCastException, and only after all eight lookups have succeeded.
     */
    public static AlertWriteMessageBinding bind(View rootView) {
        // A missing child breaks out with its id so it can be named in the error.
        int id;
        missingId: {
            // id is set before each lookup, so on a break it holds the id that failed. For
            // example, if alertMessage and driverNumber are found but forAll is not, id stays at
            // R.id.forAll and the last five lookups are skipped.
            id = R.id.alertMessage;
            EditText alertMessage = ViewBindings.findChildViewById(rootView, id);
            if (alertMessage == null) {
                break missingId;
            }
            id = R.id.driverNumber;
            EditText driverNumber = ViewBindings.findChildViewById(rootView, id);
            if (driverNumber == null) {
                break missingId;
            }
            id = R.id.forAll;
            RadioButton forAll = ViewBindings.findChildViewById(rootView, id);
            if (forAll == null) {
                break missingId;
            }
            id = R.id.forDriver;
            RadioButton forDriver = ViewBindings.findChildViewById(rootView, id);
            if (forDriver == null) {
                break missingId;
            }
            id = R.id.forOperator;
            RadioButton forOperator = ViewBindings.findChildViewById(rootView, id);
            if (forOperator == null) {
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
            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }
            return new AlertWriteMessageBinding((CardView) rootView, alertMessage, driverNumber,
                    forAll, forDriver, forOperator, negativeButton, positiveButton, radioGroup);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
