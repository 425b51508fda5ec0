/*
 * Which sticker effect the camera overlays for each confirmed gesture: one entry per gesture that
 * has a native code, named after the gesture, with the folder that the effects are read from.
 */
package unnamed

class StickerConfig(val stickerDir: String, val stickers: List<Sticker>) {
    class Sticker(val gesture: Int, val name: String)

    companion object {
        @JvmStatic
        fun get(): StickerConfig = StickerConfig(
            StickerJsonUtil.stickerDir(),
            GestureType.values().filter { it.cppCode != -1 }.map { Sticker(it.cppCode, it.label) }
        )
    }
}
