/*
 * Holds typed references to the views of the fragment_taximeter layout, whose top element is a
 * ScrollView with sixteen required children: six buttons, seven text views, an image view, a
 * LinearLayout and a RelativeLayout. The inflate overloads create the tree and hand it to bind,
 * which searches for each child by id in declaration order and constructs the binding only once
 * all sixteen are found. The first absent child aborts the search and produces a
 * NullPointerException carrying that child's resource name.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

/**
 * Instances exist only through bind, so every public field refers to a view that was found in the
 * bound tree.
 */
public final class FragmentTaximeterBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView; bind casts the view it was given to this type after all
   * lookups succeed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView distanceToOrder;

  @NonNull
  public final LinearLayout faresContainer;

  @NonNull
  public final Button finishButton;

  /**
   * Typed as RelativeLayout here, while FragmentSettingsBinding types its header as TextView; both
   * use R.id.header, so the view class depends on which layout was inflated.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Button more;

  @NonNull
  public final TextView pricePerKm;

  @NonNull
  public final TextView pricePerMinute;

  @NonNull
  public final TextView pricesSpinner;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView startMoney;

  @NonNull
  public final Button stayTimeButton;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final TextView taximeter;

  @NonNull
  public final TextView timer;

  /**
   * Private, so bind is the only caller; parameters follow the lookup order in bind and are stored
   * as given.
   */
  private FragmentTaximeterBinding(@NonNull ScrollView rootView, @NonNull ImageView arrow,
      @NonNull Button continueButton, @NonNull TextView distanceToOrder,
      @NonNull LinearLayout faresContainer, @NonNull Button finishButton,
      @NonNull RelativeLayout header, @NonNull Button more, @NonNull TextView pricePerKm,
      @NonNull TextView pricePerMinute, @NonNull TextView pricesSpinner,
      @NonNull Button startButton, @NonNull TextView startMoney, @NonNull Button stayTimeButton,
      @NonNull Button stopButton, @NonNull TextView taximeter, @NonNull TextView timer) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.continueButton = continueButton;
    this.distanceToOrder = distanceToOrder;
    this.faresContainer = faresContainer;
    this.finishButton = finishButton;
    this.header = header;
    this.more = more;
    this.pricePerKm = pricePerKm;
    this.pricePerMinute = pricePerMinute;
    this.pricesSpinner = pricesSpinner;
    this.startButton = startButton;
    this.startMoney = startMoney;
    this.stayTimeButton = stayTimeButton;
    this.stopButton = stopButton;
    this.taximeter = taximeter;
    this.timer = timer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaximeterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and its layout parameters unresolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaximeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout parameters while attaching stays
    // false; attaching is done below with addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_taximeter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a lookup failure throws with the root already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTaximeterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every step stores the target id before searching, so after a break id identifies the missing
    // child. If, say, pricesSpinner is absent, the nine views before it were found, id equals
    // R.id.pricesSpinner, and the six after it are never searched.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.distanceToOrder;
      TextView distanceToOrder = ViewBindings.findChildViewById(rootView, id);
      if (distanceToOrder == null) {
        break missingId;
      }

      id = R.id.faresContainer;
      // Only the container reference is held; this binding neither adds nor reads its children.
      LinearLayout faresContainer = ViewBindings.findChildViewById(rootView, id);
      if (faresContainer == null) {
        break missingId;
      }

      id = R.id.finishButton;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.more;
      Button more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.pricePerKm;
      TextView pricePerKm = ViewBindings.findChildViewById(rootView, id);
      if (pricePerKm == null) {
        break missingId;
      }

      id = R.id.pricePerMinute;
      TextView pricePerMinute = ViewBindings.findChildViewById(rootView, id);
      if (pricePerMinute == null) {
        break missingId;
      }

      id = R.id.pricesSpinner;
      TextView pricesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (pricesSpinner == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.startMoney;
      TextView startMoney = ViewBindings.findChildViewById(rootView, id);
      if (startMoney == null) {
        break missingId;
      }

      id = R.id.stayTimeButton;
      Button stayTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (stayTimeButton == null) {
        break missingId;
      }

      id = R.id.stopButton;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.taximeter;
      TextView taximeter = ViewBindings.findChildViewById(rootView, id);
      if (taximeter == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the ScrollView cast throws
      // ClassCastException if the root passed to bind is of another type.
      return new FragmentTaximeterBinding((ScrollView) rootView, arrow, continueButton,
          distanceToOrder, faresContainer, finishButton, header, more, pricePerKm, pricePerMinute,
          pricesSpinner, startButton, startMoney, stayTimeButton, stopButton, taximeter, timer);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so the exception
    // names the child by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
