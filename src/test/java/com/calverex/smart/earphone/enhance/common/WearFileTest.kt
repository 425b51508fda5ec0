/*
 * Checks the WAV handling of the wear file helper from AbsWearCommonService: a new file holds only
 * a header, writing PCM data appends it and updates the header's data size, and deleteFile removes
 * the file.
 */
package com.calverex.smart.earphone.enhance.common

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.common.api.AbsWearCommonService
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.FileFormat
import unnamed.WearFileType

@RunWith(RobolectricTestRunner::class)
class WearFileTest {

    @Test
    fun wavFileGetsHeaderDataAndIsDeleted() {
        val wearFile = serviceOf<AbsWearCommonService>()!!.getWearFile()!!
        val file = wearFile.createFile(WearFileType.WAV, name = "a", recordId = "r1")!!
        // 44 bytes is a RIFF/WAVE header with no samples yet.
        assertEquals(44L, file.length())
        wearFile.writeFile(WearFileType.WAV, file, byteArrayOf(1, 2, 3, 4), FileFormat.PCM)
        val bytes = file.readBytes()
        // The 44 header bytes plus the 4 written bytes.
        assertEquals(48, bytes.size)
        assertEquals("RIFF", String(bytes, 0, 4))
        // Offset 40 holds the little-endian size of the data chunk, which must now be 4.
        assertEquals(4, ByteBuffer.wrap(bytes, 40, 4).order(ByteOrder.LITTLE_ENDIAN).int)
        wearFile.deleteFile(WearFileType.WAV, file)
        assertFalse(file.exists())
    }
}
