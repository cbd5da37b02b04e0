/*
 * Gives typed, non-null access to the views of the fragment_gps_test layout. inflate builds the
 * view tree and hands its root to bind. bind looks up each required child by id, then either wraps
 * them all in one instance or throws, naming the first one absent. The root must be a
 * RelativeLayout, and every field is final, so an instance keeps pointing at the same views for
 * its whole life.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

/**
 * Instances come only from bind, through the private constructor, so a holder never exists with a
 * view reference unset.
 */
public final class FragmentGpsTestBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the root to RelativeLayout, so a layout whose root is
   * another class fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accuracyValue;

  @NonNull
  public final TextView altitudeValue;

  @NonNull
  public final TextView bearingValue;

  @NonNull
  public final TextView gpsProvider;

  @NonNull
  public final TextView gpsSatellitesInUse;

  @NonNull
  public final TextView gpsSatellitesInView;

  @NonNull
  public final TextView gpsStatus;

  @NonNull
  public final TextView header;

  /**
   * The only ImageView here, while every other child is a TextView. bind assigns each view by its
   * declared type, so changing this widget's class in the layout means changing this field's type
   * too.
   */
  @NonNull
  public final ImageView lastLine;

  @NonNull
  public final TextView latitudeValue;

  @NonNull
  public final TextView longitudeValue;

  @NonNull
  public final TextView speedValue;

  private FragmentGpsTestBinding(@NonNull RelativeLayout rootView, @NonNull TextView accuracyValue,
      @NonNull TextView altitudeValue, @NonNull TextView bearingValue,
      @NonNull TextView gpsProvider, @NonNull TextView gpsSatellitesInUse,
      @NonNull TextView gpsSatellitesInView, @NonNull TextView gpsStatus,
      @NonNull TextView header, @NonNull ImageView lastLine, @NonNull TextView latitudeValue,
      @NonNull TextView longitudeValue, @NonNull TextView speedValue) {
    // Only bind calls this, and only after every lookup has succeeded, so each argument is
    // non-null as annotated.
    this.rootView = rootView;
    this.accuracyValue = accuracyValue;
    this.altitudeValue = altitudeValue;
    this.bearingValue = bearingValue;
    this.gpsProvider = gpsProvider;
    this.gpsSatellitesInUse = gpsSatellitesInUse;
    this.gpsSatellitesInView = gpsSatellitesInView;
    this.gpsStatus = gpsStatus;
    this.header = header;
    this.lastLine = lastLine;
    this.latitudeValue = latitudeValue;
    this.longitudeValue = longitudeValue;
    this.speedValue = speedValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGpsTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have no parent to build LayoutParams
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGpsTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated root rather than the
    // parent, and bind receives that root. The parent only supplies LayoutParams; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.fragment_gps_test, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGpsTestBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Views are checked in field order. id is set before each lookup, so the first miss is the one
    // reported, e.g. "Missing required view with ID: sylatro.ua.fasttaxidriver:id/gpsStatus".
    missingId: {
      id = R.id.accuracyValue;
      // findChildViewById is generic, so its result is cast to TextView at this assignment. A view
      // that has this id but another class throws ClassCastException instead of taking the null
      // branch.
      TextView accuracyValue = ViewBindings.findChildViewById(rootView, id);
      if (accuracyValue == null) {
        break missingId;
      }

      id = R.id.altitudeValue;
      TextView altitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (altitudeValue == null) {
        break missingId;
      }

      id = R.id.bearingValue;
      TextView bearingValue = ViewBindings.findChildViewById(rootView, id);
      if (bearingValue == null) {
        break missingId;
      }

      id = R.id.gpsProvider;
      TextView gpsProvider = ViewBindings.findChildViewById(rootView, id);
      if (gpsProvider == null) {
        break missingId;
      }

      id = R.id.gpsSatellitesInUse;
      TextView gpsSatellitesInUse = ViewBindings.findChildViewById(rootView, id);
      if (gpsSatellitesInUse == null) {
        break missingId;
      }

      id = R.id.gpsSatellitesInView;
      TextView gpsSatellitesInView = ViewBindings.findChildViewById(rootView, id);
      if (gpsSatellitesInView == null) {
        break missingId;
      }

      id = R.id.gpsStatus;
      TextView gpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (gpsStatus == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.lastLine;
      ImageView lastLine = ViewBindings.findChildViewById(rootView, id);
      if (lastLine == null) {
        break missingId;
      }

      id = R.id.latitudeValue;
      TextView latitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (latitudeValue == null) {
        break missingId;
      }

      id = R.id.longitudeValue;
      TextView longitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (longitudeValue == null) {
        break missingId;
      }

      id = R.id.speedValue;
      TextView speedValue = ViewBindings.findChildViewById(rootView, id);
      if (speedValue == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The cast requires the layout root to be a
      // RelativeLayout, and that root is the one getRoot later returns.
      return new FragmentGpsTestBinding((RelativeLayout) rootView, accuracyValue, altitudeValue,
          bearingValue, gpsProvider, gpsSatellitesInUse, gpsSatellitesInView, gpsStatus, header,
          lastLine, latitudeValue, longitudeValue, speedValue);
    }
    // The label missingId and this local share a name legally, since Java keeps labels in a
    // separate namespace. id still holds the value of the failed lookup when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
