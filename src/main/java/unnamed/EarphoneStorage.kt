/*
 * Resolves the earphone feature's directories inside the app's private files directory, creating
 * them on demand, and reads a timestamp from the relation service.
 */
package unnamed

import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.commonbiz.relation.api.IRelationService

import java.io.File

/**
 * App私有目录
 */
val earphoneDir: File?
    get() {
        val dir =
            File(ServiceLocator.getApplication().filesDir, "earphone")
        // Returns null only when the directory is absent and `mkdirs` fails.
        if (dir.exists() || dir.mkdirs()) {
            return dir
        } else {
            return null
        }
    }

fun getTtsRecordDir(recordId: String): File? {
    // If `earphoneDir` is null, `File(null, "tts")` becomes the relative path "tts".
    var ttsDir = File(earphoneDir, "tts")
    if (!ttsDir.exists()) {
        ttsDir.mkdirs()
    }
    var recordDir = File(ttsDir, recordId)
    if (!recordDir.exists()) {
        recordDir.mkdirs()
    }
    // The path is returned whether or not `mkdirs` succeeded.
    return recordDir;
}

/**
 * 获取关系服务的时间戳
 */
val relationTime: Long
    get() {
        val iService: IRelationService? =
            ServiceLocator.getService(AbsRelationService::class.java.getName()) as AbsRelationService?
        return if (iService != null) iService.M1() else 0L
    }
