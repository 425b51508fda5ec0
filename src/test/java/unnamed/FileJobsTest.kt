package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import android.graphics.Bitmap
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Part F's file jobs on temporary files. */
@RunWith(RobolectricTestRunner::class)
class FileJobsTest {

    @Test
    fun decryptsAesCbcFileAndRejectsShortHeader() {
        val dir = createTempDir()
        val key = ByteArray(16) { it.toByte() }
        val iv = ByteArray(16) { (it + 1).toByte() }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }
        val header = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).putInt(1).put(iv).array()
        val src = File(dir, "a.enc").apply { writeBytes(header + cipher.doFinal("hello".toByteArray())) }
        val out = FileDecryptor.decryptFile(key, src, File(dir, "out/a.txt"))
        assertEquals("hello", out.readText())
        val short = File(dir, "short.enc").apply { writeBytes(header.copyOf(10)) }
        assertNull(FileDecryptor.decryptFile(key, short, File(dir, "b.txt")))
        dir.deleteRecursively()
    }

    @Test
    fun copiesFileIntoNewFolder() {
        val dir = createTempDir()
        val bytes = ByteArray(2500) { it.toByte() }
        val source = File(dir, "s.bin").apply { writeBytes(bytes) }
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
        val out = ImageFormatUtils.normalizeImageFile(png, 1)
        assertEquals(File(dir, "x.jpg"), out)
        assertEquals("image/jpeg", ImageFormatUtils.getImageMimeType(out))
        assertEquals(false, png.exists())
        dir.deleteRecursively()
    }
}
