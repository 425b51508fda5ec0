/*
 * Decrypts a file made of a fixed-size header followed by a body, and writes the plaintext to a
 * destination file. decryptFile opens one input stream and reads the header through readHeader and
 * parseHeader, which leaves the stream at the start of the body. It then hands that same stream to
 * decryptBody. decryptBody does one of three things: a plain copy; a partial mode that decrypts
 * only the first encryptedLength bytes in memory and copies the rest; or decryption of the whole
 * body through the cipher, streamed except for padded GCM, which is decrypted in memory so its
 * padding can be removed. The header's security level picks the cipher:
 * ChaCha20 with the first 12 IV bytes, AES-CBC, or AES-GCM with a 128-bit tag, all using the
 * caller's key bytes directly.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 文件解密器，支持 NONE/ChaCha20/CBC/GCM 四种加密等级
 *
 * 文件头 Magic 对应加密等级：
 *   0xABCDEF00      → Level 3 (AES-CBC)，头部 30 字节
 *   1               → Level 3 (AES-CBC)
 *   3               → 头部含等级、encryptedLength、padded
 *   其他            → 头部含等级
 */
public final class FileDecryptor {

    /**
     * 解密文件（自动识别加密等级）
     *
     * @param key   密钥字节
     * @param srcEnc 加密文件
     * @param dstPlain 解密输出文件
     * @return 解密文件，或 null
     */
    public static File decryptFile(byte[] key, File srcEnc, File dstPlain) {
        // A missing source file is rejected here. Other failures, such as a short header, an
        // unsupported level or a cipher error, are caught below and also return null.
        if (key == null || srcEnc == null || !srcEnc.exists()) {
            L.e("VrImageDecryptUtils", "decryptFile: invalid params");
            return null;
        }

        try (FileInputStream fis = new FileInputStream(srcEnc)) {
            EncryptedHeader header = readHeader(fis);
            // bodyLen comes from the file size, not from the stream. For a 1000-byte file with a
            // 64-byte header it is 936. It only drives the partial-or-full decision, because the
            // copy loops read until end of stream.
            long bodyLen = srcEnc.length() - header.headerSize;

            L.i("VrImageDecryptUtils", "[decryptFile] "
                    + header.describe() + " bodyLen=" + bodyLen
                    + " file=" + srcEnc.getName());

            // The parent directory has to exist before FileOutputStream can create dstPlain.
            ensureParentDir(dstPlain);
            decryptBody(fis, dstPlain, key, header, bodyLen);

            L.i("VrImageDecryptUtils", "[decryptFile] done, destSize=" + dstPlain.length());
            return dstPlain;
        } catch (Exception e) {
            L.e("VrImageDecryptUtils", "[decryptFile] failed: " + e.getMessage());
            // Removes any partly written output before reporting failure with null.
            dstPlain.delete();
            return null;
        }
    }

    // == 核心解密 ==

