/*
 * Detects an image file's real format from its header and makes its name and content match a
 * requested format, either JPEG or PNG. normalizeImageFile is the entry point: it maps the integer
 * code to a MIME type with mimeTypeFromCode and reads the actual type with getImageMimeType. It
 * then either renames the file or re-encodes it through convertImage. Extensions always come from
 * extensionForMimeType and are appended to the whole existing name rather than replacing a suffix.
 * When re-encoding fails, renameWithMimeExtension names the file after what it really contains
 * instead, and no method keeps state between calls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calverex.smart.android.common.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * All members are static and the class has no fields, so the methods can be called in any order
 * and from any caller without setup.
 */
public final class ImageFormatUtils {

    /**
     * Returns the MIME type the platform decoder reports for the file, or null when the file is
     * null, missing, or not in a format the decoder recognises. Because inJustDecodeBounds is set,
     * only the header is parsed and no pixel memory is allocated, so this is cheap enough to call
     * before every rename or conversion.
     */
    public static String getImageMimeType(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In bounds-only mode the returned Bitmap is always null, so the result is read from
        // outMimeType on the options object instead.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outMimeType;
    }


    /**
     * Maps the caller's format code to a target MIME type: only a non-null value equal to 1
     * selects JPEG, and every other value, including null, selects PNG. The null check must come
     * first because comparing a null Integer with 1 would unbox it and throw.
     */
    public static String mimeTypeFromCode(Integer code) {
        if (code != null && code == 1) {
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            return "image/jpeg";
        }
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        return "image/png";
    }

    /**
     * Makes a file's extension and content agree with the format chosen by code, and returns the
     * resulting file, or null when the input is null or missing. After a successful conversion the
     * original path is deleted; otherwise it is renamed when possible. Example: a file named IMG_1
     * holding PNG data with code 1 gives target image/jpeg and actual image/png, so it is
     * converted into IMG_1.jpg and IMG_1 is deleted. With code 2 the types match and it is simply
     * renamed to IMG_1.png.
     */
    public static File normalizeImageFile(File file, Integer code) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        // Without this check a null file would throw at getParent, and a missing one would fall
        // through to a failed rename and be returned unchanged instead of null.
        if (file == null || !file.exists()) {
            return null;
        }

        String targetMime = mimeTypeFromCode(code);
        String actualMime = getImageMimeType(file);

        // An unreadable file, whose actualMime is null, is never converted because there would be
        // nothing to decode; it is only renamed with the target extension. targetMime is never
        // null here, since mimeTypeFromCode always returns one of two literals.
        boolean needsConvert = actualMime != null && !targetMime.equals(actualMime);
        String ext = extensionForMimeType(targetMime);
        // The extension is appended to the full name, so a.jpg holding JPEG data with code 1
        // becomes a.jpg.jpg. When getParent is null for a bare relative name, the new File
        // resolves against the current directory.
        File targetFile = new File(file.getParent(), file.getName() + ext);

        if (!needsConvert) {
            // File.renameTo reports failure by returning false rather than throwing, so the
            // original file is returned when the rename does not happen.
            return file.renameTo(targetFile) ? targetFile : file;
        }

        // convertImage writes to targetFile and returns it, or returns null after removing any
        // partial output.
        File converted = convertImage(file, targetFile, targetMime);
        if (converted != null) {
            // The source is deleted only once the converted copy exists, so a failed conversion
            // never loses the original.
            FileUtil.delete(file);
            return converted;
        }

