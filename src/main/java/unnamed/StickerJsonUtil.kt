/*
 * Writes a sticker configuration as the JSON that the camera's native layer reads:
 * {"dir": folder, "stickers": [{"gesture": code, "name": name}, ...]}. init records the app's
 * sticker folder (files/sticker).
 */
package unnamed

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.io.File

object StickerJsonUtil {
    @Volatile
    private var dir: String = ""

    @JvmStatic
    fun init(context: Context) {
        dir = File(context.filesDir, "sticker").absolutePath
    }

    @JvmStatic
    fun stickerDir(): String = dir

    @JvmStatic
    fun toJson(config: StickerConfig): String {
        val stickers = JSONArray()
        for (sticker in config.stickers) {
            stickers.add(JSONObject(mapOf("gesture" to sticker.gesture, "name" to sticker.name)))
        }
        return JSONObject(mapOf("dir" to config.stickerDir, "stickers" to stickers)).toJSONString()
    }
}
