/*
 * The face detection service: finds a face in a camera capture or in a given image, on the given
 * activity, and hands back the face image, or an error message.
 */
package com.calverex.smart.facedetection.api;

import android.app.Activity;
import android.graphics.Bitmap;

public interface IThingFaceDetectionService {
    interface FaceCallback {
        void onFace(Bitmap face);
    }

    interface ErrorCallback {
        void onError(String message);
    }

    void detectFaceFromCapture(Activity activity, ThingFaceDetectionParams params, FaceCallback onFace, ErrorCallback onError);

    void detectFaceWithImage(Activity activity, Bitmap image, ThingFaceDetectionParams params, FaceCallback onFace, ErrorCallback onError);
}
