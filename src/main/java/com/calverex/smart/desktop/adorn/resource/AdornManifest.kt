/*
 * The manifest.json of an unpacked adorn bundle: its version and the frame images (paths relative
 * to the bundle's folder) with their durations.
 */
package com.calverex.smart.desktop.adorn.resource

import com.alibaba.fastjson.JSON
import java.io.File

class AdornManifest(
    val version: Int?,
    val frames: List<String>,
    val frameDurationsMs: List<Long>,
) {
    companion object {
        /** Reads dir/manifest.json; null when it is missing or unreadable. */
        fun load(dir: File): AdornManifest? = runCatching {
            val json = JSON.parseObject(File(dir, "manifest.json").readText())
            AdornManifest(
                json.getInteger("version"),
                json.getJSONArray("frames")?.toJavaList(String::class.java).orEmpty(),
                json.getJSONArray("frameDurationsMs")?.toJavaList(Long::class.javaObjectType).orEmpty(),
            )
        }.getOrNull()
    }
}
