/*
 * Binds the add-entry screen layout: the cancel and complete buttons, the three tab labels, the
 * result text with the filter button and its count badge, the page pager and the guide row with
 * its next button. Built only through bind, which checks that every view is present.
 */
package com.calverex.smart.home.adv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.calverex.smart.home.adv.R;

import unnamed.ViewFinder;

public final class ActivityHomeAdvAddEntryBinding implements ViewBinding {
  /**
   * This is the inflated layout's own LinearLayout, which getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView complete;

  @NonNull
  public final TextView tabNormal;

  @NonNull
  public final TextView tabDevice;

  @NonNull
  public final TextView tabScene;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final TextView filter;

  /**
   * Shown inside filterContainer next to the filter button.
   */
  @NonNull
  public final TextView imvFilterCount;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final LinearLayout layoutguide;

  @NonNull
  public final TextView guideNext;

  /**
   * Only bind calls this constructor, and only after every view has been found, so no field is
   * null.
   */
  private ActivityHomeAdvAddEntryBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView complete, @NonNull TextView tabNormal, @NonNull TextView tabDevice,
      @NonNull TextView tabScene, @NonNull TextView status, @NonNull LinearLayout filterContainer,
      @NonNull TextView filter, @NonNull TextView imvFilterCount, @NonNull ViewPager2 pager,
      @NonNull LinearLayout layoutguide, @NonNull TextView guideNext) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.complete = complete;
    this.tabNormal = tabNormal;
    this.tabDevice = tabDevice;
    this.tabScene = tabScene;
    this.status = status;
    this.filterContainer = filterContainer;
    this.filter = filter;
    this.imvFilterCount = imvFilterCount;
    this.pager = pager;
    this.layoutguide = layoutguide;
    this.guideNext = guideNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeAdvAddEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent layout to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeAdvAddEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added to the parent afterwards, so bind
    // receives the layout's root view rather than the parent.
    View root = inflater.inflate(R.layout.activity_home_adv_add_entry, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static ActivityHomeAdvAddEntryBinding bind(@NonNull View rootView) {
    // The order of these ids must match the indexes cast in the constructor call below; a new view
    // needs its id here and its cast at the same index.
    int[] ids = {R.id.cancel, R.id.complete, R.id.tab_normal, R.id.tab_device, R.id.tab_scene,
        R.id.status, R.id.filter_container, R.id.filter, R.id.imv_filter_count, R.id.pager,
        R.id.layoutguide, R.id.guide_next};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // getResourceName gives the full name, in the form package:id/name, so the message names
        // the exact view.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // A view of another class than the one cast here throws ClassCastException.
    return new ActivityHomeAdvAddEntryBinding((LinearLayout) rootView, (TextView) views[0],
        (TextView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4],
        (TextView) views[5], (LinearLayout) views[6], (TextView) views[7], (TextView) views[8],
        (ViewPager2) views[9], (LinearLayout) views[10], (TextView) views[11]);
  }
}
