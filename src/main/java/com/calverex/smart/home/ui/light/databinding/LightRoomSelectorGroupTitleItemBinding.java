/*
 * Binds the light_room_selector_group_title_item layout, whose whole content is a single TextView.
 * That one view serves as both the root and tvGroupTitle. inflate builds the view from the layout
 * resource, optionally adds it to a parent, and passes it to bind. bind does no child lookups: it
 * only checks for null and casts the view itself.
 */
package com.calverex.smart.home.ui.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.home.ui.light.R;

import unnamed.Tracer;

/**
 * The binding holds just two final references, both pointing at the same TextView.
 */
public final class LightRoomSelectorGroupTitleItemBinding implements ViewBinding {
   @NonNull
   private final TextView rootView;

   /**
    * Same object as rootView, because bind passes the one TextView for both. Text set through
    * either reference appears on the same view.
    */
   @NonNull
   public final TextView tvGroupTitle;

   /**
    * Takes the root and title separately, although bind always passes the same view for both.
    */
   private LightRoomSelectorGroupTitleItemBinding(@NonNull TextView rootView, @NonNull TextView tvGroupTitle) {
      this.rootView = rootView;
      this.tvGroupTitle = tvGroupTitle;
   }

   /**
    * Delegates to getRootView, so both getters return the one TextView.
    */
   @NonNull
   @Override
   public View getRoot() {
      TextView root = this.getRootView();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      return root;
   }

   /**
    * Inflates with no parent and leaves the view detached. The caller must add getRoot() to a
    * container, which then supplies its layout parameters.
    */
   @NonNull
   public static LightRoomSelectorGroupTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static LightRoomSelectorGroupTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false returns the TextView itself rather than parent, and the explicit addView
      // below attaches it at most once.
      View view = inflater.inflate(R.layout.light_room_selector_group_title_item, parent, false);
      // When attachToParent is true, parent must be non-null. Otherwise addView throws
      // NullPointerException.
      if (attachToParent) {
         parent.addView(view);
      }

      // bind runs after the view has been attached. If the root is not a TextView, bind throws
      // ClassCastException while the view is still in parent.
      LightRoomSelectorGroupTitleItemBinding binding = bind(view);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      return binding;
   }

   /**
    * There is no id search: the given view must itself be the TextView. A root of any other type
    * throws ClassCastException at the cast.
    */
   @NonNull
   public static LightRoomSelectorGroupTitleItemBinding bind(@NonNull View rootView) {
      // In Java, casting null succeeds and yields null, which would leave both @NonNull fields
      // null. This explicit check prevents that by throwing with the message rootView.
      if (rootView != null) {
         TextView textView = (TextView)rootView;
         // The same reference is passed twice, which is what makes tvGroupTitle and the root
         // identical.
         LightRoomSelectorGroupTitleItemBinding binding = new LightRoomSelectorGroupTitleItemBinding(textView, textView);
         Tracer.trace();
         Tracer.traceCode(0);
         Tracer.traceCode(0);
         Tracer.trace();
         Tracer.traceCode(0);
         Tracer.trace();
         Tracer.traceCode(0);
         Tracer.trace();
         Tracer.trace();
         Tracer.traceCode(0);
         return binding;
      } else {
         // The exception is created here and thrown after the Tracer calls, so this is the only
         // path on which bind fails for a null argument.
         NullPointerException exception = new NullPointerException("rootView");
         Tracer.traceCode(0);
         Tracer.trace();
         Tracer.trace();
         Tracer.trace();
         Tracer.traceCode(0);
         Tracer.trace();
         Tracer.trace();
         Tracer.traceCode(0);
         Tracer.trace();
         Tracer.traceCode(0);
         Tracer.trace();
         Tracer.trace();
         Tracer.trace();
         Tracer.traceCode(0);
         Tracer.traceCode(0);
         Tracer.trace();
         Tracer.trace();
         Tracer.trace();
         Tracer.trace();
         Tracer.trace();
         Tracer.trace();
         Tracer.trace();
         Tracer.traceCode(0);
         throw exception;
      }
   }

   /**
    * Returns the root with its concrete TextView type. It is the same object as tvGroupTitle and
    * as the value getRoot returns.
    */
   @NonNull
   public TextView getRootView() {
      TextView root = this.rootView;
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      return root;
   }
}
