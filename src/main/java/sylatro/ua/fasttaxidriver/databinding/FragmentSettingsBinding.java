/*
 * Holds typed references to the views of the fragment_settings layout, whose top element is a
 * RelativeLayout with twenty-three required children: nine spinners, eleven switches, two buttons
 * and one text view. Either inflate overload creates the view tree and passes it to bind. Bind
 * looks up each child by id in a fixed order and builds the binding only when every lookup
 * succeeds. The first absent child stops the search and raises a NullPointerException naming its
 * resource, so a caller gets either a fully populated binding or an exception, never one with null
 * fields.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot; every field is
 * final and an instance can only come from bind.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the return type to RelativeLayout; bind casts the
   * view it was given to this type, so a root of another class fails there with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Spinner advanceOrderSound;

  @NonNull
  public final SwitchCompat afterCloseTaximeterOpenFreeOrders;

  @NonNull
  public final Button changeConnectionSettings;

  @NonNull
  public final Button downloadSound;

  @NonNull
  public final SwitchCompat fileLogger;

  @NonNull
  public final Spinner freeOrderSound;

  @NonNull
  public final SwitchCompat freeOrdersTextAtBottom;

  @NonNull
  public final SwitchCompat freeOrdersVibro;

  @NonNull
  public final TextView header;

  @NonNull
  public final Spinner language;

  @NonNull
  public final SwitchCompat mapNavigation;

  @NonNull
  public final SwitchCompat messageVibro;

  @NonNull
  public final Spinner messageVoice;

  @NonNull
  public final SwitchCompat otherEventVibro;

  @NonNull
  public final Spinner otherEventVoice;

  @NonNull
  public final SwitchCompat requiredOrdersOverlaying;

  @NonNull
  public final SwitchCompat requiredOrdersVibro;

  @NonNull
  public final Spinner requiredOrdersVoice;

  @NonNull
  public final Spinner sectorStyle;

  /**
   * Filled from the view with resource id select_navigation; the field name is the camel-case form
   * of that id, while every other field here has the same spelling as its id.
   */
  @NonNull
  public final Spinner selectNavigation;

  @NonNull
  public final SwitchCompat takenOrdersVibro;

  @NonNull
  public final Spinner takenOrdersVoice;

  @NonNull
  public final SwitchCompat taximeterVisibility;

  /**
   * Private, so bind is the only path to an instance; arguments arrive in the same order as the
   * lookups in bind and are stored without further checks.
   */
  private FragmentSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull Spinner advanceOrderSound, @NonNull SwitchCompat afterCloseTaximeterOpenFreeOrders,
      @NonNull Button changeConnectionSettings, @NonNull Button downloadSound,
      @NonNull SwitchCompat fileLogger, @NonNull Spinner freeOrderSound,
      @NonNull SwitchCompat freeOrdersTextAtBottom, @NonNull SwitchCompat freeOrdersVibro,
      @NonNull TextView header, @NonNull Spinner language, @NonNull SwitchCompat mapNavigation,
      @NonNull SwitchCompat messageVibro, @NonNull Spinner messageVoice,
      @NonNull SwitchCompat otherEventVibro, @NonNull Spinner otherEventVoice,
      @NonNull SwitchCompat requiredOrdersOverlaying, @NonNull SwitchCompat requiredOrdersVibro,
      @NonNull Spinner requiredOrdersVoice, @NonNull Spinner sectorStyle,
      @NonNull Spinner selectNavigation, @NonNull SwitchCompat takenOrdersVibro,
      @NonNull Spinner takenOrdersVoice, @NonNull SwitchCompat taximeterVisibility) {
    this.rootView = rootView;
    this.advanceOrderSound = advanceOrderSound;
    this.afterCloseTaximeterOpenFreeOrders = afterCloseTaximeterOpenFreeOrders;
    this.changeConnectionSettings = changeConnectionSettings;
    this.downloadSound = downloadSound;
    this.fileLogger = fileLogger;
    this.freeOrderSound = freeOrderSound;
    this.freeOrdersTextAtBottom = freeOrdersTextAtBottom;
    this.freeOrdersVibro = freeOrdersVibro;
    this.header = header;
    this.language = language;
    this.mapNavigation = mapNavigation;
    this.messageVibro = messageVibro;
    this.messageVoice = messageVoice;
    this.otherEventVibro = otherEventVibro;
    this.otherEventVoice = otherEventVoice;
    this.requiredOrdersOverlaying = requiredOrdersOverlaying;
    this.requiredOrdersVibro = requiredOrdersVibro;
    this.requiredOrdersVoice = requiredOrdersVoice;
    this.sectorStyle = sectorStyle;
    this.selectNavigation = selectNavigation;
    this.takenOrdersVibro = takenOrdersVibro;
    this.takenOrdersVoice = takenOrdersVoice;
    this.taximeterVisibility = taximeterVisibility;
  }

  /**
   * Returns the same view object that was passed to bind, typed as the layout's top-level
   * RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and the view is left unattached; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters from it;
    // attaching is always false here and is done below with addView, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so when a lookup fails the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming exactly the view that
    // was not found. For example, if fileLogger is absent but the four views before it are
    // present, id equals R.id.fileLogger and the eighteen later lookups are never attempted.
    missingId: {
      id = R.id.advanceOrderSound;
      // findChildViewById returns null when no view has the id, and its generic result is cast to
      // Spinner by the assignment, so a view of another class under this id fails with
      // ClassCastException rather than returning null.
      Spinner advanceOrderSound = ViewBindings.findChildViewById(rootView, id);
      if (advanceOrderSound == null) {
        break missingId;
      }

      id = R.id.afterCloseTaximeterOpenFreeOrders;
      SwitchCompat afterCloseTaximeterOpenFreeOrders = ViewBindings.findChildViewById(rootView, id);
      if (afterCloseTaximeterOpenFreeOrders == null) {
        break missingId;
      }

      id = R.id.changeConnectionSettings;
      Button changeConnectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (changeConnectionSettings == null) {
        break missingId;
      }

      id = R.id.downloadSound;
      Button downloadSound = ViewBindings.findChildViewById(rootView, id);
      if (downloadSound == null) {
        break missingId;
      }

      id = R.id.fileLogger;
      SwitchCompat fileLogger = ViewBindings.findChildViewById(rootView, id);
      if (fileLogger == null) {
        break missingId;
      }

      id = R.id.freeOrderSound;
      Spinner freeOrderSound = ViewBindings.findChildViewById(rootView, id);
      if (freeOrderSound == null) {
        break missingId;
      }

      id = R.id.freeOrdersTextAtBottom;
      SwitchCompat freeOrdersTextAtBottom = ViewBindings.findChildViewById(rootView, id);
      if (freeOrdersTextAtBottom == null) {
        break missingId;
      }

      id = R.id.freeOrdersVibro;
      SwitchCompat freeOrdersVibro = ViewBindings.findChildViewById(rootView, id);
      if (freeOrdersVibro == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.language;
      Spinner language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.mapNavigation;
      SwitchCompat mapNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mapNavigation == null) {
        break missingId;
      }

      id = R.id.messageVibro;
      SwitchCompat messageVibro = ViewBindings.findChildViewById(rootView, id);
      if (messageVibro == null) {
        break missingId;
      }

      id = R.id.messageVoice;
      Spinner messageVoice = ViewBindings.findChildViewById(rootView, id);
      if (messageVoice == null) {
        break missingId;
      }

      id = R.id.otherEventVibro;
      SwitchCompat otherEventVibro = ViewBindings.findChildViewById(rootView, id);
      if (otherEventVibro == null) {
        break missingId;
      }

      id = R.id.otherEventVoice;
      Spinner otherEventVoice = ViewBindings.findChildViewById(rootView, id);
      if (otherEventVoice == null) {
        break missingId;
      }

      id = R.id.requiredOrdersOverlaying;
      SwitchCompat requiredOrdersOverlaying = ViewBindings.findChildViewById(rootView, id);
      if (requiredOrdersOverlaying == null) {
        break missingId;
      }

      id = R.id.requiredOrdersVibro;
      SwitchCompat requiredOrdersVibro = ViewBindings.findChildViewById(rootView, id);
      if (requiredOrdersVibro == null) {
        break missingId;
      }

      id = R.id.requiredOrdersVoice;
      Spinner requiredOrdersVoice = ViewBindings.findChildViewById(rootView, id);
      if (requiredOrdersVoice == null) {
        break missingId;
      }

      id = R.id.sectorStyle;
      Spinner sectorStyle = ViewBindings.findChildViewById(rootView, id);
      if (sectorStyle == null) {
        break missingId;
      }

      id = R.id.select_navigation;
      Spinner selectNavigation = ViewBindings.findChildViewById(rootView, id);
      if (selectNavigation == null) {
        break missingId;
      }

      id = R.id.takenOrdersVibro;
      SwitchCompat takenOrdersVibro = ViewBindings.findChildViewById(rootView, id);
      if (takenOrdersVibro == null) {
        break missingId;
      }

      id = R.id.takenOrdersVoice;
      Spinner takenOrdersVoice = ViewBindings.findChildViewById(rootView, id);
      if (takenOrdersVoice == null) {
        break missingId;
      }

      id = R.id.taximeterVisibility;
      SwitchCompat taximeterVisibility = ViewBindings.findChildViewById(rootView, id);
      if (taximeterVisibility == null) {
        break missingId;
      }

      // Reached only when none of the twenty-three lookups broke out of the block, so every
      // argument is non-null; the cast of the root happens only at this point.
      return new FragmentSettingsBinding((RelativeLayout) rootView, advanceOrderSound,
          afterCloseTaximeterOpenFreeOrders, changeConnectionSettings, downloadSound, fileLogger,
          freeOrderSound, freeOrdersTextAtBottom, freeOrdersVibro, header, language, mapNavigation,
          messageVibro, messageVoice, otherEventVibro, otherEventVoice, requiredOrdersOverlaying,
          requiredOrdersVibro, requiredOrdersVoice, sectorStyle, selectNavigation, takenOrdersVibro,
          takenOrdersVoice, taximeterVisibility);
    }
    // Converts the numeric id back to its package:type/entry resource name, so the message
    // identifies the missing view by its layout id rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of bind and out of whichever inflate overload called it;
    // nothing in this class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
