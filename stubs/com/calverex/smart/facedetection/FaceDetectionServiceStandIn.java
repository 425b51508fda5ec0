/*
 * Stand-in for the face detection SDK (its models and camera flow can't be had here). It looks for
 * a face with the platform's android.media.FaceDetector and hands back the image, scaled to the
 * asked size; with no face found, or for a live capture, which needs the SDK's camera screen, it
 * reports an error.
 */
package com.calverex.smart.facedetection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.FaceDetector;

import com.calverex.smart.facedetection.api.IThingFaceDetectionService;
import com.calverex.smart.facedetection.api.ThingFaceDetectionParams;

public class FaceDetectionServiceStandIn implements IThingFaceDetectionService {
    @Override
    public void detectFaceFromCapture(Activity activity, ThingFaceDetectionParams params, FaceCallback onFace, ErrorCallback onError) {
        onError.onError("face capture is not available");
    }

    @Override
    public void detectFaceWithImage(Activity activity, Bitmap image, ThingFaceDetectionParams params, FaceCallback onFace, ErrorCallback onError) {
        // FaceDetector takes RGB_565 images of even width.
        int width = image.getWidth() & ~1;
        if (width == 0) {
            onError.onError("no face found");
            return;
        }
        Bitmap rgb = Bitmap.createBitmap(image, 0, 0, width, image.getHeight()).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int found = new FaceDetector(width, rgb.getHeight(), 1).findFaces(rgb, faces);
        if (found < 1) {
            onError.onError("no face found");
            return;
        }
        int w = params.getImageWidth() > 0 ? params.getImageWidth() : image.getWidth();
        int h = params.getImageHeight() > 0 ? params.getImageHeight() : image.getHeight();
        onFace.onFace(Bitmap.createScaledBitmap(image, w, h, true));
    }
}
