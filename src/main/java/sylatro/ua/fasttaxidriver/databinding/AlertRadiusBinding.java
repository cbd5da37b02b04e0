/*
 * Wraps the alert_radius layout: a seek bar and an editable field for a radius, text views named
 * start, end and current radius, two images, and a positive and a negative button. Callers inflate
 * it through either inflate method or pass an existing tree to bind. bind finds the nine children
 * in a fixed order, throws for the first one absent, and otherwise returns a binding whose root is
 * the RelativeLayout.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AlertRadiusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currentRadius;

  @NonNull
  public final TextView endRadius;

  @NonNull
  public final EditText inputRadius;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final ImageView pointLine;

  @NonNull
  public final ImageView pointLine2;

  @NonNull
  public final Button positiveButton;

  /**
   * Typed as AppCompatSeekBar, so the view with id seekBar must be that class or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView startRadius;

  private AlertRadiusBinding(@NonNull RelativeLayout rootView, @NonNull TextView currentRadius,
      @NonNull TextView endRadius, @NonNull EditText inputRadius, @NonNull Button negativeButton,
      @NonNull ImageView pointLine, @NonNull ImageView pointLine2, @NonNull Button positiveButton,
      @NonNull AppCompatSeekBar seekBar, @NonNull TextView startRadius) {
    this.rootView = rootView;
    this.currentRadius = currentRadius;
    this.endRadius = endRadius;
    this.inputRadius = inputRadius;
    this.negativeButton = negativeButton;
    this.pointLine = pointLine;
    this.pointLine2 = pointLine2;
    this.positiveButton = positiveButton;
    this.seekBar = seekBar;
    this.startRadius = startRadius;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertRadiusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRadiusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root's layout params for that parent
    // while leaving attachment to the addView below.
    View root = inflater.inflate(R.layout.alert_radius, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRadiusBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a lookup returns null and breaks out here, id
    // identifies exactly that view for the error message.
    missingId: {
      id = R.id.currentRadius;
      TextView currentRadius = ViewBindings.findChildViewById(rootView, id);
      if (currentRadius == null) {
        break missingId;
      }

      id = R.id.endRadius;
      TextView endRadius = ViewBindings.findChildViewById(rootView, id);
      if (endRadius == null) {
        break missingId;
      }

      id = R.id.inputRadius;
      EditText inputRadius = ViewBindings.findChildViewById(rootView, id);
      if (inputRadius == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.point_line;
      ImageView pointLine = ViewBindings.findChildViewById(rootView, id);
      if (pointLine == null) {
        break missingId;
      }

      id = R.id.point_line2;
      ImageView pointLine2 = ViewBindings.findChildViewById(rootView, id);
      if (pointLine2 == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // findChildViewById is generic and does not check the class. If the view under seekBar is a
      // different type, the assignment to this local throws ClassCastException instead of the
      // missing-view exception.
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.startRadius;
      TextView startRadius = ViewBindings.findChildViewById(rootView, id);
      if (startRadius == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views, and the root must also be a
      // RelativeLayout for the cast to pass.
      return new AlertRadiusBinding((RelativeLayout) rootView, currentRadius, endRadius,
          inputRadius, negativeButton, pointLine, pointLine2, positiveButton, seekBar, startRadius);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
