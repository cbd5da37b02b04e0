/*
 * Binds the profile screen layout, whose root is a ScrollView, to typed fields for its twenty-five
 * named child views. These include cards for menu entries, containers for profile, rating and data
 * sections, a rating bar, a pie chart from the imported charting library, and a round profile
 * image. The inflate methods build the view tree from the layout resource and pass its root to
 * bind. bind looks up each child by id in a fixed order and throws on the first one missing, so
 * any instance it returns has every field set. Callers then read the public final fields and use
 * getRoot to place the screen.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;

import de.hdodenhof.circleimageview.CircleImageView;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Declared as ScrollView rather than a plain View, so getRoot can return that exact type without
   * a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView about;

  @NonNull
  public final LinearLayout activityRatingContainer;

  @NonNull
  public final TextView balance;

  @NonNull
  public final CardView callMe;

  @NonNull
  public final CardView changeTheme;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final CardView diagnostic;

  @NonNull
  public final CardView earnings;

  @NonNull
  public final CardView editProfile;

  @NonNull
  public final CardView logout;

  @NonNull
  public final CardView messages;

  @NonNull
  public final CardView news;

  @NonNull
  public final CardView partners;

  @NonNull
  public final LinearLayout profileContainer;

  /**
   * Typed as the imported CircleImageView, so bind's lookup only succeeds if the view found under
   * this id can be returned as that class.
   */
  @NonNull
  public final CircleImageView profileIcon;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final RatingBar profileRating;

  /**
   * Like every other field, this chart is only a reference to a view inside the layout. Creating
   * this object configures nothing in it, so its data and styling are set by whoever uses the
   * binding.
   */
  @NonNull
  public final PieChart ratingChart;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final TextView ratingCounter;

  @NonNull
  public final CardView registerClient;

  @NonNull
  public final CardView settings;

  @NonNull
  public final CardView sos;

  @NonNull
  public final ImageView theme;

  @NonNull
  public final TextView waitTime;

  /**
   * Private and only called from bind, after every child view has been found, so all twenty-five
   * fields are non-null once construction finishes.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull CardView about,
      @NonNull LinearLayout activityRatingContainer, @NonNull TextView balance,
      @NonNull CardView callMe, @NonNull CardView changeTheme, @NonNull LinearLayout dataContainer,
      @NonNull CardView diagnostic, @NonNull CardView earnings, @NonNull CardView editProfile,
      @NonNull CardView logout, @NonNull CardView messages, @NonNull CardView news,
      @NonNull CardView partners, @NonNull LinearLayout profileContainer,
      @NonNull CircleImageView profileIcon, @NonNull TextView profileName,
      @NonNull RatingBar profileRating, @NonNull PieChart ratingChart,
      @NonNull LinearLayout ratingContainer, @NonNull TextView ratingCounter,
      @NonNull CardView registerClient, @NonNull CardView settings, @NonNull CardView sos,
      @NonNull ImageView theme, @NonNull TextView waitTime) {
    this.rootView = rootView;
    this.about = about;
    this.activityRatingContainer = activityRatingContainer;
    this.balance = balance;
    this.callMe = callMe;
    this.changeTheme = changeTheme;
    this.dataContainer = dataContainer;
    this.diagnostic = diagnostic;
    this.earnings = earnings;
    this.editProfile = editProfile;
    this.logout = logout;
    this.messages = messages;
    this.news = news;
    this.partners = partners;
    this.profileContainer = profileContainer;
    this.profileIcon = profileIcon;
    this.profileName = profileName;
    this.profileRating = profileRating;
    this.ratingChart = ratingChart;
    this.ratingContainer = ratingContainer;
    this.ratingCounter = ratingCounter;
    this.registerClient = registerClient;
    this.settings = settings;
    this.sos = sos;
    this.theme = theme;
    this.waitTime = waitTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false means the root gets no layout params from a container and
    // stays unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is used even when attaching, because LayoutInflater.inflate would otherwise return
    // parent instead of the new root. Passing parent still lets the root get layout params that
    // match that parent's type.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and parent must then be non-null. The root is
      // attached as the parent's last child before binding.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets a single throw handle all twenty-five lookups. A break leaves id
    // holding the id that failed, and only a complete set of views reaches the return inside.
    missingId: {
      id = R.id.about;
      CardView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.activityRatingContainer;
      LinearLayout activityRatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityRatingContainer == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.callMe;
      CardView callMe = ViewBindings.findChildViewById(rootView, id);
      if (callMe == null) {
        break missingId;
      }

      id = R.id.changeTheme;
      CardView changeTheme = ViewBindings.findChildViewById(rootView, id);
      if (changeTheme == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.diagnostic;
      CardView diagnostic = ViewBindings.findChildViewById(rootView, id);
      if (diagnostic == null) {
        break missingId;
      }

      id = R.id.earnings;
      CardView earnings = ViewBindings.findChildViewById(rootView, id);
      if (earnings == null) {
        break missingId;
      }

      id = R.id.editProfile;
      CardView editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.logout;
      CardView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.messages;
      CardView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.news;
      CardView news = ViewBindings.findChildViewById(rootView, id);
      if (news == null) {
        break missingId;
      }

      id = R.id.partners;
      CardView partners = ViewBindings.findChildViewById(rootView, id);
      if (partners == null) {
        break missingId;
      }

      id = R.id.profileContainer;
      LinearLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.profileIcon;
      // findChildViewById returns the view cast to the type of the variable it is assigned to, so
      // a view of another class under this id fails with a ClassCastException here, not with the
      // missing-view error.
      CircleImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileRating;
      RatingBar profileRating = ViewBindings.findChildViewById(rootView, id);
      if (profileRating == null) {
        break missingId;
      }

      id = R.id.ratingChart;
      // The lookups follow the field order, so a layout missing both ratingChart and waitTime
      // reports only ratingChart.
      PieChart ratingChart = ViewBindings.findChildViewById(rootView, id);
      if (ratingChart == null) {
        break missingId;
      }

      id = R.id.ratingContainer;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.ratingCounter;
      TextView ratingCounter = ViewBindings.findChildViewById(rootView, id);
      if (ratingCounter == null) {
        break missingId;
      }

      id = R.id.registerClient;
      CardView registerClient = ViewBindings.findChildViewById(rootView, id);
      if (registerClient == null) {
        break missingId;
      }

      id = R.id.settings;
      CardView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.sos;
      CardView sos = ViewBindings.findChildViewById(rootView, id);
      if (sos == null) {
        break missingId;
      }

      id = R.id.theme;
      ImageView theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.waitTime;
      // waitTime is the last check. Passing it means every id has matched and control reaches the
      // constructor call.
      TextView waitTime = ViewBindings.findChildViewById(rootView, id);
      if (waitTime == null) {
        break missingId;
      }

      // The ScrollView cast assumes the layout root has that type. It runs only after all
      // twenty-five children were found, so a root of the wrong type fails only after all the
      // lookups have succeeded.
      return new FragmentProfileBinding((ScrollView) rootView, about, activityRatingContainer,
          balance, callMe, changeTheme, dataContainer, diagnostic, earnings, editProfile, logout,
          messages, news, partners, profileContainer, profileIcon, profileName, profileRating,
          ratingChart, ratingContainer, ratingCounter, registerClient, settings, sos, theme,
          waitTime);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a missing sos
    // card gives a message ending in "id/sos", and the views earlier in the order were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
