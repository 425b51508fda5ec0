/*
 * View binding of the photo screen's layout (activity_take_photo): the root and each view the
 * screen uses, by its id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.R;

/**
 * Holds the photo screen's views without implementing ViewBinding, so code that expects that
 * interface can't take it; getRoot still hands out the top FrameLayout for setContentView. Each
 * field is resolved once when the binding is built, and the fields are final, so screens read them
 * instead of searching the view tree again.
 */
public final class ActivityTakePhotoBinding {
    private final FrameLayout root;
    /**
     * Fully qualified CameraX PreviewView, the view a CameraX preview is shown in.
     */
    public final androidx.camera.view.PreviewView previewView;
    public final ImageView imgBlur;
    public final ImageView imgPhoto;
    public final ImageView scanView;
    public final View flashOverlay;
    public final TextView banner;
    public final LinearLayout layoutPreviewActions;
    public final ImageView imgExit;
    public final ImageView imgTorch;
    public final ImageView btnGuide;
    public final TextView imgPendingText;
    public final LinearLayout calorieGuide;
    public final LinearLayout calorieGuideToggle;
    public final TextView calorieGuideContent;
    public final ImageView calorieGuideArrow;
    public final TextView calorieGuideDetail;
    public final LinearLayout bottomActionBar;
    /**
     * zoomBar is typed as the app's own ZoomTierBar, so the layout must declare that class under
     * this id or the assignment fails with ClassCastException.
     */
    public final ZoomTierBar zoomBar;
    public final FrameLayout layoutCapture;
    public final ImageView btnGallery;
    public final ImageView imgCapture;
    public final ImageView imgSwitchCamera;
    public final FrameLayout layoutResult;
    public final ImageView imgCancel;
    public final LinearLayout layoutReviewTools;
    public final ImageView imgRotate;
    public final ImageView imgComplete;

    /**
     * Private so instances come only from inflate; each field is found here by its id, so renaming
     * an id in the layout means changing the matching lookup too.
     */
    private ActivityTakePhotoBinding(FrameLayout root) {
        this.root = root;
        previewView = root.findViewById(R.id.previewView);
        imgBlur = root.findViewById(R.id.imgBlur);
        imgPhoto = root.findViewById(R.id.imgPhoto);
        scanView = root.findViewById(R.id.scanView);
        flashOverlay = root.findViewById(R.id.flashOverlay);
        banner = root.findViewById(R.id.banner);
        layoutPreviewActions = root.findViewById(R.id.layoutPreviewActions);
        imgExit = root.findViewById(R.id.imgExit);
        imgTorch = root.findViewById(R.id.imgTorch);
        btnGuide = root.findViewById(R.id.btnGuide);
        imgPendingText = root.findViewById(R.id.imgPendingText);
        calorieGuide = root.findViewById(R.id.calorieGuide);
        calorieGuideToggle = root.findViewById(R.id.calorieGuideToggle);
        calorieGuideContent = root.findViewById(R.id.calorieGuideContent);
        calorieGuideArrow = root.findViewById(R.id.calorieGuideArrow);
        calorieGuideDetail = root.findViewById(R.id.calorieGuideDetail);
        bottomActionBar = root.findViewById(R.id.bottomActionBar);
        zoomBar = root.findViewById(R.id.zoomBar);
        layoutCapture = root.findViewById(R.id.layoutCapture);
        btnGallery = root.findViewById(R.id.btnGallery);
        imgCapture = root.findViewById(R.id.imgCapture);
        imgSwitchCamera = root.findViewById(R.id.imgSwitchCamera);
        layoutResult = root.findViewById(R.id.layoutResult);
        imgCancel = root.findViewById(R.id.imgCancel);
        layoutReviewTools = root.findViewById(R.id.layoutReviewTools);
        imgRotate = root.findViewById(R.id.imgRotate);
        imgComplete = root.findViewById(R.id.imgComplete);
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates activity_take_photo with no parent and attachToRoot false, so the root comes back
     * unattached; the cast requires the layout's top view to be a FrameLayout.
     */
    public static ActivityTakePhotoBinding inflate(LayoutInflater inflater) {
        return new ActivityTakePhotoBinding((FrameLayout) inflater.inflate(R.layout.activity_take_photo, null, false));
    }
}
