/*
 * Gives typed access to the views of the last order navigation layout: a CardView root, nine
 * TextView children and one Button. inflate builds the tree and calls bind, which runs ten lookups
 * in declaration order and, when all succeed, hands the views to the private constructor. The
 * first null lookup instead ends in an exception that names the missing resource. Fields are final
 * and set once, so a binding always describes one fixed tree.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class LastOrderNavigationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cityGuide;

  @NonNull
  public final TextView googleMaps;

  @NonNull
  public final TextView evvoTo;

  @NonNull
  public final TextView naviMaps;

  @NonNull
  public final TextView navigationText;

  @NonNull
  public final TextView navitel;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView waze;

  @NonNull
  public final TextView yandex;

  /**
   * Private constructor; reaching it means bind found every one of the ten children.
   */
  private LastOrderNavigationBinding(@NonNull CardView rootView, @NonNull TextView cityGuide,
      @NonNull TextView googleMaps, @NonNull TextView evvoTo, @NonNull TextView naviMaps,
      @NonNull TextView navigationText, @NonNull TextView navitel,
      @NonNull Button negativeButton, @NonNull TextView title, @NonNull TextView waze,
      @NonNull TextView yandex) {
    this.rootView = rootView;
    this.cityGuide = cityGuide;
    this.googleMaps = googleMaps;
    this.evvoTo = evvoTo;
    this.naviMaps = naviMaps;
    this.navigationText = navigationText;
    this.navitel = navitel;
    this.negativeButton = negativeButton;
    this.title = title;
    this.waze = waze;
    this.yandex = yandex;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LastOrderNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LastOrderNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps attachment under control here: only the explicit addView
    // adds the root, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.last_order_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastOrderNavigationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup writes id before searching, so after a break id names exactly the view that
    // failed.
    missingId: {
      // The field cityGuide is bound to the resource id city_guide, so an error for this view
      // mentions city_guide, not the field name.
      id = R.id.city_guide;
      TextView cityGuide = ViewBindings.findChildViewById(rootView, id);
      if (cityGuide == null) {
        break missingId;
      }

      id = R.id.googleMaps;
      TextView googleMaps = ViewBindings.findChildViewById(rootView, id);
      if (googleMaps == null) {
        break missingId;
      }

      id = R.id.evvoTo;
      TextView evvoTo = ViewBindings.findChildViewById(rootView, id);
      if (evvoTo == null) {
        break missingId;
      }

      id = R.id.naviMaps;
      TextView naviMaps = ViewBindings.findChildViewById(rootView, id);
      if (naviMaps == null) {
        break missingId;
      }

      id = R.id.navigationText;
      TextView navigationText = ViewBindings.findChildViewById(rootView, id);
      if (navigationText == null) {
        break missingId;
      }

      id = R.id.navitel;
      TextView navitel = ViewBindings.findChildViewById(rootView, id);
      if (navitel == null) {
        break missingId;
      }

      // negativeButton is the only lookup typed as Button; a plain TextView with this id would
      // fail with ClassCastException at this assignment.
      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.waze;
      TextView waze = ViewBindings.findChildViewById(rootView, id);
      if (waze == null) {
        break missingId;
      }

      id = R.id.yandex;
      TextView yandex = ViewBindings.findChildViewById(rootView, id);
      if (yandex == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a CardView.
      return new LastOrderNavigationBinding((CardView) rootView, cityGuide, googleMaps, evvoTo,
          naviMaps, navigationText, navitel, negativeButton, title, waze, yandex);
    }
    // For example, a layout lacking the title view stops at that step, and the message ends with
    // id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