    private static void decryptBody(InputStream in, File dstPlain,
                                     byte[] key, EncryptedHeader header,
                                     long bodyLen) throws Exception {
        try (FileOutputStream fos = new FileOutputStream(dstPlain)) {
            if (header.securityLevel == 1) {
                // Level 1: 不加密，原样复制
                copyStream(in, fos);
                return;
            }

            // PART 加密：前 encryptedLength 字节加密，后面明文
            if (header.encryptedLength > 0 && bodyLen > 0 && header.encryptedLength < bodyLen) {
                byte[] encData = readFully(in, header.encryptedLength);
                byte[] decrypted = decryptPayload(encData, key, header);
                if (decrypted != null) fos.write(decrypted);
                copyStream(in, fos);
                return;
            }

            // GCM 且 padded!=0：整个 body 读入内存解密并去掉 padding
            if (header.securityLevel == 4 && header.padded != 0) {
                byte[] decrypted = decryptPayload(readFully(in, (int) bodyLen), key, header);
                if (decrypted != null) fos.write(decrypted);
                return;
            }

            // 完整加密：整个 body 流式解密
            Cipher cipher = createCipher(header.securityLevel, key, header.iv);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                byte[] out = cipher.update(buf, 0, n);
                if (out != null) fos.write(out);
            }
            // The final step emits the last block and throws on a bad padding (a wrong key).
            fos.write(cipher.doFinal());
        }
    }

    /** 部分加密：直接解密已读取的字节数组 */
    private static byte[] decryptPayload(byte[] buffer, byte[] key, EncryptedHeader header) throws Exception {
        byte[] result;
        switch (header.securityLevel) {
            case 1:
                result = buffer;
                break;
            case 2:
                // Only the first 12 of the 16 IV bytes are used as the ChaCha20 nonce.
                byte[] nonce = copyRange(header.iv, 0, 12);
                Cipher chacha = Cipher.getInstance("ChaCha20");
                chacha.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(nonce));
                result = chacha.doFinal(buffer);
                break;
            case 3:
                Cipher cbc = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cbc.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(header.iv));
                result = cbc.doFinal(buffer);
                break;
            case 4:
                Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
                // The whole 16-byte IV is the GCM nonce and 128 is the tag length in bits, so the
                // last 16 bytes of buffer are taken as the tag.
                gcm.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, header.iv));
                result = gcm.doFinal(buffer);
                break;
            default:
                throw new IllegalArgumentException("unsupported securityLevel=" + header.securityLevel);
        }
        // GCM 且 padded!=0 时去掉 PKCS7 padding
        if (header.padded != 0 && header.securityLevel == 4) {
            result = stripPadding(result);
        }
        return result;
    }

    /** 根据加密等级创建 Cipher 解密实例 */
    private static Cipher createCipher(int level, byte[] key, byte[] iv) throws Exception {
        // Builds the same ciphers as decryptPayload, but returns them initialized for streaming.
        // Level 1 never reaches here because decryptBody copies it first.
        if (level == 4) {
            Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
            gcm.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return gcm;
        }
        if (level == 2) {
            byte[] nonce = copyRange(iv, 0, 12);
            Cipher chacha = Cipher.getInstance("ChaCha20");
            chacha.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(nonce));
            return chacha;
        }
        if (level == 3) {
            Cipher cbc = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cbc.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cbc;
        }
        throw new IllegalArgumentException("unsupported level=" + level);
    }

    // == Header 解析 ==

    private static class EncryptedHeader {
        int version;        // Magic 标识
        int headerSize;     // 头部总字节数
        byte[] iv;          // 初始化向量
        int securityLevel;  // 1=NONE, 2=ChaCha20, 3=AES-CBC, 4=AES-GCM
        int encryptedLength; // 部分加密时的加密数据长度（PART 模式）
        int padded;         // 加密内容是否有 PKCS7 padding

        /**
         * Builds a one-line log summary. The IV is shown only up to its first 4 bytes, so a
         * 16-byte IV prints as eight hex digits followed by "..".
         */
        String describe() {
            String alg;
            switch (securityLevel) {
                case 1: alg = "NONE"; break;
                case 2: alg = "ChaCha20"; break;
                case 3: alg = "CBC"; break;
                case 4: alg = "GCM"; break;
                default: alg = "?" + securityLevel; break;
            }
            return "v" + version + " " + alg
                    + (encryptedLength > 0 ? " encLen=" + encryptedLength : " full")
                    + (padded != 0 ? " pad=1" : "")
                    + " iv=" + toHex(iv, 4);
        }
    }

    /**
     * 头部布局：
     *   Offset │ Size │ 说明
     *   0x00   │ 4B   │ MAGIC（小端）
     *   0x04   │ 16B  │ IV
     *   0x18   │ 1B   │ 加密等级
     *   0x19   │ 4B   │ encryptedLength（仅 MAGIC=3）
     *   0x27   │ 1B   │ padded（仅 MAGIC=3）
     * MAGIC=0xABCDEF00 时头部 30 字节，其余 64 字节
     */
    private static EncryptedHeader readHeader(InputStream in) throws Exception {
        // The first 4 bytes are read on their own because the magic decides how many more header
        // bytes follow.
        byte[] magicBuf = readFully(in, 4);
        int magic = readIntLittleEndian(magicBuf, 0);

        int headerSize = headerSizeFor(magic);
        byte[] full = new byte[headerSize];
        System.arraycopy(magicBuf, 0, full, 0, 4);
        // For a 64-byte header this reads 60 more bytes, leaving the stream positioned at the
        // first body byte.
        if (headerSize > 4) {
            byte[] rest = readFully(in, headerSize - 4);
            System.arraycopy(rest, 0, full, 4, rest.length);
        }

        EncryptedHeader h = parseHeader(full, magic);
        return h;
    }

    /**
     * 0xABCDEF00 is a negative int literal here and matches the little-endian value decoded from
     * the file. Every other magic, listed or not, gets 64 bytes.
     */
    private static int headerSizeFor(int magic) {
        switch (magic) {
            case 0xABCDEF00: return 30;
            default:         return 64;
        }
    }

    private static EncryptedHeader parseHeader(byte[] data, int magic) {
        EncryptedHeader h = new EncryptedHeader();
        h.version = magic;
        h.headerSize = headerSizeFor(magic);
        // Bytes 4 to 19 hold the IV in every layout. Bytes 20 to 23 are skipped.
        h.iv = copyRange(data, 0x04, 16);

        switch (magic) {
            case 0xABCDEF00:
            case 1:
                // 固定 AES-CBC
                h.securityLevel = 3;
                break;
            case 3:
                // [4B magic][16B iv][4B skip][1B 等级][4B encLen]...[1B padded]
                h.securityLevel = (data[0x18] & 0xFF);
                // Read little-endian, so bytes 64 00 00 00 at offset 0x19 give an encryptedLength
                // of 100.
                h.encryptedLength = readIntLittleEndian(data, 0x19);
                h.padded = data[0x27] & 0xFF;
                break;
            default:
                // [4B magic][16B iv][4B skip][1B 加密等级]
                h.securityLevel = (data[0x18] & 0xFF);
                break;
        }

        // Levels outside 1 to 4 are forced to 3, and a negative encryptedLength becomes 0, which
        // turns partial mode off. Downstream code therefore only sees levels 1 to 4.
        if (h.securityLevel < 1 || h.securityLevel > 4) h.securityLevel = 3;
        if (h.encryptedLength < 0) h.encryptedLength = 0;
        return h;
    }

    // == IO 工具 ==

    private static void copyStream(InputStream in, FileOutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /**
     * Loops because a single read may return fewer bytes than requested. Hitting end of stream
     * before len bytes throws, and decryptFile turns that into a null result.
     */
    private static byte[] readFully(InputStream in, int len) throws Exception {
        byte[] buf = new byte[len];
        int off = 0;
        while (off < len) {
            int n = in.read(buf, off, len - off);
            if (n == -1) throw new IllegalArgumentException("EOF: need " + len + ", got " + off);
            off += n;
        }
        return buf;
    }

    private static byte[] copyRange(byte[] src, int offset, int size) {
        byte[] out = new byte[size];
        System.arraycopy(src, offset, out, 0, size);
        return out;
    }

    private static int readIntLittleEndian(byte[] data, int offset) {
        // wrap sets the buffer position to offset, so getInt reads data[offset] through
        // data[offset+3] with the lowest byte first.
        return ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static void ensureParentDir(File file) {
        File parent = file.getParentFile();
        // Creates every missing ancestor. A null parent means a bare file name, for which nothing
        // is created.
        if (parent != null && !parent.exists()) parent.mkdirs();
    }

    /** 去除 PKCS7 padding（每字节值=N 表示有 N 个 padding 字节） */
    private static byte[] stripPadding(byte[] data) {
        if (data == null || data.length == 0) return data;
        // For example, data ending in 04 04 04 04 gives padLen 4 and is shortened by four bytes. A
        // last byte of 0 or above 16, or any mismatching byte in the tail, returns the array
        // unchanged.
        int padLen = data[data.length - 1] & 0xFF;
        if (padLen < 1 || padLen > 16 || padLen > data.length) return data;
        // 验证 padding 字节值一致，否则原样返回
        for (int i = data.length - padLen; i < data.length; i++) {
            if ((data[i] & 0xFF) != padLen) return data;
        }
        return copyRange(data, 0, data.length - padLen);
    }

    private static String toHex(byte[] bytes, int maxLen) {
        if (bytes == null) return "null";
        // Caps the output at maxLen bytes, so a null or short array never overruns.
        int n = Math.min(bytes.length, maxLen);
        StringBuilder sb = new StringBuilder(n * 2);
        for (int i = 0; i < n; i++) sb.append(String.format("%02x", bytes[i] & 0xFF));
        if (n < bytes.length) sb.append("..");
        return sb.toString();
    }
}
