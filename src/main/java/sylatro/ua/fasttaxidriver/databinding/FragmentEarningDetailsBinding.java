/*
 * Holds typed references to the earnings details layout: a BarChart from the MPAndroidChart
 * library, day and earnings value texts, a header, an earnings container, a list RecyclerView and
 * a month RecyclerView inside its own LinearLayout. inflate creates the view tree and passes its
 * root to bind, which resolves all eight children by id in a fixed order. bind either returns a
 * binding with every field set or throws, naming the first child it could not find.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentEarningDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BarChart chart;

  @NonNull
  public final TextView dayValueTv;

  /**
   * A RelativeLayout nested under the root, separate from rootView, which is also a
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout earnings;

  @NonNull
  public final TextView earningsValueTv;

  @NonNull
  public final TextView header;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView monthList;

  /**
   * The LinearLayout that holds monthList; both are bound separately, so code can act on the
   * container as a whole or on the list.
   */
  @NonNull
  public final LinearLayout monthListLayout;

  /**
   * Private, so every instance comes from bind with all eight children already found.
   */
  private FragmentEarningDetailsBinding(@NonNull RelativeLayout rootView, @NonNull BarChart chart,
      @NonNull TextView dayValueTv, @NonNull RelativeLayout earnings,
      @NonNull TextView earningsValueTv, @NonNull TextView header, @NonNull RecyclerView listView,
      @NonNull RecyclerView monthList, @NonNull LinearLayout monthListLayout) {
    this.rootView = rootView;
    this.chart = chart;
    this.dayValueTv = dayValueTv;
    this.earnings = earnings;
    this.earningsValueTv = earningsValueTv;
    this.header = header;
    this.listView = listView;
    this.monthList = monthList;
    this.monthListLayout = monthListLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEarningDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is returned detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEarningDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, with parent used only for layout params; when
    // attachToParent is true, addView attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_earning_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEarningDetailsBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // The chart is looked up first and monthListLayout last; if several ids are missing, this
      // order decides which one is reported.
      id = R.id.chart;
      BarChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.dayValueTv;
      TextView dayValueTv = ViewBindings.findChildViewById(rootView, id);
      if (dayValueTv == null) {
        break missingId;
      }

      id = R.id.earnings;
      RelativeLayout earnings = ViewBindings.findChildViewById(rootView, id);
      if (earnings == null) {
        break missingId;
      }

      id = R.id.earningsValueTv;
      TextView earningsValueTv = ViewBindings.findChildViewById(rootView, id);
      if (earningsValueTv == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.monthList;
      RecyclerView monthList = ViewBindings.findChildViewById(rootView, id);
      if (monthList == null) {
        break missingId;
      }

      id = R.id.monthListLayout;
      LinearLayout monthListLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthListLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout, otherwise
      // ClassCastException is thrown.
      return new FragmentEarningDetailsBinding((RelativeLayout) rootView, chart, dayValueTv,
          earnings, earningsValueTv, header, listView, monthList, monthListLayout);
    }
    // id keeps the value of the failed lookup, so, for example, if chart and dayValueTv are found
    // but earnings is not, the message carries the earnings resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
