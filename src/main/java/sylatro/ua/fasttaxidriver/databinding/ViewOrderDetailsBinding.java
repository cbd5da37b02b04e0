/*
 * Wraps the view_order_details layout, a ScrollView root holding 24 required child views, and
 * hands them to callers as typed public fields. Both inflate overloads inflate the layout and pass
 * the root to bind. bind looks up the children one by one in a fixed order, stops at the first
 * that is absent and throws, so a returned binding always has every field non-null. The
 * constructor is private, so inflate and bind are the only ways to get an instance.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

/**
 * A view binding.
 */
public final class ViewOrderDetailsBinding implements ViewBinding {
    /**
     * Typed as ScrollView so getRoot needs no cast. It is a different view from body, which bind
     * finds as a child by its own ID.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView additionalPrice;

    @NonNull
    public final TextView additionalServices;

    @NonNull
    public final TextView addressFrom;

    /**
     * A RecyclerView reference only. This binding sets no adapter or layout manager on it, so
     * callers must attach them before it shows rows.
     */
    @NonNull
    public final RecyclerView addressList;

    @NonNull
    public final TextView addressTo;

    /**
     * Found by ID like the text views. The later lookups search from the root, not from inside
     * body, so a text view placed outside body would still be found.
     */
    @NonNull
    public final LinearLayout body;

    @NonNull
    public final TextView bonusOrderText;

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
    public final TextView discount;

    @NonNull
    public final TextView distance;

    @NonNull
    public final TextView distanceToOrder;

    @NonNull
    public final TextView orderPrice;

    @NonNull
    public final TextView orderTime;

    @NonNull
    public final TextView paymentType;

    @NonNull
    public final TextView sectorName;

    @NonNull
    public final TextView sectorNameTo;

    @NonNull
    public final TextView sectorSeparator;

    @NonNull
    public final TextView tariffName;

    @NonNull
    public final TextView taxiName;

    /**
     * Only bind calls this, after every lookup has succeeded, so each argument is already known to
     * be non-null.
     */
    private ViewOrderDetailsBinding(@NonNull ScrollView rootView,
            @NonNull TextView additionalPrice, @NonNull TextView additionalServices,
            @NonNull TextView addressFrom, @NonNull RecyclerView addressList,
            @NonNull TextView addressTo, @NonNull LinearLayout body,
            @NonNull TextView bonusOrderText, @NonNull TextView clientData,
            @NonNull TextView clientPriceAdd, @NonNull TextView coefficient,
            @NonNull TextView comments, @NonNull TextView commentsForDriver,
            @NonNull TextView commission, @NonNull TextView discount, @NonNull TextView distance,
            @NonNull TextView distanceToOrder, @NonNull TextView orderPrice,
            @NonNull TextView orderTime, @NonNull TextView paymentType,
            @NonNull TextView sectorName, @NonNull TextView sectorNameTo,
            @NonNull TextView sectorSeparator, @NonNull TextView tariffName,
            @NonNull TextView taxiName) {
        this.rootView = rootView;
        this.additionalPrice = additionalPrice;
        this.additionalServices = additionalServices;
        this.addressFrom = addressFrom;
        this.addressList = addressList;
        this.addressTo = addressTo;
        this.body = body;
        this.bonusOrderText = bonusOrderText;
        this.clientData = clientData;
        this.clientPriceAdd = clientPriceAdd;
        this.coefficient = coefficient;
        this.comments = comments;
        this.commentsForDriver = commentsForDriver;
        this.commission = commission;
        this.discount = discount;
        this.distance = distance;
        this.distanceToOrder = distanceToOrder;
        this.orderPrice = orderPrice;
        this.orderTime = orderTime;
        this.paymentType = paymentType;
        this.sectorName = sectorName;
        this.sectorNameTo = sectorNameTo;
        this.sectorSeparator = sectorSeparator;
        this.tariffName = tariffName;
        this.taxiName = taxiName;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent for LayoutParams. The root's layout_ attributes apply
        // only once a container adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The parent, when given, only supplies LayoutParams,
        // and the addView below attaches it on request. Passing attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.view_order_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewOrderDetailsBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it is the ID of the first
        // missing view.
        int id;
        missingId: {
            // The lookups run in this order, and only the first failure is reported. For example,
            // if both comments and taxiName are missing from the layout, the exception names
            // comments, because its check comes earlier.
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

            // findChildViewById is generic and returns whatever type the assignment asks for. If a
            // view with this ID exists but is not a RecyclerView, a ClassCastException is thrown
            // at this assignment instead of the missing-view exception.
            id = R.id.addressList;
            RecyclerView addressList = ViewBindings.findChildViewById(rootView, id);
            if (addressList == null) {
                break missingId;
            }

            id = R.id.addressTo;
            TextView addressTo = ViewBindings.findChildViewById(rootView, id);
            if (addressTo == null) {
                break missingId;
            }

            // The same generic lookup applies to the LinearLayout. A view of another type under
            // this ID throws ClassCastException, not NullPointerException.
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

            id = R.id.distanceToOrder;
            TextView distanceToOrder = ViewBindings.findChildViewById(rootView, id);
            if (distanceToOrder == null) {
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

            // The root is cast only after all 24 lookups pass. A layout whose root is not a
            // ScrollView therefore fails here with ClassCastException, even when every child is
            // present.
            return new ViewOrderDetailsBinding((ScrollView) rootView, additionalPrice,
                    additionalServices, addressFrom, addressList, addressTo, body, bonusOrderText,
                    clientData, clientPriceAdd, coefficient, comments, commentsForDriver,
                    commission, discount, distance, distanceToOrder, orderPrice, orderTime,
                    paymentType, sectorName, sectorNameTo, sectorSeparator, tariffName, taxiName);
        }
        // Reached only by a break. getResourceName turns the numeric ID into a readable form such
        // as package:id/taxiName, so the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
