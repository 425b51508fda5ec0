/*
 * Holds typed references to the views of a camera panel layout whose root is a CardView. The
 * static bind method looks up four required children of a given root view by resource id. Only
 * when all four are found does it build an instance, whose fields then never change; otherwise it
 * throws. getRoot returns the root card through getCardView, so callers can attach the panel as a
 * plain View.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.ipc.camera.panel.ui.screen.view.LocalCameraMonitor;

public final class LocalCameraPanelBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * These four public final fields are set once in the constructor, and bind never passes null for
   * any of them because a null lookup jumps to the throw instead.
   */
  @NonNull
  public final AppCompatImageView snapshotImage;

  @NonNull
  public final LocalCameraMonitor monitor;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final RelativeLayout container;

  /**
   * Private, so instances come only from bind, which has already found every view before calling
   * this.
   */
  private LocalCameraPanelBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView snapshotImage, @NonNull LocalCameraMonitor monitor,
      @NonNull ImageView preview, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.snapshotImage = snapshotImage;
    this.monitor = monitor;
    this.preview = preview;
    this.container = container;
  }

  @NonNull
  public static LocalCameraPanelBinding bind(@NonNull View rootView) {
    // Padding calls whose results are not used.
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    // Declared outside the labelled block so that, after a break, it still holds the resource id
    // of the lookup that failed, which the error message then names.
    int id;
    // Each step writes id before searching, so order matters: the first absent view, taken in the
    // order snapshotImage, monitor, preview, container, is the one reported. A break skips the
    // return and falls through to the throw.
    missingId: {
      id = R.id.snapshotImage;
      // The cast assumes the layout gives this id a compatible view type; a view of another class
      // raises ClassCastException rather than the missing-view error.
      AppCompatImageView snapshotImage = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (snapshotImage == null) {
        break missingId;
      }

      id = R.id.monitor;
      LocalCameraMonitor monitor = (LocalCameraMonitor) ViewFinder.findChildViewById(rootView, id);
      if (monitor == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast to CardView without a check, so bind requires the passed view itself to
      // be a CardView; any other root fails here even after all children were found.
      return new LocalCameraPanelBinding((CardView) rootView, snapshotImage, monitor, preview,
          container);
    }
    // Example: if monitor is absent, id still holds R.id.monitor, and the message ends with that
    // id's full resource name from Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound panel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public CardView getCardView() {
    // Always the same CardView that was passed to bind.
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    // The value getRoot returns is this same card object, only widened to View as the ViewBinding
    // interface requires.
    CardView view = getCardView();
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.markWith(0);
    Padding.mark();
    Padding.mark();
    return view;
  }
}
