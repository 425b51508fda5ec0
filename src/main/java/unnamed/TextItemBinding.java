/*
 * Holds the views of one inflated text item layout: a FrameLayout root and the TextView inside it.
 * inflate builds the layout from LayoutIds3.textItem and passes the root to bind. bind finds the
 * TextView under ResIds.textView and creates the binding, or throws if that view is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextItemBinding implements ViewBinding {
  /**
   * It is cast to FrameLayout in bind, so a root of any other type fails there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textView;

  /**
   * Private, so instances come only from bind, directly or through inflate, after the TextView has
   * been found.
   */
  private TextItemBinding(@NonNull FrameLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  /**
   * Returns the same object as getRoot, but typed as FrameLayout so callers need no cast.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  /**
   * Goes through getRootLayout, so both accessors always return the same root.
   */
  @Override
  @NonNull
  public View getRoot() {
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    FrameLayout layout = getRootLayout();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    return layout;
  }

  /**
   * LayoutInflater gets false for attaching, yet parent still supplies the layout params. When
   * attachToParent is true, the root is added to parent here, so parent must then be non-null or
   * addView throws.
   */
  @NonNull
  public static TextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds3.textItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if the TextView is missing, the root is already in parent
    // when the exception is thrown.
    TextItemBinding binding = bind(root);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    return binding;
  }

  /**
   * On success the TextView is wrapped and returned. On failure, break leaves the labeled block
   * with id still set to ResIds.textView, and that id's resource name goes into the
   * NullPointerException message.
   */
  @NonNull
  public static TextItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResIds.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }
      return new TextItemBinding((FrameLayout) rootView, textView);
    }
    // getResourceName throws Resources.NotFoundException if id names no resource, and that
    // exception then replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
