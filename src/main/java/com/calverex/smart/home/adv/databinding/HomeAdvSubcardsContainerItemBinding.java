/*
 * Binds the container item layout, whose root is an InterceptFrameLayout, and exposes a
 * FrameLayout card container and a quick-add TextView. Either inflate overload ends in the
 * three-argument inflate, which inflates, optionally attaches, then calls bind. Only bind
 * constructs an instance, and only after checking that both children exist. The object keeps final
 * view references and no other state.
 */
package com.calverex.smart.home.adv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.home.adv.R;
import com.calverex.smart.home.adv.widget.InterceptFrameLayout;

import unnamed.ViewFinder;
import unnamed.Tracer;

/**
 * Follows the same contract as the other binding: it is immutable and can be created only through
 * bind, once both required children are found.
 */
public final class HomeAdvSubcardsContainerItemBinding implements ViewBinding {
  /**
   * Typed as InterceptFrameLayout so getRoot can return that subtype. Bind casts the supplied root
   * to it, so a layout with a root of another class fails with ClassCastException.
   */
  @NonNull
  private final InterceptFrameLayout rootView;

  /**
   * Holds the FrameLayout found under container_card, and is non-null for any constructed
   * instance.
   */
  @NonNull
  public final FrameLayout containerCard;

  /**
   * Holds the TextView found under stabled_item_quick_add, and is non-null for any constructed
   * instance.
   */
  @NonNull
  public final TextView stabledItemQuickAdd;

  private HomeAdvSubcardsContainerItemBinding(@NonNull InterceptFrameLayout rootView,
      @NonNull FrameLayout containerCard, @NonNull TextView stabledItemQuickAdd) {
    this.rootView = rootView;
    this.containerCard = containerCard;
    this.stabledItemQuickAdd = stabledItemQuickAdd;
  }

  /**
   * Returns the root stored at construction. The surrounding Tracer calls pass only constants and
   * do not affect the result.
   */
  @Override
  @NonNull
  public InterceptFrameLayout getRoot() {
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
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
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
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    InterceptFrameLayout root = rootView;
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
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
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    return root;
  }

  /**
   * Uses a null parent and no attachment, so the returned root is detached and has no
   * parent-derived layout params.
   */
  @NonNull
  public static HomeAdvSubcardsContainerItemBinding inflate(@NonNull LayoutInflater inflater) {
    Tracer.markValue(0);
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
    Tracer.markValue(0);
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
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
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
    HomeAdvSubcardsContainerItemBinding binding = inflate(inflater, null, false);
    Tracer.mark();
    return binding;
  }

  /**
   * A null parent is allowed only with attachToParent false. Otherwise parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static HomeAdvSubcardsContainerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so any attaching happens through the explicit addView below.
    // Bind then inspects that same root.
    View root = inflater.inflate(R.layout.home_adv_subcards_container_item, parent, false);
    if (attachToParent) {
      // Runs before bind, so if bind fails the view is already inside the parent.
      parent.addView(root);
    }
    HomeAdvSubcardsContainerItemBinding binding = bind(root);
    Tracer.markValue(0);
    return binding;
  }

  /**
   * Accepts any view whose tree contains both ids, including one inflated elsewhere. The root is
   * cast only after both lookups succeed.
   */
  @NonNull
  public static HomeAdvSubcardsContainerItemBinding bind(@NonNull View rootView) {
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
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
    Tracer.mark();
    Tracer.markValue(0);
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
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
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
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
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
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order container_card, then stabled_item_quick_add. If both are missing,
    // only container_card is reported, because the block exits at the first null.
    missingId: {
      id = R.id.container_card;
      FrameLayout containerCard = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (containerCard == null) {
        break missingId;
      }

      id = R.id.stabled_item_quick_add;
      TextView stabledItemQuickAdd = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (stabledItemQuickAdd == null) {
        break missingId;
      }

      // Both children are known to be non-null here. A ClassCastException from the root cast can
      // occur only at this point.
      return new HomeAdvSubcardsContainerItemBinding((InterceptFrameLayout) rootView,
          containerCard, stabledItemQuickAdd);
    }
    // The variable id still holds the identifier of the lookup that returned null, which yields a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch surfaces as a NullPointerException, so a handler should not assume a null
    // argument was passed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
