/*
 * Encrypts and decrypts the media files that the camera cloud keeps encrypted, with a key given as
 * text (its UTF-8 bytes, an AES key). encrypt writes an AES-CBC copy into the app's cache in the
 * layout that FileDecryptor reads (a 64-byte header: magic 1, little-endian, then the 16-byte
 * IV, then zeros); decryptFile gives the plain copy of such a file beside it, or null.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class FileDecryptor2 {

    private static final int HEADER_SIZE = 64;

    private FileDecryptor2() {
    }

    public static File encrypt(Context context, String key, File file) {
        File out = new File(context.getCacheDir(), "encrypt_" + System.nanoTime() + "_" + file.getName());
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] header = new byte[HEADER_SIZE];
        header[0] = 1;
        System.arraycopy(iv, 0, header, 4, 16);
        try (InputStream in = new FileInputStream(file); OutputStream fos = new FileOutputStream(out)) {
            fos.write(header);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            try (CipherOutputStream cos = new CipherOutputStream(fos, cipher)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    cos.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            out.delete();
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            out.delete();
            throw new IllegalArgumentException("key can't encrypt: " + e.getMessage(), e);
        }
        return out;
    }

    public static File decryptFile(Context context, File file, String key) {
        File out = new File(file.getParentFile(), "plain_" + file.getName());
        return FileDecryptor.decryptFile(key.getBytes(StandardCharsets.UTF_8), file, out);
    }
}
