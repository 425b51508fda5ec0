/*
 * Reads a TrueType/OpenType font stream and returns its family name (name ID 1) from the name
 * table. It returns null when there is no name table or no usable record. The whole stream is
 * first buffered into memory. A mark at byte zero then lets seekToOffset jump to absolute offsets.
 * Candidate records are tried in order: Windows English first, then other Windows, then Macintosh,
 * then the rest.
 */
package unnamed

import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.InputStream

fun InputStream.readFontName(): String? {
    val fontData = this.readBytes()
    val byteStream = ByteArrayInputStream(fontData)
    val dataStream = DataInputStream(byteStream)
    // The mark sits at the file start, with a read limit covering every byte, so each later reset
    // returns there.
    dataStream.mark(fontData.size)

    // 1. 跳过TTF头部
    val sfntVersion = dataStream.readUInt32()
    // Only numTables is used. The other fields are read just to move past the 12-byte offset
    // table.
    val numTables = dataStream.readUInt16()
    val searchRange = dataStream.readUInt16()
    val entrySelector = dataStream.readUInt16()
    val rangeShift = dataStream.readUInt16()

    var nameTableOffset: Int = -1

    val buffer1: ByteArray = ByteArray(4)
    // 2. 遍历表目录
    repeat(numTables) {
        // Each directory entry is 16 bytes: a 4-byte tag, then checksum, offset and length. Only
        // the offset of the name tag is kept.
        dataStream.readFully(buffer1)
        val tableType = String(buffer1)
        val checksum = dataStream.readUInt32()
        val offset = dataStream.readUInt32()
        val length = dataStream.readUInt32()

        if (tableType == "name") {
            nameTableOffset = offset.toInt()
        }
    }

    if (nameTableOffset < 0) {
        // 没有名称表
        return null
    }

    // 3. 跳转到名称表
    seekToOffset(dataStream, nameTableOffset)

    // 4. 读取名称表头部
    val format = dataStream.readUInt16()
    val count = dataStream.readUInt16()
    // stringOffset counts from the start of the name table. So a record's text begins at
    // nameTableOffset + stringOffset + record.offset.
    val stringOffset = dataStream.readUInt16()

    // 一个名称记录
    data class NameRecord(
        val platformID: Int,
        val encodingID: Int,
        val languageID: Int,
        val nameID: Int,
        val length: Int,
        val offset: Int
    )

    // 5. 读取名称记录
    val nameRecords = mutableListOf<NameRecord>()
    // Records follow the 6-byte header directly, at 12 bytes each. All of them are read before the
    // loop below starts seeking.
    repeat(count) {
        val record = NameRecord(
            platformID = dataStream.readUInt16(),
            encodingID = dataStream.readUInt16(),
            languageID = dataStream.readUInt16(),
            nameID = dataStream.readUInt16(),
            length = dataStream.readUInt16(),
            offset = dataStream.readUInt16()
        )
        nameRecords.add(record)
    }

    // 6. 查找 nameID=1 的名称记录，优先级：PlatformID=3(Windows)，Language=0x0409(英语)
    nameRecords
        .filter { it.nameID == 1 }
        .sortedWith { a, b ->
            // 优先选择 Windows平台 + 英语
            val aPriority = when {
                // A Windows record in language 0x0409 ranks 0 and a Macintosh record ranks 2, so
                // the Windows one is tried first. The sort is stable, so records of equal rank
                // keep their table order.
                a.platformID == 3 && a.languageID == 0x0409 -> 0
                a.platformID == 3 -> 1
                a.platformID == 1 -> 2
                else -> 3
            }
            val bPriority = when {
                b.platformID == 3 && b.languageID == 0x0409 -> 0
                b.platformID == 3 -> 1
                b.platformID == 1 -> 2
                else -> 3
            }
            aPriority.compareTo(bPriority)
        }
        .forEach { record ->
            val strData = ByteArray(record.length)
            // 定位到字符串存储区
            seekToOffset(dataStream, nameTableOffset + stringOffset + record.offset)
            dataStream.readFully(strData)

            // Other platforms give null and are skipped. A blank decoded string also moves on to
            // the next candidate.
            val candidate = when (record.platformID) {
                1 -> String(strData, Charsets.US_ASCII) // macOS
                3 -> String(strData, Charsets.UTF_16BE)      // Windows, 使用UTF-16BE编码
                else -> null
            }
            if (!candidate.isNullOrBlank()) {
                return candidate
            }
        }

    return null
}

// 辅助方法：读取 16位无符号整数
private fun DataInputStream.readUInt16(): Int {
    return readUnsignedShort()
}

// 辅助方法：读取 32位无符号整数
private fun DataInputStream.readUInt32(): Long {
    // Masks the signed int to 32 bits. For example, a raw -1 becomes 4294967295.
    return readInt().toLong() and 0xFFFFFFFFL
}

// 辅助方法：定位字节流到指定偏移
private fun seekToOffset(stream: DataInputStream, offset: Int) {
    // After reset, the offset counts from byte zero. skipBytes may skip fewer bytes if the data
    // ends early.
    stream.reset()
    stream.skipBytes(offset)
}
