/*
 * Converts between Long values and little-endian byte arrays, and picks the smallest width of 1,
 * 2, 4 or 8 bytes for a value. The width functions return a Short, matching the numBytes parameter
 * of the encoders.
 */
package unnamed

/**
 * 字节数组转long，假定字节数组是小端序的
 */
fun ByteArray.bytesToLong(isSigned: Boolean = false): Long {
    var result = 0L
    // Walks from the last, most significant byte down to byte 0, shifting left each step, so
    // [0x34, 0x12] gives 0x1234.
    for (i in lastIndex downTo 0) {
        result = result shl 8
        // Only the top byte keeps its sign when isSigned is set, so [0xFF] gives -1 signed and 255
        // unsigned.
        val b = if (i == lastIndex && isSigned)
            get(i).toLong()
        else
            get(i).toLong() and 0xFF
        result = result or b
    }
    return result
}

/**
 * 参数为一个数字，返回以有符号数表示该数字需要的字节数（1、2、4或8）
 */
fun signedByteCount(value: Long): Short {
    return when {
        value in Byte.MIN_VALUE..Byte.MAX_VALUE -> 1
        value in Short.MIN_VALUE..Short.MAX_VALUE -> 2
        value in Int.MIN_VALUE..Int.MAX_VALUE -> 4
        else -> 8
    }
}

/**
 * 无符号数字节数，即返回该无符号数字占用的字节数，如果超过一个字节的最大值，用两个字节表示，两个字节的最大值用四个字节表示
 */
fun unsignedByteCount(value: Long): Short {
    return when {
        // Comparing as ULong turns negatives into huge values, so any negative input yields 8.
        value.toULong() <= UByte.MAX_VALUE.toULong() -> 1
        value.toULong() <= UShort.MAX_VALUE.toULong() -> 2
        value.toULong() <= UInt.MAX_VALUE.toULong() -> 4
        else -> 8
    }
}

/**
 * 将一个数字解释为numBytes个字节的序列，返回该序列（小端序）
 */
private fun longToBytes(number: Long, numBytes: Short): ByteArray {
    val b = ByteArray(numBytes.toInt())
    for (i in 0..<numBytes) {
        // Byte i takes bits 8i to 8i+7, and higher bytes beyond numBytes are dropped, so 0x1234
        // with numBytes 1 gives [0x34].
        b[i] = (number shr i * 8).toByte()
    }
    return b
}

/**
 * 数字转字节，将一个数字按long解释为numBytes个字节
 */
fun Number.numberToBytes(numBytes: Short): ByteArray {
    return longToBytes(this.toLong(), numBytes)
}

/**
 * 数字转字节，将一个无符号4字节数字解释为numBytes个字节
 */
fun Int.intToBytes(numBytes: Short): ByteArray {
    // Masking stops sign extension, so -1 with numBytes 8 gives four 0xFF bytes and then four zero
    // bytes.
    return longToBytes(toLong() and 0xFFFFFFFFL, numBytes)
}

/**
 * 短整型转字节，将一个无符号2字节数字解释为numBytes个字节
 */
fun Short.shortToBytes(numBytes: Short): ByteArray {
    return longToBytes(toLong() and 0xFFFFL, numBytes)
}

fun Byte.byteToBinary(): String {
    // Masking keeps negatives to 8 digits and leading zeros are dropped, so -1 gives "11111111"
    // and 5 gives "101".
    return Integer.toBinaryString(this.toInt() and 0xFF)
}
