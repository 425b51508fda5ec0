/*
 * Holds a fixed table of stream type names and a helper that turns a rotation angle into an index.
 * The table is built once when the file's top-level properties are initialized, and getStreamTypes
 * hands out that same instance every time.
 */
package unnamed

// Stream type names mapped to their bit flags.
private val streamTypes: Map<String, Int> = run {
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    // Values 1 through 32 are distinct powers of two, each a single bit, so those six can be
    // combined with or and tested with and. audio is listed last with a much larger value.
    mapOf(
        "ss" to 1,
        "normal" to 2,
        "hd" to 4,
        "ud" to 8,
        "ssp" to 16,
        "auto" to 32,
        "audio" to 65535
    )
}

/**
 * Returns the shared read-only map. Because it comes from mapOf, iteration follows declaration
 * order, from ss to audio.
 */
fun getStreamTypes(): Map<String, Int> {
    return streamTypes
}

// Maps a rotation in degrees (0, 90, 180, 270) to its quarter-turn index, or null for any other value.
fun Int.rotationToIndex(): Int? {
    // Only exact matches count: 270 gives 3, while -90, 360 or 45 give null because no
    // normalization is done.
    val index = if (this == 0) 0 else if (this == 90) 1 else if (this == 180) 2 else if (this != 270) null else 3
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    return index
}
