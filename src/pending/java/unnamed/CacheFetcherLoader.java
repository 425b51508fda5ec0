/*
 * Supplies image bytes to Glide for EncryptedUrl models, decrypting them as they are read. Glide
 * asks handles() whether a model has a URI, then buildLoadData() pairs a UrlKey cache key with a
 * new CacheFetcher. The fetcher's loadData() first looks for an existing local file mapped from
 * the URI and otherwise runs a blocking HTTP GET. Either stream passes through decrypt(), which
 * uses readHeader, readVersion and skipFully to consume a 64-byte header before handing the rest
 * to CipherStreams. The volatile fields hold the open stream, call and response so that cancel()
 * and cleanup() can reach them, and cleanup() must run after each load to close them.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import okhttp3.Call;

/**
 * Model loader from EncryptedUrl to InputStream; it keeps no state, so one instance can serve many
 * loads, and each load gets its own fetcher.
 */
public final class CacheFetcherLoader implements ModelLoader<EncryptedUrl, InputStream> {
    /**
     * Glide caches results under the LoadData's key, so the UrlKey built from model.getKey()
     * decides which loads share cached data, not the URI that is fetched. Width, height and
     * options play no part in the key or the fetch.
     */
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull EncryptedUrl model, int width, int height, @NonNull EncodeOptions options) {
        UrlKey urlKey = new UrlKey(model.getKey());
        // A fresh CacheFetcher per request keeps each load's stream, call and response apart, so
        // cancelling or cleaning up one load never touches another.
        return new LoadData<>(urlKey, new CacheFetcher(model));
    }

    /**
     * Glide calls this before buildLoadData to choose a loader. A model qualifies only when its
     * URI is present.
     */
    @Override
    public boolean handles(@NonNull EncryptedUrl model) {
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        // TextUtils.isEmpty counts both null and "" as empty, so a model with a null URI is
        // refused here rather than failing later in getCacheFile or the request builder.
        boolean hasUri = !TextUtils.isEmpty(model.getUri());
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);

        return hasUri;
    }

    /**
     * Factory registered with Glide; build() makes a new stateless loader each time and does not
     * consult the registry for other loaders.
     */
    public static final class Factory implements ModelLoaderFactory<EncryptedUrl, InputStream> {
        @NonNull
        @Override
        public ModelLoader<EncryptedUrl, InputStream> build(@NonNull MultiModelLoaderFactory registry) {
            CacheFetcherLoader loader = new CacheFetcherLoader();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();

            return loader;
        }

        /**
         * The factory holds no fields and the loaders it builds hold none either, so teardown has
         * nothing of its own to release.
         */
        @Override
        public void teardown() {
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
        }
    }

    /**
     * Does the work for one load: loadData() fills stream, call and response, cancel() reads call,
     * and cleanup() closes and clears stream and response.
     */
    private static final class CacheFetcher implements DataFetcher<InputStream> {
        private final EncryptedUrl model;
        /**
         * Volatile so that values written by loadData on Glide's worker thread are visible to
         * cleanup() or cancel() when they run on another thread. It holds either the raw file
         * stream or, after decrypt, the stream handed to the callback.
         */
        private volatile InputStream stream;
        /**
         * Set just before the blocking execute(), so cancel() has a Call to abort only once the
         * network path has started; it stays null on the local-file path.
         */
        private volatile Call call;
        /**
         * Kept so cleanup() can close the HTTP response, including when loadData returned early on
         * a failed status or an exception.
         */
        private volatile HttpResponse response;

        private CacheFetcher(EncryptedUrl model) {
            this.model = model;
        }

        /**
         * Runs synchronously: the local file wins when it exists, and the network is used only
         * otherwise. Each path ends in exactly one callback, either onDataReady with the decrypted
         * stream or onLoadFailed.
         */
        @Override
        public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
            try {
                // A null result means no usable local file, which sends control to the network
                // path below.
                final File cacheFile = getCacheFile(model.getUri());
                if (cacheFile != null) {
                    try {
                        // The file can vanish between the exists() check in getCacheFile and this
                        // open; that race surfaces as FileNotFoundException and is reported
                        // instead of falling back to the network.
                        stream = new FileInputStream(cacheFile);
                    } catch (FileNotFoundException e) {
                        callback.onLoadFailed(e);
                        return;
                    }

                    // The field is overwritten with the wrapping stream, so cleanup() closes the
                    // outer stream rather than the FileInputStream directly. Any header or cipher
                    // error thrown here reaches the outer catch and onLoadFailed.
                    stream = decrypt(stream, model.getBytes());

                    callback.onDataReady(stream);
                    // Returning here skips the network entirely, so call and response stay null
                    // for this load.
                    return;
                }

                okhttp3.a client = HttpClientHolder.getClient();
                // Plain GET to the model's URI, the same string that was checked for a local file.
                HttpRequest.Builder builder = new HttpRequest.Builder().url(model.getUri()).get();
                // When the model reports isEnabled(), a no-cache directive is added to the
                // request, which changes only how the HTTP layer treats its own cached copies.
                if (model.isEnabled()) {
                    builder.cacheControl(new CacheControl.Builder().noCache().build());
                }

                final HttpRequest request = builder.build();
                // Stored in the field before execute() so a concurrent cancel() can abort the
                // blocking request; okhttp3's Call.execute() then throws, and that lands in the
                // catch below.
                call = client.a(request);
                // Blocks this thread until headers arrive; the response is kept in a field so
                // cleanup() closes it whatever happens next.
                response = call.execute();
                ResponseBody body = response.body();
                // A non-2xx status or a missing body both fail the load; the message includes the
                // response's string form, and the response itself is left open for cleanup() to
                // close.
                if (!response.isSuccessful() || body == null) {
                    callback.onLoadFailed(new IOException("Unexpected HTTP code " + response));
                    return;
                }
                // The body's byte stream is read lazily, so the header and cipher setup in decrypt
                // pull the first 64 bytes over the network before the callback fires.
                stream = decrypt(body.byteStream(), model.getBytes());
                callback.onDataReady(stream);
            } catch (Exception exception) {
                // Catches everything from both paths, including I/O errors, cancellation and the
                // crypto exceptions declared by decrypt, and turns it into a single failure
                // callback.
                callback.onLoadFailed(exception);
            }
        }

        /**
         * Consumes the header from the front of the stream, then hands the remainder, the 16-byte
         * IV, the level and the key to CipherStreams. Example: with a non-null key, the first 64
         * bytes are read here and the returned stream starts at byte 64.
         */
        private InputStream decrypt(InputStream stream, byte[] key) throws IOException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();

            // Without a key the stream is passed through unchanged
            if (key == null) {
                // The header is not read on this path, so the caller receives the stream from its
                // first byte.
                return stream;
            }

            // Filled in place by readHeader; exactly 16 bytes must be read or the load fails with
            // "iv length error".
            byte[] iv = new byte[16];
            // The int from readHeader is the stored byte for version 2, from 0 to 255, or 3 for
            // other versions; EncryptLevel.valueOf maps it, and a thrown exception fails the load.
            EncryptLevel level = EncryptLevel.valueOf(readHeader(stream, iv));

            // The stream must already sit just past the 64-byte header here, so any change to
            // readHeader's byte counts shifts where decryption starts.
            return CipherStreams.openDecryptingStream(stream, level, iv, key);
        }

        /**
         * Reads the header: a 4-byte version, the IV, then skipped and reserved bytes.
         * Returns the encryption level (stored for version 2, otherwise 3).
         */
        private int readHeader(InputStream stream, byte[] iv) throws IOException {
            // Layout read below: 4 version bytes, 16 IV bytes, 4 skipped bytes, 1 level byte, then
            // 39 skipped bytes, giving 4 + 16 + 4 + 1 + 39 = 64 bytes for every version.
            byte[] data = new byte[4];

            // A single read() call must return all 4 bytes; a short read is treated as a bad
            // header even if more data would follow, and the same rule applies to the IV below.
            if (stream.read(data) != 4) {
                IOException exp = new IOException("version length error");
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                throw exp;
            }
            if (stream.read(iv) != iv.length) {
                IOException exp = new IOException("iv length error");
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                throw exp;
            }
            // These 4 bytes sit between the IV and the level byte and are not examined.
            skipFully(stream, 4);
            // Version is decoded only after the IV and the skipped bytes are consumed, since the
            // level byte that follows is read differently per version.
            int version = readVersion(data);
            final int encryptLevel;
            if (version == 2) {
                // read() returns 0 to 255 for a byte or -1 at end of stream, so a negative value
                // can only mean the header was cut short.
                encryptLevel = stream.read();
                if (encryptLevel < 0) {
                    IOException exp = new IOException("encrypt level missing");
                    Tracer.tick();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.step(0);
                    Tracer.tick();
                    Tracer.step(0);
                    throw exp;
                }
            } else {
                // Other versions still carry a byte in this slot; it is skipped so the 39-byte
                // skip below starts at the same offset for every version.
                skipFully(stream, 1);
                // Fixed level used for every version other than 2, for example version 1 or 3.
                encryptLevel = 3;
            }

            // Trailing header bytes; once they are skipped the stream is positioned exactly at
            // offset 64, where CipherStreams begins reading.
            skipFully(stream, 39);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            return encryptLevel;
        }

        // Little-endian integer from up to the first 4 bytes
        private int readVersion(byte[] data) throws IOException {
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();

            // Caps the read at 4 bytes so the result fits an int; readHeader always passes a
            // 4-byte array, so len is 4 there.
            int len = Math.min(data.length, 4);
            if (len < 1) {
                IOException exp = new IOException("version length error");
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                throw exp;
            }

            // Builds the value from the last byte back to the first, so data[0] ends up least
            // significant. Example: bytes 02 00 00 00 give v = 0, 0, 0, then (0 << 8) + 2 = 2, so
            // version 2.
            int v = 0;
            for (int i = len - 1; i >= 0; i--) {
                // Masking with 0xFF turns Java's signed bytes into 0 to 255 before adding; without
                // it a byte such as 0x80 would add -128.
                v = (v << 8) + (data[i] & 0xFF);
            }
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            // A top byte of 0x80 or more makes the result negative; readHeader compares only
            // against 2, so such versions fall to the default level 3.
            return v;
        }

        /**
         * Advances the stream by exactly size bytes or throws, because skip() may move fewer bytes
         * than asked, including zero.
         */
        private void skipFully(InputStream stream, int size) throws IOException {
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            while (size > 0) {
                int len = size;
                // skip may advance by anything from 0 to len. Example: asked for 39 it returns 20,
                // size becomes 19, and the loop asks again.
                long n = stream.skip(len);
                boolean advanced = n > 0;
                // Any positive progress is subtracted and the loop retries with the remainder, so
                // several partial skips add up to the full count.
                if (advanced) {
                    size -= n;
                    continue;
                }

                // skip() made no progress: read one byte to detect end of stream
                if (stream.read() == -1) {
                    IOException exp = new IOException("unexpected EOF");
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.tick();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.tick();
                    Tracer.step(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.tick();
                    Tracer.step(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.step(0);
                    Tracer.tick();
                    Tracer.step(0);
                    Tracer.tick();
                    Tracer.step(0);
                    throw exp;
                }
                // The byte read above stands in for one skipped byte, so a stream whose skip()
                // never advances is still consumed one byte at a time. Example: size 18 with skip
                // returning 0 reads one byte and leaves 17.
                size -= 1;
            }
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
        }

        /**
         * Glide uses this to match the fetcher's output with decoders that accept InputStream.
         */
        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);

            return InputStream.class;
        }

        /**
         * Closes whatever the load left open and nulls the fields, so a second call finds nothing
         * to close. Errors while closing the stream are swallowed so the response is still closed.
         */
        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
                // Cleared even when close() threw, so a later call does not try to close it again.
                stream = null;
            }

            // Non-null only after the network path ran execute(); on the local-file path this
            // block is skipped.
            if (response != null) {
                response.close();
                response = null;
            }
            Tracer.tick();
            Tracer.step(0);
        }

        /**
         * Glide uses the source type to decide how to cache fetched data on disk.
         */
        @NonNull
        @Override
        public DataSource getDataSource() {
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            // REMOTE is reported on both paths, including when loadData served the local file, so
            // Glide's caching treats both alike.
            DataSource source = DataSource.REMOTE;
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();

            return source;
        }

        /**
         * Only the network request can be interrupted. On the local-file path, or before execute()
         * starts, call is null and this does nothing.
         */
        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
        }

        /**
         * Returns the local file for the URL only when one is mapped and already exists; null
         * tells loadData to go to the network.
         */
        @Nullable
        private static File getCacheFile(String url) {
            File cachedFile;
            File file = EncryptedUrl.uriToFile(url);

            // The existence check keeps a mapped but absent file from being opened, though the
            // file can still disappear before loadData opens it.
            if (file != null && file.exists()) {
                cachedFile = file;
            } else {
                cachedFile = null;
            }
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();

            return cachedFile;
        }
    }
}