        // Fallback when conversion fails: the file keeps its original content and is renamed after
        // the type it really contains. For example, a file whose actual type was read as PNG gets
        // a .png suffix.
        return renameWithMimeExtension(file);
    }

    /**
     * Appends the extension matching the file's detected content and returns the renamed file. The
     * unchanged argument is returned if it is null, missing, or the rename fails. An undecodable
     * file has a null type, which extensionForMimeType turns into .png.
     */
    public static File renameWithMimeExtension(File file) {
        if (file == null || !file.exists()) {
            return file;
        }
        String actualMime = getImageMimeType(file);
        String ext = extensionForMimeType(actualMime);
        File renamed = new File(file.getParent(), file.getName() + ext);
        if (file.renameTo(renamed)) {
            return renamed;
        }
        return file;
    }

    /**
     * Only an exact, case-sensitive match on image/jpeg gives .jpg; every other input, including
     * null and types other than JPEG or PNG, gives .png. Using the constant as the receiver of
     * equals keeps a null argument from throwing.
     */
    public static String extensionForMimeType(String mimeType) {
        if ("image/jpeg".equals(mimeType)) {
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            return ".jpg";
        }
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        return ".png";
    }

    /**
     * Decodes source and re-encodes it as targetMime into target. It returns target on success, or
     * null when the source is missing, cannot be decoded, or cannot be written. PNG is chosen only
     * for image/png, and JPEG for everything else. The bitmap is recycled on every path out of the
     * decode, including rethrown errors, so native pixel memory is released promptly. targetMime
     * must not be null, since it is used as the receiver of equals.
     */
    public static File convertImage(File source, File target, String targetMime) {
        if (source == null || !source.exists()) {
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            return null;
        }

        String sourceMime = getImageMimeType(source);
        // When the source already has the target type, nothing is decoded and the file is just
        // moved to target. If that move fails, the source itself is returned, so the result may
        // not be the target path. From normalizeImageFile this branch is not normally reached,
        // because conversion is requested only when the types differ.
        if (targetMime.equals(sourceMime)) {
            File renamed = source.renameTo(target) ? target : source;
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            return renamed;
        }

        Bitmap bitmap = null;
        boolean failed = false;
        try {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                // The first pass reads only the dimensions, so the sample size can be chosen
                // before any pixels are allocated.
                BitmapFactory.decodeFile(source.getAbsolutePath(), opts);

                // inSampleSize is a power of two from calculateInSampleSize, and the decoder
                // shrinks each dimension by that factor; for example, 2 turns 8000x6000 into
                // 4000x3000. inJustDecodeBounds must be cleared afterwards, or the second decode
                // would again return no pixels.
                opts.inSampleSize = calculateInSampleSize(opts.outWidth, opts.outHeight);
                opts.inJustDecodeBounds = false;

                // The second pass decodes the pixels. A null result means the data could not be
                // decoded, and the method then returns null without creating target.
                bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
                if (bitmap == null) {
                    L.e("KmImageFormatUtils", "convertTo: decode failed");
                } else {
                    Bitmap.CompressFormat format = "image/png".equals(targetMime)
                        ? Bitmap.CompressFormat.PNG
                        : Bitmap.CompressFormat.JPEG;

                    FileOutputStream out = new FileOutputStream(target);
                    try {
                        // Quality 100 is the highest JPEG setting; the PNG encoder is lossless, so
                        // the value does not change its output.
                        if (!bitmap.compress(format, 100, out)) {
                            throw new IOException("compress returned false");
                        }
                        out.flush();
                    } catch (Throwable writeError) {
                        // On a write failure the stream is closed before the error is rethrown,
                        // and any close failure is kept as a suppressed exception so the original
                        // cause is not lost. The rethrown error reaches the catch below, which
                        // deletes the partial file.
                        try {
                            out.close();
                        } catch (Throwable closeError) {
                            writeError.addSuppressed(closeError);
                        }
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        throw writeError;
                    }
                    // If closing fails on the success path, the IOException is also caught below,
                    // and the target is removed.
                    out.close();
                }
            } catch (OutOfMemoryError | Exception e) {
                failed = true;
                L.e("KmImageFormatUtils", "convertTo failed: " + e.getMessage());
                // Deletes any partial output, so a failed conversion leaves no truncated file at
                // target.
                FileUtil.delete(target);
            }
        } catch (Throwable t) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            throw t;
        }

        // By this point the pixels have been written or the attempt has failed, so the bitmap is
        // released on both paths; the isRecycled check avoids recycling it twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (failed) {
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            return null;
        }
        // A decode that returned null already logged the failure and wrote nothing, so there is no
        // target to return.
        if (bitmap == null) {
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            return null;
        }
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        // Reached only when decoding, compressing and closing all completed without error.
        return target;
    }

    // Doubles the sample size until the decoded ARGB bitmap fits in 64 MiB.
    private static int calculateInSampleSize(int w, int h) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // The budget is 64 MiB, which is 67,108,864 bytes.
        long maxBytes = 64L * 1024 * 1024;
        // The estimate assumes 4 bytes per pixel, and the cast to long keeps width times height
        // from overflowing int for large images. If bounds decoding failed and the dimensions are
        // zero or -1, the estimate is at most 4 bytes, and the result is 1.
        long estimated = (long) w * h * 4;
        int sample = 1;
        // Each doubling quarters the pixel count, which is why the estimate is divided by sample
        // squared. Example: 8000x6000 estimates 192,000,000 bytes, over the limit at sample 1; at
        // 2 it is 48,000,000, within the limit, so 2 is returned. 16000x12000, or 768,000,000
        // bytes, needs 4.
        while (estimated / (sample * sample) > maxBytes) {
            sample *= 2;
        }
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        return sample;
    }
}
