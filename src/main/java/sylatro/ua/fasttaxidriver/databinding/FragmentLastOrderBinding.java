/*
 * Binds the fragment_last_order layout to typed fields. inflate builds the view tree without
 * letting the inflater attach it, optionally adds it to a parent, then calls bind, which resolves
 * every required child by id in a fixed order. The child bottom_sheet_id is not stored as a view;
 * it is wrapped in its own BottomSheetOrderMapTaximeterBinding, so its inner views are reached
 * through that nested object. On success all references go into one immutable instance rooted at a
 * RelativeLayout. On the first missing id, bind throws NullPointerException naming it, and no
 * instance is made.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

/**
 * Holds one final reference per required child plus the root. The constructor is private, so bind
 * is the only way to get an instance, and every field is set once and is never null.
 */
public final class FragmentLastOrderBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The Buttons here (actionButton, continueButton, finishButton, startButton, stayTimeButton,
   * stopButton) are only referenced; this class attaches no click listeners to them.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout actionButtonsLayout;

  @NonNull
  public final TextView additionalPrice;

  @NonNull
  public final TextView additionalServices;

  @NonNull
  public final TextView addressFrom;

  /**
   * Found and stored as a RecyclerView only; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final TextView bonusOrderText;

  /**
   * Field names follow the layout ids in camel case: this one is looked up as
   * R.id.bottom_sheet_container.
   */
  @NonNull
  public final CoordinatorLayout bottomSheetContainer;

  /**
   * Unlike the other fields, this is a binding, not a view. bind wraps the view found at
   * R.id.bottom_sheet_id with BottomSheetOrderMapTaximeterBinding.bind, so code reaches the bottom
   * sheet's children through this object rather than by id.
   */
  @NonNull
  public final BottomSheetOrderMapTaximeterBinding bottomSheetId;

  @NonNull
  public final TextView clientAction;

  @NonNull
  public final TextView clientData;

  @NonNull
  public final TextView clientPriceAdd;

  @NonNull
  public final TextView coefficient;

  @NonNull
  public final TextView comments;

  @NonNull
  public final TextView commentsForDriver;

  @NonNull
  public final TextView commission;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView distance;

  @NonNull
  public final RelativeLayout distanceTimeContainer;

  @NonNull
  public final TextView distanceToOrder;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final TextView navigationAction;

  @NonNull
  public final CardView nextOrder;

  @NonNull
  public final TextView operatorAction;

  @NonNull
  public final LinearLayout orderActionButtons;

  @NonNull
  public final RelativeLayout orderDetails;

  @NonNull
  public final TextView orderPrice;

  @NonNull
  public final TextView orderTime;

  @NonNull
  public final TextView paymentType;

  @NonNull
  public final CardView previousOrder;

  @NonNull
  public final AppCompatImageView provider;

  @NonNull
  public final TextView sectorName;

  @NonNull
  public final TextView sectorNameTo;

  @NonNull
  public final TextView sectorSeparator;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Button stayTimeButton;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final TextView tariffName;

  @NonNull
  public final TextView taxiName;

  @NonNull
  public final TextView taximeterDistance;

  @NonNull
  public final TextView taximeterTime;

  @NonNull
  public final RelativeLayout timeLayout;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView userPhone;

  /**
   * Parameters come in the same order as the field declarations, which is also the lookup order in
   * bind. Adding a view means updating the field list, this signature, the assignments and the
   * call at the end of bind together. Many neighbouring parameters share a type, so a swap would
   * still compile.
   */
  private FragmentLastOrderBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton,
      @NonNull LinearLayout actionButtonsLayout, @NonNull TextView additionalPrice,
      @NonNull TextView additionalServices, @NonNull TextView addressFrom,
      @NonNull RecyclerView addressList, @NonNull LinearLayout body,
      @NonNull TextView bonusOrderText, @NonNull CoordinatorLayout bottomSheetContainer,
      @NonNull BottomSheetOrderMapTaximeterBinding bottomSheetId, @NonNull TextView clientAction,
      @NonNull TextView clientData, @NonNull TextView clientPriceAdd, @NonNull TextView coefficient,
      @NonNull TextView comments, @NonNull TextView commentsForDriver,
      @NonNull TextView commission, @NonNull RelativeLayout contentView,
      @NonNull Button continueButton, @NonNull TextView discount, @NonNull TextView distance,
      @NonNull RelativeLayout distanceTimeContainer, @NonNull TextView distanceToOrder,
      @NonNull TextView emptyView, @NonNull Button finishButton,
      @NonNull TextView navigationAction, @NonNull CardView nextOrder,
      @NonNull TextView operatorAction, @NonNull LinearLayout orderActionButtons,
      @NonNull RelativeLayout orderDetails, @NonNull TextView orderPrice,
      @NonNull TextView orderTime, @NonNull TextView paymentType, @NonNull CardView previousOrder,
      @NonNull AppCompatImageView provider, @NonNull TextView sectorName,
      @NonNull TextView sectorNameTo, @NonNull TextView sectorSeparator,
      @NonNull Button startButton, @NonNull Button stayTimeButton, @NonNull Button stopButton,
      @NonNull TextView tariffName, @NonNull TextView taxiName,
      @NonNull TextView taximeterDistance, @NonNull TextView taximeterTime,
      @NonNull RelativeLayout timeLayout, @NonNull TextView timer, @NonNull TextView userPhone) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonsLayout = actionButtonsLayout;
    this.additionalPrice = additionalPrice;
    this.additionalServices = additionalServices;
    this.addressFrom = addressFrom;
    this.addressList = addressList;
    this.body = body;
    this.bonusOrderText = bonusOrderText;
    this.bottomSheetContainer = bottomSheetContainer;
    // Stores the nested binding built in bind, not the raw view found at bottom_sheet_id.
    this.bottomSheetId = bottomSheetId;
    this.clientAction = clientAction;
    this.clientData = clientData;
    this.clientPriceAdd = clientPriceAdd;
    this.coefficient = coefficient;
    this.comments = comments;
    this.commentsForDriver = commentsForDriver;
    this.commission = commission;
    this.contentView = contentView;
    this.continueButton = continueButton;
    this.discount = discount;
    this.distance = distance;
    this.distanceTimeContainer = distanceTimeContainer;
    this.distanceToOrder = distanceToOrder;
    this.emptyView = emptyView;
    this.finishButton = finishButton;
    this.navigationAction = navigationAction;
    this.nextOrder = nextOrder;
    this.operatorAction = operatorAction;
    this.orderActionButtons = orderActionButtons;
    this.orderDetails = orderDetails;
    this.orderPrice = orderPrice;
    this.orderTime = orderTime;
    this.paymentType = paymentType;
    this.previousOrder = previousOrder;
    this.provider = provider;
    this.sectorName = sectorName;
    this.sectorNameTo = sectorNameTo;
    this.sectorSeparator = sectorSeparator;
    this.startButton = startButton;
    this.stayTimeButton = stayTimeButton;
    this.stopButton = stopButton;
    this.tariffName = tariffName;
    this.taxiName = taxiName;
    this.taximeterDistance = taximeterDistance;
    this.taximeterTime = taximeterTime;
    this.timeLayout = timeLayout;
    this.timer = timer;
    this.userPhone = userPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the View returned by ViewBinding.getRoot to RelativeLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentLastOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout_* attributes have no parent to
    // build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLastOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the inflated root rather than the
    // parent. parent is still used to build LayoutParams, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_last_order, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent here throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // bind runs after attaching, so if it throws, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLastOrderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // A labelled block takes the place of early returns. Each failed lookup jumps past the return
    // below to the throw, and only a full pass through all 48 lookups reaches the constructor.
    // Only the first absent id is reported. For example, if the layout lacked both clientData and
    // timer, the message names clientData, and timer shows up only after clientData is restored.
    missingId: {
      id = R.id.actionButton;
      // findChildViewById is generic, so the result is cast to Button at this assignment. A view
      // with this id but another class throws ClassCastException rather than taking the null
      // branch.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionButtonsLayout;
      LinearLayout actionButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsLayout == null) {
        break missingId;
      }

      id = R.id.additionalPrice;
      TextView additionalPrice = ViewBindings.findChildViewById(rootView, id);
      if (additionalPrice == null) {
        break missingId;
      }

      id = R.id.additionalServices;
      TextView additionalServices = ViewBindings.findChildViewById(rootView, id);
      if (additionalServices == null) {
        break missingId;
      }

      id = R.id.addressFrom;
      TextView addressFrom = ViewBindings.findChildViewById(rootView, id);
      if (addressFrom == null) {
        break missingId;
      }

      id = R.id.addressList;
      RecyclerView addressList = ViewBindings.findChildViewById(rootView, id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.bonusOrderText;
      TextView bonusOrderText = ViewBindings.findChildViewById(rootView, id);
      if (bonusOrderText == null) {
        break missingId;
      }

      // The resource id is bottom_sheet_container while the local is bottomSheetContainer. The
      // final message uses the resource name, so it would read id/bottom_sheet_container.
      id = R.id.bottom_sheet_container;
      CoordinatorLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_id;
      // Typed as a plain View: this method only checks that it exists, then hands it to the nested
      // binding below.
      View bottomSheetId = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetId == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown inside this nested bind
      // propagates out of this method, and no later id is checked.
      BottomSheetOrderMapTaximeterBinding bindingBottomSheetId =
          BottomSheetOrderMapTaximeterBinding.bind(bottomSheetId);

      id = R.id.clientAction;
      TextView clientAction = ViewBindings.findChildViewById(rootView, id);
      if (clientAction == null) {
        break missingId;
      }

      id = R.id.clientData;
      TextView clientData = ViewBindings.findChildViewById(rootView, id);
      if (clientData == null) {
        break missingId;
      }

      id = R.id.clientPriceAdd;
      TextView clientPriceAdd = ViewBindings.findChildViewById(rootView, id);
      if (clientPriceAdd == null) {
        break missingId;
      }

      id = R.id.coefficient;
      TextView coefficient = ViewBindings.findChildViewById(rootView, id);
      if (coefficient == null) {
        break missingId;
      }

      id = R.id.comments;
      TextView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.commentsForDriver;
      TextView commentsForDriver = ViewBindings.findChildViewById(rootView, id);
      if (commentsForDriver == null) {
        break missingId;
      }

      id = R.id.commission;
      TextView commission = ViewBindings.findChildViewById(rootView, id);
      if (commission == null) {
        break missingId;
      }

      id = R.id.contentView;
      RelativeLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distanceTimeContainer;
      RelativeLayout distanceTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (distanceTimeContainer == null) {
        break missingId;
      }

      id = R.id.distanceToOrder;
      TextView distanceToOrder = ViewBindings.findChildViewById(rootView, id);
      if (distanceToOrder == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.finishButton;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.navigationAction;
      TextView navigationAction = ViewBindings.findChildViewById(rootView, id);
      if (navigationAction == null) {
        break missingId;
      }

      // nextOrder and previousOrder are the only CardView children looked up here.
      id = R.id.nextOrder;
      CardView nextOrder = ViewBindings.findChildViewById(rootView, id);
      if (nextOrder == null) {
        break missingId;
      }

      id = R.id.operatorAction;
      TextView operatorAction = ViewBindings.findChildViewById(rootView, id);
      if (operatorAction == null) {
        break missingId;
      }

      id = R.id.orderActionButtons;
      LinearLayout orderActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (orderActionButtons == null) {
        break missingId;
      }

      id = R.id.orderDetails;
      RelativeLayout orderDetails = ViewBindings.findChildViewById(rootView, id);
      if (orderDetails == null) {
        break missingId;
      }

      id = R.id.orderPrice;
      TextView orderPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderPrice == null) {
        break missingId;
      }

      id = R.id.orderTime;
      TextView orderTime = ViewBindings.findChildViewById(rootView, id);
      if (orderTime == null) {
        break missingId;
      }

      id = R.id.paymentType;
      TextView paymentType = ViewBindings.findChildViewById(rootView, id);
      if (paymentType == null) {
        break missingId;
      }

      id = R.id.previousOrder;
      CardView previousOrder = ViewBindings.findChildViewById(rootView, id);
      if (previousOrder == null) {
        break missingId;
      }

      id = R.id.provider;
      // An AppCompatImageView, so the layout element with this id must be that class or a subclass
      // for the assignment's cast to succeed.
      AppCompatImageView provider = ViewBindings.findChildViewById(rootView, id);
      if (provider == null) {
        break missingId;
      }

      id = R.id.sectorName;
      TextView sectorName = ViewBindings.findChildViewById(rootView, id);
      if (sectorName == null) {
        break missingId;
      }

      id = R.id.sectorNameTo;
      TextView sectorNameTo = ViewBindings.findChildViewById(rootView, id);
      if (sectorNameTo == null) {
        break missingId;
      }

      id = R.id.sectorSeparator;
      TextView sectorSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sectorSeparator == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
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

      id = R.id.tariffName;
      TextView tariffName = ViewBindings.findChildViewById(rootView, id);
      if (tariffName == null) {
        break missingId;
      }

      id = R.id.taxiName;
      TextView taxiName = ViewBindings.findChildViewById(rootView, id);
      if (taxiName == null) {
        break missingId;
      }

      id = R.id.taximeterDistance;
      TextView taximeterDistance = ViewBindings.findChildViewById(rootView, id);
      if (taximeterDistance == null) {
        break missingId;
      }

      id = R.id.taximeterTime;
      TextView taximeterTime = ViewBindings.findChildViewById(rootView, id);
      if (taximeterTime == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      RelativeLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local above is known to be non-null.
      id = R.id.userPhone;
      TextView userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      // Passes bindingBottomSheetId, not the raw bottomSheetId view, into the bottomSheetId
      // parameter. The cast on rootView throws ClassCastException if the layout root is not a
      // RelativeLayout, and it runs only after all lookups pass.
      return new FragmentLastOrderBinding((RelativeLayout) rootView, actionButton,
          actionButtonsLayout, additionalPrice, additionalServices, addressFrom, addressList, body,
          bonusOrderText, bottomSheetContainer, bindingBottomSheetId, clientAction, clientData,
          clientPriceAdd, coefficient, comments, commentsForDriver, commission, contentView,
          continueButton, discount, distance, distanceTimeContainer, distanceToOrder, emptyView,
          finishButton, navigationAction, nextOrder, operatorAction, orderActionButtons,
          orderDetails, orderPrice, orderTime, paymentType, previousOrder, provider, sectorName,
          sectorNameTo, sectorSeparator, startButton, stayTimeButton, stopButton, tariffName,
          taxiName, taximeterDistance, taximeterTime, timeLayout, timer, userPhone);
    }
    // getResourceName turns the numeric id back into "package:type/name", so the message reads
    // e.g. "Missing required view with ID: sylatro.ua.fasttaxidriver:id/userPhone".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind and inflate get either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
