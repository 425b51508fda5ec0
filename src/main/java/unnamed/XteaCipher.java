/*
 * Enciphers a byte array with a key of up to four 32-bit words. encrypt pads the input to whole
 * 4-byte words and then packs the bytes into ints with toInts, little-endian. cipherRounds then
 * mixes those words in place over several rounds, and toBytes unpacks them in the same byte order.
 * The calls share no state beyond the fixed word size.
 */
package unnamed;

public final class XteaCipher {

    /**
     * This is the number of bytes per 32-bit word, used as the padding unit and as the divisor for
     * sizing the block.
     */
    private static int blockWords = 4;

    // 加密
    public static byte[] encrypt(byte[] content, byte[] keyBytes) {
        // Empty input comes back as the same array instance, not a copy.
        if (content.length == 0) {
            return content;
        }
        int length = content.length;
        // This always adds 1 to 4 pad bytes, each holding the pad count. For example, 10 bytes
        // gives delta 2 and size 12, and 8 bytes gives delta 4 and size 12.
        int delta = blockWords - length % blockWords;
        int size = (length / blockWords + 1) * blockWords;
        byte[] block = new byte[size];
        System.arraycopy(content, 0, block, 0, content.length);
        int idx = length;
        for (; length < size; length++) {
            block[idx] = (byte) delta;
            idx++;
        }
        int[] contentInts = toInts(block);
        int[] keyInts = toInts(keyBytes);
        // contentInts is a fresh array, so enciphering it in place leaves the caller's content
        // untouched.
        int[] result = cipherRounds(contentInts, keyInts);
        return toBytes(result);
    }

    // 字节转整型
    private static int[] toInts(byte[] bytes) {
        int[] ints = new int[(bytes.length + 3) >>> 2];
        int i = 0;
        for (int length = bytes.length; i < length; i++) {
            ints[i >>> 2] |= (bytes[i] & 255) << ((i & 3) << 3);
        }
        return ints;
    }

    // 整型转字节
    private static byte[] toBytes(int[] v) {
        byte[] bytes = new byte[v.length << 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((v[i >>> 2] >>> ((i & 3) << 3)) & 255);
        }
        return bytes;
    }

    /**
     * This runs 6 + 52/n rounds over n words, so 4 words get 19 rounds. Each round updates every
     * word from its neighbours, a running sum and one of four key words. An array of one word or
     * fewer comes back unchanged.
     */
    private static int[] cipherRounds(int[] v, int[] key) {
        int n = v.length;
        int n2 = n - 1;
        if (n2 <= 0) {
            return v;
        }
        // A key shorter than four words is zero-filled to four. The key index is masked with 3, so
        // words past the fourth are never read.
        if (key.length < 4) {
            int[] fkey = new int[4];
            System.arraycopy(key, 0, fkey, 0, key.length);
            key = fkey;
        }
        int z = v[n2];
        int sum = 0;
        int rounds = (52 / n) + 6;
        while (rounds > 0) {
            sum -= 1640531527;
            int e = (sum >>> 2) & 3;
            int p = 0;
            // For each word except the last, z is the newly written left neighbour and v_p1 is the
            // not-yet-updated right neighbour.
            while (p < n2) {
                int v_p1 = v[p + 1];
                z = v[p] + ((((z >>> 5) ^ (v_p1 << 2)) + ((v_p1 >>> 3) ^ (z << 4))) ^ ((v_p1 ^ sum) + (key[((e ^ p) & 3)] ^ z)));
                v[p] = z;
                p++;
            }
            // The last word wraps around and uses the already-updated first word as its right
            // neighbour. At this point p equals n2 in the key index.
            int v0 = v[0];
            z = v[n2] + ((((z >>> 5) ^ (v0 << 2)) + ((v0 >>> 3) ^ (z << 4))) ^ ((v0 ^ sum) + (key[(((p & 3) ^ e) ^ 0)] ^ z)));
            v[n2] = z;
            rounds = rounds - 1;
        }
        return v;
    }
}
