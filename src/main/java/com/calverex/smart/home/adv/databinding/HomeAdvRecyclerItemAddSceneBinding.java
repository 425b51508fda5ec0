/*
 * Wraps one inflated row layout so callers reach its icon, name and status views through fields
 * instead of repeated lookups. Both inflate overloads lead into the three-argument version. That
 * version inflates the layout, optionally attaches it, and hands the root to bind. Bind is the
 * only path that constructs an instance, and it throws a NullPointerException naming the first
 * child it cannot find. Once built, the object holds no mutable state, because every field is
 * final and set once. The Tracer calls pass only the constant 0 or nothing, and no value returned
 * in this class depends on them.
 */
package com.calverex.smart.home.adv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.home.adv.R;

import unnamed.ViewFinder;
import unnamed.Tracer;

/**
 * Instances are immutable holders of view references. The private constructor forces callers
 * through bind or an inflate method, and those only build an instance once all three children are
 * found.
 */
public final class HomeAdvRecyclerItemAddSceneBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the narrower LinearLayout type while
   * still meeting the ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null once bind succeeds. The view under this id must be an AppCompatImageView, or the
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView icon;

  /**
   * Holds the TextView found under the name id, and is non-null for any constructed instance.
   */
  @NonNull
  public final TextView name;

  /**
   * Holds the ImageView found under the status id, and is non-null for any constructed instance.
   */
  @NonNull
  public final ImageView status;

  /**
   * Performs no checks of its own, because bind has already confirmed that every argument is
   * non-null before calling it.
   */
  private HomeAdvRecyclerItemAddSceneBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull TextView name, @NonNull ImageView status) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.status = status;
  }

  /**
   * Always returns the same LinearLayout given to the constructor. The surrounding Tracer calls
   * take only constants and do not change which object comes back.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    LinearLayout root = rootView;
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    return root;
  }

  /**
   * Use this when no parent is known. It delegates with a null parent and attachToParent false, so
   * the root gets no parent-derived layout params and stays detached until the caller adds it
   * somewhere.
   */
  @NonNull
  public static HomeAdvRecyclerItemAddSceneBinding inflate(@NonNull LayoutInflater inflater) {
    HomeAdvRecyclerItemAddSceneBinding binding = inflate(inflater, null, false);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    return binding;
  }

  /**
   * The parent may be null only when attachToParent is false. If attachToParent is true and the
   * parent is null, the addView call throws NullPointerException.
   */
  @NonNull
  public static HomeAdvRecyclerItemAddSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    // Passing false for attach still lets a non-null parent supply layout params. Actual
    // attachment is left to the explicit addView below, so attachToParent alone decides whether
    // the view joins the parent.
    View root = inflater.inflate(R.layout.home_adv_recycler_item_add_scene, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws for a missing child, the parent
      // already contains the inflated view.
      parent.addView(root);
    }
    HomeAdvRecyclerItemAddSceneBinding binding = bind(root);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    return binding;
  }

  /**
   * Works on any view whose tree holds the three ids, such as a recycled row, not only on ones
   * made by inflate. The root must be a LinearLayout, or the cast at construction throws
   * ClassCastException after the lookups succeed.
   */
  @NonNull
  public static HomeAdvRecyclerItemAddSceneBinding bind(@NonNull View rootView) {
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // The variable id always holds the id of the lookup just tried, so breaking out of this block
    // leaves it naming the view that failed. For example, if icon is found but name is not, id
    // equals R.id.name when the block exits.
    missingId: {
      id = R.id.icon;
      // The code treats a null result as a missing view. A view of another class under this id
      // fails the cast with ClassCastException instead of reaching the missing-view path.
      AppCompatImageView icon = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status;
      ImageView status = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // This line is reached only when all three lookups returned non-null, which the
      // constructor's NonNull parameters rely on.
      HomeAdvRecyclerItemAddSceneBinding binding =
          new HomeAdvRecyclerItemAddSceneBinding((LinearLayout) rootView, icon, name, status);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      return binding;
    }
    // Converts the numeric id into its resource name, so the message identifies the layout child
    // rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    // The exception is always a NullPointerException, even though the cause is a layout without
    // the expected child. Callers catching other types will not intercept it.
    throw e;
  }
}
