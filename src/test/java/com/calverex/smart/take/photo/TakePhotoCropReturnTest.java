/*
 * Tests the photo screen. The open helpers grant the camera permission, register back-facing
 * characteristics with the shadow CameraManager as camera 0, start the activity with the given
 * intent and lay the preview out at a fixed size. Each test clicks capture, rotate, gallery,
 * switch camera or complete and idles the main looper, often for one second of fake time, so
 * posted work finishes. Results are checked through the result intent's imagePath, decoding only
 * the image bounds. Covered cases: a rotate during review, a shot with the phone turned, a gallery
 * pick, a phone with two cameras and a square crop.
 */
package com.calverex.smart.take.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.calverex.smart.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoCropReturnTest {

    /** Opens the photo screen on a phone with one back camera; the preview is 400×300. */
    private static TakePhotoActivity open(Intent intent) {
        // newCameraCharacteristics gives an empty characteristics object; the overload below marks
        // it as back-facing.
        return open(intent, ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    /**
     * The given characteristics are set to LENS_FACING_BACK and added as camera id 0, and any keys
     * the caller set, such as flash info, stay in place.
     */
    private static TakePhotoActivity open(Intent intent, CameraCharacteristics back) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", back);
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        // Idle the main looper so work posted during setup runs before the preview is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Fixing the preview at 400 by 300 px gives the shots in these tests their known size.
        activity.findViewById(R.id.previewView).layout(0, 0, 400, 300);
        return activity;
    }

    private static BitmapFactory.Options sizeOf(String path) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the image header, filling outWidth and
        // outHeight without loading pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        return size;
    }

    /** Completes the review: the shot of the 400x300 preview comes back 300 wide and 400 high. */
    private static void completeReturnsTheShotTurnedAQuarter(TakePhotoActivity activity) {
        activity.findViewById(R.id.imgComplete).performClick();
        // imagePath in the result intent names the saved file that is measured.
        BitmapFactory.Options size = sizeOf(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        assertEquals(300, size.outWidth);
        assertEquals(400, size.outHeight);
    }

    @Test
    public void rotateInReviewTurnsTheReturnedShotAQuarter() {
        TakePhotoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class));
        activity.findViewById(R.id.imgCapture).performClick();
        // One second of fake clock time lets delayed capture work finish before the rotate button
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One tap gives one quarter turn, the turn the helper expects.
        activity.findViewById(R.id.imgRotate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        completeReturnsTheShotTurnedAQuarter(activity);
    }

    @Test
    public void shotTakenWithThePhoneTurnedIsReturnedTurnedAsReviewed() throws Exception {
        TakePhotoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class));
        // The private orientationListener field is read by reflection and fed 100 degrees, which
        // lies nearest 90 of the right angles; the shot is then expected back a quarter turned,
        // 300 by 400.
        java.lang.reflect.Field sensor = TakePhotoActivity.class.getDeclaredField("orientationListener");
        sensor.setAccessible(true);
        ((android.view.OrientationEventListener) sensor.get(activity)).onOrientationChanged(100);
        activity.findViewById(R.id.imgCapture).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        completeReturnsTheShotTurnedAQuarter(activity);
    }

    @Test
    public void pictureTakenFromTheGalleryIsReturned() throws Exception {
        TakePhotoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class));
        // A real 50 by 20 PNG is written to a temp file, deleted when the JVM exits, to be
        // returned as the gallery pick.
        File picked = File.createTempFile("picked", ".png");
        picked.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.btnGallery).performClick();
        // The gallery button must start an ACTION_PICK intent; its result is fed back with the
        // temp file's Uri.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        // The picked picture goes straight to review, which makes layoutResult visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutResult).getVisibility());
        activity.findViewById(R.id.imgComplete).performClick();

        // The gallery pick is returned under its own path.
        assertEquals(picked.getPath(), shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
    }

    @Test
    public void phoneWithBothCamerasOpensTheBackOneAndAFlipShowsThePreviewAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The front camera is added as id 1 before open adds the back one as id 0, so the device
        // has both cameras.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("1", front);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        TakePhotoActivity activity = open(new Intent(app, TakePhotoActivity.class), back);
        // the back camera (the one with a flash) is bound: its torch button shows
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgTorch).getVisibility());

        activity.findViewById(R.id.imgSwitchCamera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the flip and an idle, the blur overlay must be hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.imgBlur).getVisibility());
    }

    @Test
    public void shotFromBackCameraIsCroppedSquareAndReturned() {
        // With crop set to true, the 400 by 300 shot is expected back as a 300 by 300 file whose
        // name starts with cropped_, keeping the length of the shorter side.
        TakePhotoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class)
                .putExtra("crop", true));

        activity.findViewById(R.id.imgCapture).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutResult).getVisibility());
        activity.findViewById(R.id.imgComplete).performClick();

        // Complete must set RESULT_OK and finish the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File photo = new File(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        assertTrue(photo.getName().startsWith("cropped_"));
        BitmapFactory.Options size = sizeOf(photo.getPath());
        assertEquals(300, size.outWidth);
        assertEquals(300, size.outHeight);
        assertTrue(activity.isFinishing());
    }
}
