/*
 * Holds typed references to the views of the fragment_filter layout. Both inflate overloads lead
 * into bind, and bind can also be called on a root inflated elsewhere. bind looks up thirty-two
 * child views by id in a fixed order and throws at the first one that is absent. Otherwise it
 * passes all of them, with the root, to the private constructor. Every field is final and set
 * once, and getRoot returns the RelativeLayout root.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentFilterBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot. bind casts the root to RelativeLayout, so a
   * layout whose top element is any other class fails there even when every child exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field from here on holds the child view that bind found under the id of the same
   * name. bind throws before constructing whenever a lookup returns null, so no binding exists
   * with one of these fields null.
   */
  @NonNull
  public final CardView amountCardView;

  /**
   * Although named as checkboxes, this and the other toggles are SwitchCompat. Their state is read
   * and set through isChecked and setChecked, and a checked-change listener fires on programmatic
   * changes as well as taps.
   */
  @NonNull
  public final SwitchCompat bonusCheckbox;

  @NonNull
  public final SwitchCompat cashCheckbox;

  @NonNull
  public final SwitchCompat cashlessCheckbox;

  @NonNull
  public final SwitchCompat creditCardCheckbox;

  @NonNull
  public final TextView currentDistanceTv;

  /**
   * A plain SeekBar whose progress is an int no greater than getMax. Nothing in this class links
   * it to the distance TextViews, so any label update has to be made by whoever holds the binding.
   */
  @NonNull
  public final SeekBar distanceSeekBar;

  @NonNull
  public final Button endSectorButton;

  @NonNull
  public final CardView endSectorCardView;

  @NonNull
  public final SwitchCompat endSectorCheckBox;

  /**
   * A live EditText: getText returns what is typed at the moment of the call, not a value captured
   * in bind, and that text may be empty.
   */
  @NonNull
  public final EditText filterNameEt;

  @NonNull
  public final TextView header;

  @NonNull
  public final EditText kmIncludedInEt;

  @NonNull
  public final TextView maxDistanceTv;

  @NonNull
  public final CardView messageContainer;

  @NonNull
  public final TextView minDistanceTv;

  @NonNull
  public final CardView paymentCardView;

  @NonNull
  public final SwitchCompat paymentCheckBox;

  @NonNull
  public final LinearLayout paymentContainer;

  @NonNull
  public final SwitchCompat priceCheckBox;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final EditText priceMinInEt;

  @NonNull
  public final EditText pricePerKmInEt;

  @NonNull
  public final EditText pricePerKmOutEt;

  @NonNull
  public final CardView radiusCardView;

  @NonNull
  public final SwitchCompat radiusCheckBox;

  @NonNull
  public final LinearLayout radiusContainer;

  /**
   * Only the reference is held here; no listener is set, so a click handler must be attached after
   * bind returns.
   */
  @NonNull
  public final Button saveFilter;

  @NonNull
  public final Spinner sortSpinner;

  @NonNull
  public final Button startSectorButton;

  @NonNull
  public final CardView startSectorCardView;

  @NonNull
  public final SwitchCompat startSectorCheckBox;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Many parameters share a type, so an argument swapped in the call from bind would still
   * compile. For example, exchanging two SwitchCompat positions would silently cross-wire two
   * fields.
   */
  private FragmentFilterBinding(@NonNull RelativeLayout rootView, @NonNull CardView amountCardView,
      @NonNull SwitchCompat bonusCheckbox, @NonNull SwitchCompat cashCheckbox,
      @NonNull SwitchCompat cashlessCheckbox, @NonNull SwitchCompat creditCardCheckbox,
      @NonNull TextView currentDistanceTv, @NonNull SeekBar distanceSeekBar,
      @NonNull Button endSectorButton, @NonNull CardView endSectorCardView,
      @NonNull SwitchCompat endSectorCheckBox, @NonNull EditText filterNameEt,
      @NonNull TextView header, @NonNull EditText kmIncludedInEt, @NonNull TextView maxDistanceTv,
      @NonNull CardView messageContainer, @NonNull TextView minDistanceTv,
      @NonNull CardView paymentCardView, @NonNull SwitchCompat paymentCheckBox,
      @NonNull LinearLayout paymentContainer, @NonNull SwitchCompat priceCheckBox,
      @NonNull LinearLayout priceContainer, @NonNull EditText priceMinInEt,
      @NonNull EditText pricePerKmInEt, @NonNull EditText pricePerKmOutEt,
      @NonNull CardView radiusCardView, @NonNull SwitchCompat radiusCheckBox,
      @NonNull LinearLayout radiusContainer, @NonNull Button saveFilter, @NonNull Spinner sortSpinner,
      @NonNull Button startSectorButton, @NonNull CardView startSectorCardView,
      @NonNull SwitchCompat startSectorCheckBox) {
    this.rootView = rootView;
    this.amountCardView = amountCardView;
    this.bonusCheckbox = bonusCheckbox;
    this.cashCheckbox = cashCheckbox;
    this.cashlessCheckbox = cashlessCheckbox;
    this.creditCardCheckbox = creditCardCheckbox;
    this.currentDistanceTv = currentDistanceTv;
    this.distanceSeekBar = distanceSeekBar;
    this.endSectorButton = endSectorButton;
    this.endSectorCardView = endSectorCardView;
    this.endSectorCheckBox = endSectorCheckBox;
    this.filterNameEt = filterNameEt;
    this.header = header;
    this.kmIncludedInEt = kmIncludedInEt;
    this.maxDistanceTv = maxDistanceTv;
    this.messageContainer = messageContainer;
    this.minDistanceTv = minDistanceTv;
    this.paymentCardView = paymentCardView;
    this.paymentCheckBox = paymentCheckBox;
    this.paymentContainer = paymentContainer;
    this.priceCheckBox = priceCheckBox;
    this.priceContainer = priceContainer;
    this.priceMinInEt = priceMinInEt;
    this.pricePerKmInEt = pricePerKmInEt;
    this.pricePerKmOutEt = pricePerKmOutEt;
    this.radiusCardView = radiusCardView;
    this.radiusCheckBox = radiusCheckBox;
    this.radiusContainer = radiusContainer;
    this.saveFilter = saveFilter;
    this.sortSpinner = sortSpinner;
    this.startSectorButton = startSectorButton;
    this.startSectorCardView = startSectorCardView;
    this.startSectorCheckBox = startSectorCheckBox;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root therefore gets no LayoutParams from its layout_ attributes
   * until some container adds it.
   */
  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root. Attaching is
    // left to the explicit addView below because, with attachToRoot true, LayoutInflater.inflate
    // returns the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Worked case: if every view up to filterNameEt is present but header is absent, the block
   * breaks with id equal to R.id.header. The exception message is then "Missing required view with
   * ID: " followed by that id's full resource name in package:id/header form.
   */
  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block. Success returns from inside it, and any break jumps past it, so the code
    // after the block runs only when a view is missing.
    missingId: {
      // id is assigned before each lookup so that, at a break, it names the view that was just
      // found absent. Moving a lookup above its id assignment would make the message report the
      // previous view.
      id = R.id.amountCardView;
      CardView amountCardView = ViewBindings.findChildViewById(rootView, id);
      if (amountCardView == null) {
        break missingId;
      }

      id = R.id.bonusCheckbox;
      SwitchCompat bonusCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (bonusCheckbox == null) {
        break missingId;
      }

      id = R.id.cashCheckbox;
      SwitchCompat cashCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cashCheckbox == null) {
        break missingId;
      }

      id = R.id.cashlessCheckbox;
      SwitchCompat cashlessCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cashlessCheckbox == null) {
        break missingId;
      }

      id = R.id.creditCardCheckbox;
      SwitchCompat creditCardCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (creditCardCheckbox == null) {
        break missingId;
      }

      id = R.id.currentDistanceTv;
      TextView currentDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (currentDistanceTv == null) {
        break missingId;
      }

      id = R.id.distanceSeekBar;
      SeekBar distanceSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (distanceSeekBar == null) {
        break missingId;
      }

      id = R.id.endSectorButton;
      Button endSectorButton = ViewBindings.findChildViewById(rootView, id);
      if (endSectorButton == null) {
        break missingId;
      }

      id = R.id.endSectorCardView;
      CardView endSectorCardView = ViewBindings.findChildViewById(rootView, id);
      if (endSectorCardView == null) {
        break missingId;
      }

      id = R.id.endSectorCheckBox;
      SwitchCompat endSectorCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (endSectorCheckBox == null) {
        break missingId;
      }

      id = R.id.filterNameEt;
      EditText filterNameEt = ViewBindings.findChildViewById(rootView, id);
      if (filterNameEt == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.kmIncludedInEt;
      EditText kmIncludedInEt = ViewBindings.findChildViewById(rootView, id);
      if (kmIncludedInEt == null) {
        break missingId;
      }

      id = R.id.maxDistanceTv;
      TextView maxDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (maxDistanceTv == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      CardView messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.minDistanceTv;
      TextView minDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (minDistanceTv == null) {
        break missingId;
      }

      id = R.id.paymentCardView;
      CardView paymentCardView = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardView == null) {
        break missingId;
      }

      id = R.id.paymentCheckBox;
      SwitchCompat paymentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (paymentCheckBox == null) {
        break missingId;
      }

      id = R.id.paymentContainer;
      LinearLayout paymentContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentContainer == null) {
        break missingId;
      }

      id = R.id.priceCheckBox;
      SwitchCompat priceCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (priceCheckBox == null) {
        break missingId;
      }

      id = R.id.priceContainer;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.priceMinInEt;
      EditText priceMinInEt = ViewBindings.findChildViewById(rootView, id);
      if (priceMinInEt == null) {
        break missingId;
      }

      id = R.id.pricePerKmInEt;
      EditText pricePerKmInEt = ViewBindings.findChildViewById(rootView, id);
      if (pricePerKmInEt == null) {
        break missingId;
      }

      id = R.id.pricePerKmOutEt;
      EditText pricePerKmOutEt = ViewBindings.findChildViewById(rootView, id);
      if (pricePerKmOutEt == null) {
        break missingId;
      }

      id = R.id.radiusCardView;
      CardView radiusCardView = ViewBindings.findChildViewById(rootView, id);
      if (radiusCardView == null) {
        break missingId;
      }

      id = R.id.radiusCheckBox;
      SwitchCompat radiusCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (radiusCheckBox == null) {
        break missingId;
      }

      id = R.id.radiusContainer;
      LinearLayout radiusContainer = ViewBindings.findChildViewById(rootView, id);
      if (radiusContainer == null) {
        break missingId;
      }

      id = R.id.saveFilter;
      Button saveFilter = ViewBindings.findChildViewById(rootView, id);
      if (saveFilter == null) {
        break missingId;
      }

      id = R.id.sortSpinner;
      Spinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      id = R.id.startSectorButton;
      Button startSectorButton = ViewBindings.findChildViewById(rootView, id);
      if (startSectorButton == null) {
        break missingId;
      }

      id = R.id.startSectorCardView;
      CardView startSectorCardView = ViewBindings.findChildViewById(rootView, id);
      if (startSectorCardView == null) {
        break missingId;
      }

      id = R.id.startSectorCheckBox;
      SwitchCompat startSectorCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (startSectorCheckBox == null) {
        break missingId;
      }

      // Every lookup succeeded by this point. A view of the wrong class under one of these ids
      // would already have failed with a ClassCastException at its assignment, not with the
      // missing-view message.
      return new FragmentFilterBinding((RelativeLayout) rootView, amountCardView, bonusCheckbox,
          cashCheckbox, cashlessCheckbox, creditCardCheckbox, currentDistanceTv, distanceSeekBar,
          endSectorButton, endSectorCardView, endSectorCheckBox, filterNameEt, header,
          kmIncludedInEt, maxDistanceTv, messageContainer, minDistanceTv, paymentCardView,
          paymentCheckBox, paymentContainer, priceCheckBox, priceContainer, priceMinInEt,
          pricePerKmInEt, pricePerKmOutEt, radiusCardView, radiusCheckBox, radiusContainer,
          saveFilter, sortSpinner, startSectorButton, startSectorCardView, startSectorCheckBox);
    }
    // Reached only through a break. id therefore holds the first absent view in check order, and
    // any later views that are also absent go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so neither inflate overload nor bind declares it, and it surfaces
    // directly to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
