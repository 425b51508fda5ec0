/*
 * Binds the views of the light_room_selector_card layout to typed fields: a LinearLayout root that
 * holds an ImageView, a RecyclerView and a TextView. inflate builds the view tree from the layout
 * resource, optionally adds it to a parent, and then passes it to bind. bind finds each child by
 * its resource id and throws a NullPointerException naming the first id it cannot find. Beyond the
 * four view references the private constructor sets once, a binding keeps no state. Use inflate to
 * create a new card, or bind when the card's views already exist.
 */
package com.calverex.smart.home.ui.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.home.ui.light.R;

import unnamed.Tracer;
import unnamed.ViewFinder;

/**
 * Instances come only from bind, because the constructor is private. All four references are final
 * and set once, so a binding stays tied to the one view tree it was built from.
 */
public final class LightRoomSelectorCardBinding implements ViewBinding {
   /**
    * Root of the layout. bind casts the given view to LinearLayout, so the layout's top element
    * must be a LinearLayout or bind throws ClassCastException.
    */
   @NonNull
   private final LinearLayout rootView;

   /**
    * Found under iv_room_selector_edit. It is never null once bind returns, because bind throws
    * instead of building a binding with a missing view.
    */
   @NonNull
   public final ImageView ivRoomSelectorEdit;

   /**
    * Found under rv_room_selector_list. This class sets no adapter or layout manager on it, so the
    * caller must configure it before the list can show anything.
    */
   @NonNull
   public final RecyclerView rvRoomSelectorList;

   /**
    * Found under tv_room_selector_title. It is the last view bind looks up, so it only matters for
    * the error message when the other two were found.
    */
   @NonNull
   public final TextView tvRoomSelectorTitle;

   /**
    * Stores the references without checks. bind has already confirmed that each lookup returned a
    * non-null view before calling it.
    */
   private LightRoomSelectorCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRoomSelectorEdit, @NonNull RecyclerView rvRoomSelectorList, @NonNull TextView tvRoomSelectorTitle) {
      this.rootView = rootView;
      this.ivRoomSelectorEdit = ivRoomSelectorEdit;
      this.rvRoomSelectorList = rvRoomSelectorList;
      this.tvRoomSelectorTitle = tvRoomSelectorTitle;
   }

   /**
    * Meets the ViewBinding contract by delegating to getRootView, so getRoot and getRootView
    * always return the same LinearLayout instance.
    */
   @NonNull
   @Override
   public View getRoot() {
      LinearLayout root = this.getRootView();
      // The root is read before these Tracer calls and returned unchanged after them.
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
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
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
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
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
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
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
      Tracer.traceCode(0);
      return root;
   }

   /**
    * Inflates with no parent, so the view is left detached and the root's layout_ attributes are
    * not resolved against any container. The caller must add getRoot() to a hierarchy itself.
    */
   @NonNull
   public static LightRoomSelectorCardBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * parent lets the inflater build LayoutParams that fit that container. The view is added to
    * parent only when attachToParent is true.
    */
   @NonNull
   public static LightRoomSelectorCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false here returns the layout's own root rather than parent. Adding the view
      // explicitly below means it is attached at most once.
      View view = inflater.inflate(R.layout.light_room_selector_card, parent, false);
      // When attachToParent is true, parent must be non-null. A null parent here throws
      // NullPointerException at the addView call.
      if (attachToParent) {
         parent.addView(view);
      }

      // bind runs after the view has been attached. If a required child is missing, bind throws
      // while the view is still in parent.
      LightRoomSelectorCardBinding binding = bind(view);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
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
      Tracer.traceCode(0);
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
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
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
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      return binding;
   }

   /**
    * Looks up the three children in a fixed order: edit icon, list, title. It builds the binding
    * only if all three are found. id is reassigned before each lookup, so on failure it holds the
    * id of the first view that came back null. For example, if the edit icon exists but the list
    * does not, id ends as rv_room_selector_list and the exception message names that resource.
    */
   @NonNull
   public static LightRoomSelectorCardBinding bind(@NonNull View rootView) {
      // The Tracer calls before the lookups leave rootView and id untouched.
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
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
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      // Each lookup result is cast directly. A view with this id but of another type throws
      // ClassCastException rather than reaching the null check.
      int id = R.id.iv_room_selector_edit;
      ImageView imageView = (ImageView)ViewFinder.findChildViewById(rootView, id);
      if (imageView != null) {
         // Reached only when the edit icon exists, so id moves on to the list's id.
         id = R.id.rv_room_selector_list;
         RecyclerView recyclerView = (RecyclerView)ViewFinder.findChildViewById(rootView, id);
         if (recyclerView != null) {
            // Reached only when both the icon and the list exist, so a failure after this point
            // can only be the title.
            id = R.id.tv_room_selector_title;
            TextView textView = (TextView)ViewFinder.findChildViewById(rootView, id);
            if (textView != null) {
               // rootView is cast to LinearLayout only after all three lookups succeed. A wrong
               // root type therefore shows up as ClassCastException, not as the missing-view
               // message.
               LightRoomSelectorCardBinding binding = new LightRoomSelectorCardBinding((LinearLayout)rootView, imageView, recyclerView, textView);
               Tracer.trace();
               Tracer.traceCode(0);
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
               Tracer.traceCode(0);
               Tracer.trace();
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
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.traceCode(0);
               Tracer.traceCode(0);
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.trace();
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.trace();
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.trace();
               Tracer.trace();
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.trace();
               Tracer.traceCode(0);
               Tracer.traceCode(0);
               Tracer.traceCode(0);
               Tracer.traceCode(0);
               Tracer.trace();
               return binding;
            }
         }
      }

      // Every failed null check falls through to here. getResourceName turns the numeric id back
      // into its resource name for the message, and it throws Resources.NotFoundException if the
      // id is unknown to the view's resources.
      String resourceName = rootView.getResources().getResourceName(id);
      // The exception is created here but thrown only after the Tracer calls below, so its stack
      // trace points at this line.
      NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
      Tracer.trace();
      Tracer.traceCode(0);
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
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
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
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      // On this path bind never returns normally: it either returns a complete binding above or
      // throws here.
      throw exception;
   }

   /**
    * Returns the root with its concrete LinearLayout type, for callers that need LinearLayout
    * methods without casting the View that getRoot returns.
    */
   @NonNull
   public LinearLayout getRootView() {
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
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
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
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
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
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
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      // The field is final, so every call returns the same instance that bind passed to the
      // constructor.
      LinearLayout root = this.rootView;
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
      Tracer.trace();
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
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
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.trace();
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.traceCode(0);
      Tracer.trace();
      return root;
   }
}
