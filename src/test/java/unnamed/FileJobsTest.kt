/*
 * Robolectric tests for file jobs on temporary folders and loopback HTTP servers: AES-CBC
 * decryption behind a fixed header, copying, image format normalisation, resumable downloads,
 * cached voice downloads, and Glide-backed image loading. The serve helper answers Range requests
 * from an offset, so resume logic can be checked against the Range headers it records. Image tests
 * run Glide on the calling thread through withDirectGlide and use native graphics so bitmaps
 * really encode.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.executor.DirectGlideExecutor
import com.calverex.glide.view.GlideDecryptImageView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** File jobs on temporary files. */
@RunWith(RobolectricTestRunner::class)
class FileJobsTest {

    @Test
    fun decryptsAesCbcFileAndRejectsShortHeaderAndWrongKey() {
        val dir = createTempDir()
        // The key holds bytes 0 to 15 and the IV bytes 1 to 16.
        val key = ByteArray(16) { it.toByte() }
        val iv = ByteArray(16) { (it + 1).toByte() }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }
        // The 64-byte header starts with the little-endian int 1 followed by the IV, and the rest
        // is zero, so the ciphertext begins at offset 64.
        val header = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).putInt(1).put(iv).array()
        val src = File(dir, "a.enc").apply { writeBytes(header + cipher.doFinal("hello".toByteArray())) }
        // The output lands in a subfolder "out" that does not exist yet.
        val out = FileDecryptor.decryptFile(key, src, File(dir, "out/a.txt"))
        assertEquals("hello", out.readText())
        // A 10-byte file is shorter than the header, so decryption returns null.
        val short = File(dir, "short.enc").apply { writeBytes(header.copyOf(10)) }
        assertNull(FileDecryptor.decryptFile(key, short, File(dir, "b.txt")))
        // A different key fails decryption, which returns null and leaves no output file behind.
        assertNull(FileDecryptor.decryptFile(ByteArray(16), src, File(dir, "c.txt")))
        assertEquals(false, File(dir, "c.txt").exists())
        dir.deleteRecursively()
    }

    @Test
    fun copiesFileIntoNewFolder() {
        val dir = createTempDir()
        val bytes = ByteArray(2500) { it.toByte() }
        val source = File(dir, "s.bin").apply { writeBytes(bytes) }
        // Passing true lets the missing folders x/y be created for the target.
        FileCopier.copyFile(source, File(dir, "x/y/t.bin"), true)
        assertEquals(bytes.toList(), File(dir, "x/y/t.bin").readBytes().toList())
        dir.deleteRecursively()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pngNamedXBecomesJpeg() {
        val dir = createTempDir()
        val png = File(dir, "x")
        png.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The file is named "x" but holds PNG data; it is rewritten as x.jpg and the original is
        // removed.
        val out = ImageFormatUtils.normalizeImageFile(png, 1)
        assertEquals(File(dir, "x.jpg"), out)
        assertEquals("image/jpeg", ImageFormatUtils.getImageMimeType(out))
        assertEquals(false, png.exists())
        dir.deleteRecursively()
    }

    /** A server on 127.0.0.1 that answers every path with [body], from a Range's offset with 206 (or 404 for paths ending in "missing"). */
    private fun serve(body: ByteArray, ranges: MutableList<String?> = mutableListOf()): HttpServer =
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                ranges.add(ex.requestHeaders.getFirst("Range"))
                // A header such as "bytes=40-" gives an offset of 40; with no Range header the
                // offset is 0.
                val skip = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
                val out = body.copyOfRange(skip, body.size)
                if (ex.requestURI.path.endsWith("missing")) ex.sendResponseHeaders(404, -1)
                else ex.sendResponseHeaders(if (skip > 0) 206 else 200, out.size.toLong()).also { ex.responseBody.use { it.write(out) } }
                ex.close()
            }
            start()
        }

    @Test
    fun resumesDownloadFromBytesOnDisk() {
        val body = ByteArray(100) { it.toByte() }
        val ranges = mutableListOf<String?>()
        val server = serve(body, ranges)
        val base = "http://127.0.0.1:${server.address.port}"
        val dir = createTempDir()
        // Forty bytes are already on disk, so the request asks for "bytes=40-" and the file is
        // completed in place.
        val dest = File(dir, "f.bin").apply { writeBytes(body.copyOf(40)) }
        var last = 0L to 0L
        assertEquals(true, runBlocking { FileDownloader.downloadFile("$base/f", dest, { d, t -> last = d to t }, true) })
        assertEquals(listOf("bytes=40-"), ranges)
        // The last progress report counts the bytes already on disk, giving (100, 100).
        assertEquals(100L to 100L, last)
        assertEquals(body.toList(), dest.readBytes().toList())
        // A 404 answer makes downloadFile return false.
        assertEquals(false, runBlocking { FileDownloader.downloadFile("$base/missing", File(dir, "m"), { _, _ -> }, false) })
        server.stop(0)
        dir.deleteRecursively()
    }

    @Test
    fun doorbellVoiceIsSavedOnceUnderItsUrlHash() {
        val server = serve("RIFF".toByteArray())
        val url = "http://127.0.0.1:${server.address.port}/v/a.wav?t=1"
        val helper = DownloadHelper(org.robolectric.RuntimeEnvironment.getApplication())
        var path: String? = null
        helper.download(url, {}, { path = it }, { m, _ -> error(m) })
        FakeCloud.await { path != null }
        // The expected file name is the MD5 hex of the URL without its query string, plus ".wav".
        val key = okio.ByteString.Companion.run { "http://127.0.0.1:${server.address.port}/v/a.wav".encodeUtf8().md5().hex() }
        assertEquals("$key.wav", File(path!!).name)
        server.stop(0)
        var again: String? = null
        // The server is stopped, so the second download can only return the path saved the first
        // time.
        helper.download(url, {}, { again = it }, { m, _ -> error(m) })
        assertEquals(path, again)
    }

    /** Glide running its loads on the calling thread, around [block]. */
    private fun withDirectGlide(block: () -> Unit) {
        val direct = DirectGlideExecutor.create()
        // The source, disk-cache and animation executors run loads on the calling thread; tearDown
        // resets Glide afterwards.
        Glide.init(RuntimeEnvironment.getApplication(), GlideBuilder().setSourceExecutor(direct).setDiskCacheExecutor(direct).setAnimationExecutor(direct))
        try { block() } finally { Glide.tearDown() }
    }

    /**
     * The 6x4 size is arbitrary; any bitmap that encodes as a PNG works here.
     */
    private fun png(file: File) = file.apply { outputStream().use { Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imageIsCopiedToTheCacheFileOfItsName() = withDirectGlide {
        val app = RuntimeEnvironment.getApplication()
        val image = png(File(createTempDir(), "a.png")).readBytes()
        val server = serve(image)
        var path: String? = null
        var progress = 0
        ImageDownloader.downloadAsync(app, "http://127.0.0.1:${server.address.port}/img/a.png", object : DownloadCallback {
            override fun onProgress(percent: Int) { progress = percent }
            override fun onSuccess(path0: String) { path = path0 }
            override fun onFailure() { path = "failed" }
        })
        FakeCloud.await { path != null }
        server.stop(0)
        // The cache file takes the last path segment of the URL, "a.png", and progress ends at
        // 100.
        assertEquals(File(app.cacheDir, "a.png").path, path)
        assertEquals(100, progress)
        assertEquals(image.toList(), File(path!!).readBytes().toList())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun cameraPictureLoadsTurnedAndAnEmptyUrlShowsThePlaceholderUnlessTheScreenIsClosing() = withDirectGlide {
        // ROTATE270 maps to 270 degrees.
        assertEquals(270, EncryptedImageLoader.rotationToDegrees(FlipType.ROTATE270))
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val view = GlideDecryptImageView(controller.get()).also { controller.get().setContentView(it) }
        val transform = MirrorRotateTransform()
        EncryptedImageLoader.loadImage(view, png(File(createTempDir(), "p.png")).path, null, FlipType.HORIZONTAL, transform)
        // Idling the main looper lets Glide deliver the decoded bitmap to the view.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(view.drawable is BitmapDrawable)
        // The transform passed in is set to the requested flip, so it equals a new HORIZONTAL
        // transform.
        assertEquals(MirrorRotateTransform(FlipType.HORIZONTAL), transform)

        val placeholder = ColorDrawable(1)
        // An empty URL shows the placeholder at once.
        EncryptedImageLoader.loadImageWithDrawables(view, "", null, FlipType.CLOSE, placeholder, null)
        assertSame(placeholder, view.drawable)
        controller.get().finish()
        EncryptedImageLoader.loadImageWithDrawables(view, "", null, FlipType.CLOSE, ColorDrawable(2), null)
        // After the activity finishes, the second call leaves the earlier placeholder in place
        // instead of showing the new one.
        assertSame(placeholder, view.drawable)
    }
}
