/*
 * Computes sizes for power-of-two hash tables: capacityFor turns an element count and load factor
 * into a slot count, computeThreshold gives the fill limit for a size, growCapacity doubles a
 * size, and mixHash spreads long keys into int hashes.
 */
package unnamed

import java.util.Locale

object TableCapacity {

    fun capacityFor(elements: Int, loadFactor: Double): Int {

        // Example: 10 elements at load factor 0.75 need ceil(13.33) = 14 slots, which round up to
        // 16.
        val needed = Math.ceil(elements / loadFactor).toLong()
        // At least 4 slots, always a power of two, and never completely full
        val capacity = Math.max(4L, nextPowerOfTwo(if (needed == elements.toLong()) needed + 1 else needed))
        // 1 shl 30 is the largest power-of-two array size that fits an Int
        if (capacity > (1 shl 30)) {
            throw RuntimeException(
                String.format(Locale.ROOT,
                    "Maximum array size exceeded for this load factor (elements: %d, load factor: %f)",
                    elements, loadFactor))
        } else return capacity.toInt()
    }

    fun computeThreshold(arraySize: Int, loadFactor: Double): Int {

        // Capping at arraySize - 1 keeps at least one slot free; 16 slots at 0.75 give a threshold
        // of 12.
        return Math.min(arraySize - 1, Math.ceil(arraySize * loadFactor).toInt())
    }

    fun nextPowerOfTwo(input: Long): Long {

        // Spread the highest set bit of (input - 1) into every lower bit, then add one
        var value = input
        // Decrementing first makes an exact power of two map to itself: 16 stays 16, while 14
        // becomes 16.
        value--
        value = value or (value shr 1)
        value = value or (value shr 2)
        value = value or (value shr 4)
        value = value or (value shr 8)
        value = value or (value shr 16)
        value = value or (value shr 32)
        value++

        return value
    }

    fun growCapacity(arraySize: Int, elements: Int, loadFactor: Double): Int {

        // Doubling keeps the size a power of two; at 1 shl 30 a doubled size no longer fits an
        // Int, so it throws instead.
        return if (arraySize != (1 shl 30)) arraySize shl 1 else throw RuntimeException(
            String.format(Locale.ROOT,
                "Maximum array size exceeded for this load factor (elements: %d, load factor: %f)",
                elements,
                loadFactor))
    }

    fun mixHash(key: Long): Int {

        // Multiplicative mixing, then fold the high half into the low half
        val mixed = key * -7046029254386353131L
        return (mixed xor (mixed ushr 32)).toInt()
    }
}
