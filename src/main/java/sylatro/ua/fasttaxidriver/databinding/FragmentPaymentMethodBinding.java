/*
 * Binds the payment-method layout: tariff and mandatory-payment text views, five radio buttons,
 * their radio group and a save button, all under a RelativeLayout root. inflate creates the layout
 * from its resource and passes the root to bind. bind looks up all eleven views by id and builds
 * the object only when every one is present, so callers can use any field without a null check.
 * The object keeps no state beyond these references and the root.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currentTariff;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView mandatoryPayments;

  @NonNull
  public final TextView mandatoryPaymentsTitle;

  @NonNull
  public final RadioButton paymentDaily;

  @NonNull
  public final RadioButton paymentMonthly;

  @NonNull
  public final RadioButton paymentOrderFixed;

  @NonNull
  public final RadioButton paymentOrderPercent;

  @NonNull
  public final RadioButton paymentWeekly;

  /**
   * Held as its own field alongside the five buttons, so callers can work with the group as a
   * whole while still reaching each button directly.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Button save;

  /**
   * Reached only from bind, after all eleven lookups have succeeded, so none of these arguments is
   * ever null.
   */
  private FragmentPaymentMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currentTariff, @NonNull TextView header,
      @NonNull TextView mandatoryPayments, @NonNull TextView mandatoryPaymentsTitle,
      @NonNull RadioButton paymentDaily, @NonNull RadioButton paymentMonthly,
      @NonNull RadioButton paymentOrderFixed, @NonNull RadioButton paymentOrderPercent,
      @NonNull RadioButton paymentWeekly, @NonNull RadioGroup radioGroup, @NonNull Button save) {
    this.rootView = rootView;
    this.currentTariff = currentTariff;
    this.header = header;
    this.mandatoryPayments = mandatoryPayments;
    this.mandatoryPaymentsTitle = mandatoryPaymentsTitle;
    this.paymentDaily = paymentDaily;
    this.paymentMonthly = paymentMonthly;
    this.paymentOrderFixed = paymentOrderFixed;
    this.paymentOrderPercent = paymentOrderPercent;
    this.paymentWeekly = paymentWeekly;
    this.radioGroup = radioGroup;
    this.save = save;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_method, parent, false);
    // Reached only when attachToParent is true, and parent must then be non-null. The root is
    // added as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ids are checked in the order of the statements below, and the first one missing stops the
    // search. If several views are absent, the message names only the earliest of them, for
    // example currentTariff before save.
    missingId: {
      id = R.id.currentTariff;
      TextView currentTariff = ViewBindings.findChildViewById(rootView, id);
      if (currentTariff == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mandatoryPayments;
      TextView mandatoryPayments = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryPayments == null) {
        break missingId;
      }

      id = R.id.mandatoryPaymentsTitle;
      TextView mandatoryPaymentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryPaymentsTitle == null) {
        break missingId;
      }

      id = R.id.paymentDaily;
      RadioButton paymentDaily = ViewBindings.findChildViewById(rootView, id);
      if (paymentDaily == null) {
        break missingId;
      }

      id = R.id.paymentMonthly;
      RadioButton paymentMonthly = ViewBindings.findChildViewById(rootView, id);
      if (paymentMonthly == null) {
        break missingId;
      }

      id = R.id.paymentOrderFixed;
      RadioButton paymentOrderFixed = ViewBindings.findChildViewById(rootView, id);
      if (paymentOrderFixed == null) {
        break missingId;
      }

      id = R.id.paymentOrderPercent;
      RadioButton paymentOrderPercent = ViewBindings.findChildViewById(rootView, id);
      if (paymentOrderPercent == null) {
        break missingId;
      }

      id = R.id.paymentWeekly;
      RadioButton paymentWeekly = ViewBindings.findChildViewById(rootView, id);
      if (paymentWeekly == null) {
        break missingId;
      }

      // The group is looked up by its own id like every other view. bind does not check that the
      // five buttons found above are children of this group.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after every child lookup has succeeded. It throws
      // if the layout root has a different type.
      return new FragmentPaymentMethodBinding((RelativeLayout) rootView, currentTariff, header,
          mandatoryPayments, mandatoryPaymentsTitle, paymentDaily, paymentMonthly,
          paymentOrderFixed, paymentOrderPercent, paymentWeekly, radioGroup, save);
    }
    // Reached only by a break, so id is the id that was just looked up and found missing. For
    // example, with no save button the message ends in "id/save" and earlier views were already
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
