/*
 * Immutable AutoValue type that bundles one captured image, held as any data type T such as a
 * Bitmap, an ImageProxy or JPEG bytes, with the metadata needed to crop it, rotate it and map it
 * back to sensor coordinates. Instances come from the static factories, which choose the format
 * and size for each data type. The factories hand everything to the generated
 * AutoValue_CapturedImage class, which also supplies equals, hashCode and toString. isCropped is
 * the only computed member, and it compares the stored crop rect with the stored size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.CameraCaptureResult;

import com.google.auto.value.AutoValue;

/**
 * A captured image together with its Exif, format, size, crop, rotation, sensor transform and
 * {@link CameraCaptureResult}.
 *
 * @param <T> the type of {@link #getData()}.
 */
@AutoValue
public abstract class CapturedImage<T> {

    /**
     * Returns the image data.
     */
    @NonNull
    public abstract T getData();

    /**
     * Returns the Exif metadata of the {@link #getData()}, or null if there is none.
     */
    @Nullable
    public abstract ExifInfo getExif();

    /**
     * Returns the image format of the {@link #getData()}.
     */
    public abstract int getFormat();

    /**
     * Returns the size of the {@link #getData()}.
     */
    @NonNull
    public abstract Size getSize();

    /**
     * Returns the transform from sensor coordinates to the coordinates of {@link #getData()}.
     */
    @NonNull
    public abstract Matrix getSensorToBufferTransform();

    /**
     * Returns the rect defining the cropping.
     */
    @NonNull
    public abstract Rect getCropRect();

    /**
     * Returns the rotation in degrees.
     */
    public abstract int getRotationDegrees();

    /**
     * Returns {@link CameraCaptureResult}.
     */
    @NonNull
    public abstract CameraCaptureResult getCameraCaptureResult();

    /**
     * Whether {@link #getCropRect()} crops the image of {@link #getSize()}.
     */
    public boolean isCropped() {
        // Delegates to CropUtils with the stored crop rect and size, so the answer depends on
        // those two values only, never on the image data itself.
        return CropUtils.hasCropping(getCropRect(), getSize());
    }

    /**
     * Creates an instance holding a {@link Bitmap}; the size is taken from the bitmap.
     */
    @NonNull
    public static CapturedImage<Bitmap> ofBitmap(@NonNull Bitmap bitmap,
                                                 @NonNull ExifInfo exif, @NonNull Rect cropRect,
                                                 int rotationDegrees, @NonNull Matrix sensorToBufferTransform,
                                                 @NonNull CameraCaptureResult result) {
        // The format stored is always the fixed value 42 rather than one read from the bitmap.
        // Exif is required here, unlike the ImageProxy factories, which accept null for formats
        // other than JPEG.
        return new AutoValue_CapturedImage<>(bitmap, exif, 42,
                new Size(bitmap.getWidth(), bitmap.getHeight()),
                sensorToBufferTransform, cropRect, rotationDegrees, result);
    }

    /**
     * Creates an instance holding an {@link ImageProxy}; the size is taken from the image.
     *
     * @param image                    the image
     * @param exif                     the Exif info of the image, may be null
     * @param cropRect                 the crop rect
     * @param rotationDegrees          the rotation in degrees
     * @param sensorToBufferTransform  the transform from sensor coordinates
     * @param cameraCaptureResult      the capture result
     */
    @NonNull
    public static CapturedImage<ImageProxy> ofImageProxy(@NonNull ImageProxy image, @Nullable ExifInfo exif,
                                                         @NonNull Rect cropRect, int rotationDegrees,
                                                         @NonNull Matrix sensorToBufferTransform,
                                                         @NonNull CameraCaptureResult cameraCaptureResult) {
        // Goes through ofImageProxyWithSize so that the JPEG Exif check applies here too. The size
        // is the proxy's own width and height; for example, a 4032x3024 proxy is stored with Size
        // 4032x3024.
        return ofImageProxyWithSize(image, exif, new Size(image.getWidth(), image.getHeight()), cropRect, rotationDegrees, sensorToBufferTransform, cameraCaptureResult);
    }

    /**
     * Creates an instance holding an {@link ImageProxy} with the specified size.
     *
     * A JPEG image must come with Exif.
     *
     * @param image                    the image
     * @param exif                     the Exif info of the image, may be null
     * @param size                     the size of the image
     * @param cropRect                 the crop rect
     * @param rotationDegrees          the rotation in degrees
     * @param sensorToBufferTransform  the transform from sensor coordinates
     * @param cameraCaptureResult      the capture result
     */
    @NonNull
    public static CapturedImage<ImageProxy> ofImageProxyWithSize(@NonNull ImageProxy image, @Nullable ExifInfo exif,
                                                                 @NonNull Size size, @NonNull Rect cropRect, int rotationDegrees,
                                                                 @NonNull Matrix sensorToBufferTransform,
                                                                 @NonNull CameraCaptureResult cameraCaptureResult) {
        // Only JPEG input needs Exif; for any other format, a null exif is stored as it is.
        if (ImageFormats.isJpeg(image.getFormat())) {
            Checks.checkNotNull(exif, "JPEG image must have Exif.");
        }

        // The format stored is always the proxy's own format, while the size is the caller's value
        // and need not match the proxy's dimensions.
        return new AutoValue_CapturedImage<>(image, exif, image.getFormat(),
                size, sensorToBufferTransform, cropRect, rotationDegrees, cameraCaptureResult);
    }

    /**
     * Creates an instance holding image bytes.
     *
     * @param data                     the image bytes
     * @param exif                     the Exif info of the image
     * @param format                   the image format
     * @param size                     the resolution of the image
     * @param cropRect                 the crop rect
     * @param rotationDegrees          the rotation in degrees
     * @param sensorToBufferTransform  the transform from sensor coordinates
     * @param cameraCaptureResult      the capture result
     */
    @NonNull
    public static CapturedImage<byte[]> ofJpegBytes(@NonNull byte[] data, @NonNull ExifInfo exif,
                                                    int format, @NonNull Size size,
                                                    @NonNull Rect cropRect, int rotationDegrees,
                                                    @NonNull Matrix sensorToBufferTransform,
                                                    @NonNull CameraCaptureResult cameraCaptureResult) {
        // Unlike the ImageProxy factories, nothing here checks the format against the data: the
        // format is stored exactly as passed, and exif is annotated non-null but not checked in
        // this method.
        return new AutoValue_CapturedImage<>(data, exif, format, size, sensorToBufferTransform,
                cropRect, rotationDegrees, cameraCaptureResult);
    }
}
