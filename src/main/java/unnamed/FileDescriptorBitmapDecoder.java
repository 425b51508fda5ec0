/*
 * Adapts a Glide Downsampler to decode Bitmaps from ParcelFileDescriptor sources. Glide asks
 * handles first, which casts the source and delegates to canHandle; that combines a
 * manufacturer-based size check with the downsampler's own test. When the source is accepted,
 * decode casts it again and passes it through decodeBitmap to the downsampler with the requested
 * width, height and options. The only state is the final Downsampler given at construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;

/** Decodes {@link Bitmap}s from {@link ParcelFileDescriptor}s containing image data. */
@RequiresApi
public final class FileDescriptorBitmapDecoder implements ResourceDecoder {
  /**
   * Set once in the constructor, which does not check it, so a null here fails at the first call
   * that reaches the downsampler.
   */
  private final Downsampler downsampler;

  public FileDescriptorBitmapDecoder(Downsampler downsampler) {
    this.downsampler = downsampler;
  }

  /**
   * 在Huawei/Honor手机上，图片大小大于512M时不解码
   */
  private boolean isWithinSizeLimit(@NonNull ParcelFileDescriptor source) {
    // canDecoder starts true and only the two manufacturer branches below can clear it; the Tracer
    // calls do not touch it.
    Tracer.mark();
    boolean canDecoder = true;
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    // Build.MANUFACTURER is compared case-insensitively, so "huawei" or "Honor" also match; any
    // other manufacturer skips the size test and the method returns true.
    String brand = Build.MANUFACTURER;
    if ("HUAWEI".equalsIgnoreCase(brand)) {
      // 512 * 1024 * 1024 is 536,870,912 bytes, which fits in an int and is widened to long for
      // the comparison. A file of exactly that size passes and one byte more is rejected; a
      // negative size from getStatSize is never greater, so it passes.
      if (source.getStatSize() > 512 * 1024 * 1024) {
        canDecoder = false;
      }
    } else if ("HONOR".equalsIgnoreCase(brand)) {
      // Applies the same 536,870,912-byte limit as the branch above.
      if (source.getStatSize() > 512 * 1024 * 1024) {
        canDecoder = false;
      }
    }
    return canDecoder;
  }

  /**
   * Casts the source to ParcelFileDescriptor without checking, so another source type throws
   * ClassCastException instead of returning false; options reach canHandle, which does not use
   * them.
   */
  @Override
  public boolean handles(
      @NonNull Object source, @NonNull Options options) throws IOException {
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    boolean result = canHandle((ParcelFileDescriptor) source, options);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    return result;
  }

  /**
   * Makes the same unchecked cast as handles and returns whatever decodeBitmap returns, which may
   * be null; width and height go to the Downsampler unchecked.
   */
  @Override
  @Nullable
  public Resource decode(
      @NonNull Object source, int width, int height, @NonNull Options options)
      throws IOException {
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    return decodeBitmap((ParcelFileDescriptor) source, width, height, options);
  }

  /**
   * Public and does not call canHandle, so a direct call skips the manufacturer size limit.
   */
  @Nullable
  public Resource<Bitmap> decodeBitmap(
      @NonNull ParcelFileDescriptor source, int width, int height, @NonNull Options options)
      throws IOException {
    return downsampler.decode(source, width, height, options);
  }

  /**
   * @param source BitmapFile description
   * @param options Options
   * @return Whether can decode the bitmap.
   */
  public boolean canHandle(@NonNull ParcelFileDescriptor source, @NonNull Options options) {
    // The && short-circuits: on a HUAWEI device with a 629,145,600-byte file, isWithinSizeLimit
    // returns false, result is false, and downsampler.handles is never called.
    boolean result = isWithinSizeLimit(source) && downsampler.handles(source);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.mark();
    Tracer.trace(0);
    Tracer.mark();
    return result;
  }
}
