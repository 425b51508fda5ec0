/*
 * Wraps an encrypted stream in one that decrypts while reading, using the algorithm and
 * transformation named by the EncryptLevel. For ChaCha20 it first derives a 32-byte key and a
 * 12-byte nonce. Below API level 28 it passes these to ChaCha20InputStream; from level 28 on it
 * uses a platform Cipher, as the other levels do.
 */
package unnamed;

import android.os.Build;

import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherStreams {

    public static InputStream openDecryptingStream(final InputStream input, EncryptLevel encryptLevel, byte[] vi, byte[] key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
        if (encryptLevel == EncryptLevel.ChaCha20) {
            // The key is the first 16 bytes of key written twice: bytes k0..k15 become k0..k15
            // followed by k0..k15. If key is shorter than 16 bytes or vi shorter than 12,
            // arraycopy throws.
            byte[] newKey = new byte[32];
            System.arraycopy(key, 0, newKey, 0, 16);
            System.arraycopy(key, 0, newKey, 16, 16);

            byte[] newVi = new byte[12];
            System.arraycopy(vi, 0, newVi, 0, 12);

            if (Build.VERSION.SDK_INT < 28) {
                return new ChaCha20InputStream(input, newVi, newKey);
            }
            key = newKey;
            vi = newVi;
        }
        final SecretKeySpec AESKey = new SecretKeySpec(key, encryptLevel.getAlgorithm());
        Cipher cipher = Cipher.getInstance(encryptLevel.getTransformation());
        AlgorithmParameterSpec AESIV = new IvParameterSpec(vi);
        cipher.init(Cipher.DECRYPT_MODE, AESKey, AESIV);
        return new CipherInputStream(input, cipher);
    }
}
