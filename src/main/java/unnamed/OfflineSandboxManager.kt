/*
 * Keeps one shared manager for the offline mini-app sandbox folder, which is built under a base
 * directory. The folder is created on each access and deleted on clear. The first call to create
 * fixes baseDirPath, and every later call returns that same instance and ignores its own argument.
 * getOfflineDir is built on getSandboxDir, so asking for the offline path also makes sure the
 * sandbox folder exists.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.sandbox.IGZLOfflineSandboxManager
import java.io.File

/**
 * 离线沙盒管理器
 */
class OfflineSandboxManager private constructor(
    /** 沙盒根目录 */
    private val baseDirPath: String
) : IGZLOfflineSandboxManager {

    companion object {

        @Volatile
        private var instance: OfflineSandboxManager? = null

        /**
         * 获取现有实例，如果不存在则创建新实例
         *
         * @param baseDirPath 沙盒根目录路径
         * @return OfflineSandboxManager 实例
         */
        @JvmStatic
        fun create(baseDirPath: String): OfflineSandboxManager {
            // Double-checked locking: the volatile field is read once outside the lock and once
            // inside, so at most one instance is ever built.
            var local = instance
            if (local == null) {
                synchronized(this) {
                    local = instance
                    if (local == null) {
                        local = OfflineSandboxManager(baseDirPath)
                        instance = local
                    }
                }
            }
            return local!!
        }

    }

    override fun getSandboxDir(): String {
        // No separator is inserted, so a base of "/data/files/" gives "/data/files/MiniOffline".
        val sandboxDirPath = baseDirPath + "MiniOffline"
        FileUtils2.createDir(sandboxDirPath)
        return sandboxDirPath
    }

    override fun getOfflineDir(): String {
        val filePath = getSandboxDir() + File.separator + "miniapp_offline"
        return filePath
    }

    override fun clearOfflineFiles() {
        val sandboxDirPath = File(getSandboxDir())
        // getSandboxDir creates the folder first, so clearing a missing sandbox creates it and
        // then deletes it.
        FileUtils2.delete(sandboxDirPath)
    }
}
