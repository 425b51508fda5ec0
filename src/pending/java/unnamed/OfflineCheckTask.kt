/*
 * Prepares a bundled offline mini-program package and then runs a list of offline tasks for the
 * requested mini-app, reporting the check as finished either way. doCheck launches a coroutine on
 * the main dispatcher and returns WAITING at once. The coroutine may decrypt the bundled asset,
 * which is a 16-byte IV followed by AES/CBC data, into a temp file under the storage root, and
 * then ask SmartApiFacade.isToolEnabled to unpack it into the offline directory. Next it reads
 * offline_info.json through loadOfflineJson, which also caches the bean, maps entry codes to app
 * ids, fills CodeConfigCache, and builds and executes tasks. Every exit from the coroutine calls
 * finishCheck.
 */
package unnamed

import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONReader
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.bean.CodeConfigInfo
import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import unnamed.CheckTask.Builder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 离线包相关检查处理
 */
class OfflineCheckTask : CheckTask() {
    /**
     * The returned WAITING is never the outcome: the result reaches the callback later, through
     * finishCheck inside the launched coroutine.
     */
    override fun doCheck(
        builder: Builder,
        callback: IGZLResultCallback<GZLCheckResult<Any>>?
    ): CheckOutcome {
        CoroutineLauncher.launch(ScopeFactory.create(DispatcherProvider.main())) {
            val isCacheLoaded = ConfigKVManagerProvider.get().isCacheLoaded()
            val targetDir = File(
                AppStorage.get().paths().rootDir()
            )
            // A null listFiles result, for example when the root is not a directory, counts as not
            // extracted, the same as an empty directory.
            val hasExtracted = targetDir.exists() && targetDir.isDirectory && targetDir.listFiles()?.isNotEmpty() == true
            // Extraction runs if the cache flag is false or the root is empty. For example, with a
            // loaded cache but an empty root, the package is extracted again.
            if (!isCacheLoaded || !hasExtracted) {
                val assets = SmartApiFacade.getApplication().assets
                // A missing asset becomes null instead of an exception, which leads to the "no
                // offline tar file" branch and an immediate finish.
                val inputStream: InputStream? = runCatching { assets.open("miniapp_offline") }.getOrNull()
                if (inputStream != null) {
                    try {
                        // The IV is read before readBytes, so the bytes passed to doFinal are the
                        // ciphertext alone.
                        val iv = ByteArray(16)
                        // 离线包资源前16个字节是iv
                        inputStream.read(iv)
                        val ivParameterSpec = IvParameterSpec(iv)
                        val desKey = "YOUR_16_BYTE_KEY".toByteArray(Charsets.UTF_8)
                        // SecretKeySpec takes the raw UTF-8 bytes, and AES needs 16, 24 or 32 of
                        // them. Otherwise init throws, and the catch below turns that into
                        // finishCheck.
                        val secretKey = SecretKeySpec(desKey, "AES")
                        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
                        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
                        Logger.debug(TAG, "start decrypt offline tar file")
                        // The whole remaining stream is decrypted in memory. A wrong key or
                        // corrupt padding throws here and ends the check through the catch.
                        val decryptedData = cipher.doFinal(inputStream.readBytes())
                        Logger.debug(TAG, "end decrypt offline tar file")

                        val zipFile = File(
                            AppStorage.get().paths().rootDir(),
                            "miniapp_offline_temp")
                        Logger.debug(TAG, "delete offline root dir")
                        // The root is cleared before the temp file is written because that file
                        // lives inside the root. The mkdirs call below recreates the parent the
                        // clear may have removed.
                        AppStorage.get().paths().clearRoot()

                        zipFile.parentFile?.mkdirs()
                        zipFile.createNewFile()
                        FileOutputStream(zipFile).use { outputStream ->
                            outputStream.write(decryptedData)
                        }

                        //是否解压成功
                        if (SmartApiFacade.isToolEnabled(
                                zipFile.path,
                                AppStorage.get().paths().offlineDir()
                            )
                        ) {
                            Logger.debug(TAG, "offline unzip success")
                            zipFile.delete()
                            // The unzipped flag is set only after a successful unpack, and the
                            // temp file is removed only on that path.
                            ConfigKVManagerProvider.get().setUnzipped(true)
                        } else {
                            Logger.debug(TAG, "offline unzip failed")
                            finishCheck(builder, callback)
                            return@launch
                        }
                    } catch (e: Exception) {
                        Logger.error(TAG, "offline can not write: ${e.message}")
                        finishCheck(builder, callback)
                        return@launch
                    } finally {
                        runCatching { inputStream.close() }
                    }
                } else {
                    Logger.debug(TAG, "no offline tar file")
                    finishCheck(builder, callback)
                    return@launch
                }
            }
            // The pair (isCacheLoaded, hasExtracted) was taken before extraction. With (false,
            // true) the package is extracted again and the check ends here without reading the
            // JSON. With (true, true) extraction is skipped and the JSON is read, and with an
            // empty root the JSON is read after extracting.
            if (!isCacheLoaded && hasExtracted) {
                finishCheck(builder, callback)
                return@launch
            }

            // A cached bean is used at once. The async reload only refreshes the cache through
            // saveInfo, and its return value is discarded.
            var offlineInfo = ConfigKVManagerProvider.get().cachedInfo()
            if (offlineInfo == null) {
                offlineInfo = loadOfflineJson()
            } else {
                CoroutineLauncher.async(this) {
                    loadOfflineJson()
                }
            }

            val miniprograms = offlineInfo?.miniprograms
            if (offlineInfo == null || miniprograms.isNullOrEmpty()) {
                // When there is no bean or the map is empty, finishCheck runs on the IO
                // dispatcher, the same as at the other late exits.
                CoroutineLauncher.withContext(DispatcherProvider.io()) { finishCheck(builder, callback) }
                return@launch
            } else {
                //entryCode要换成appid
                val entryCode = builder.miniApp?.entryCode
                if (!entryCode.isNullOrEmpty()) {
                    // A mapped entry code replaces the app id on the mini app before the
                    // containsKey lookup below reads builder.miniAppId.
                    val abtestAppId = offlineInfo.entrycodeMapping?.get(entryCode)
                    if (abtestAppId != null) {
                        builder.miniApp?.setAppId(abtestAppId)
                    }
                }
                if (miniprograms?.containsKey(builder.miniAppId) != true) {
                    CoroutineLauncher.withContext(DispatcherProvider.io()) { finishCheck(builder, callback) }
                    return@launch
                } else {
                    // 只有在json里存在这个appid才需要保存
                    offlineInfo.entrycodeMapping?.forEach { (entrycode, miniappId) ->
                        val map = CodeConfigCache.getAll()
                        // Existing cache entries are kept. For example, with the mapping {a→X,
                        // b→Y} and a already cached, only b is added, using the page path of
                        // miniprograms[Y], which may be null.
                        if (map?.get(entrycode) == null) {
                            val codeConfigInfo = CodeConfigInfo()
                            codeConfigInfo.miniprogramId = miniappId
                            codeConfigInfo.entranceCode = entrycode
                            codeConfigInfo.miniprogramPath = miniprograms[miniappId]?.miniprogram?.pagePath
                            CodeConfigCache.put(entrycode, codeConfigInfo)
                        }
                    }

                    // EntryCodeTask and MiniProgramTask always come first, and the id-specific
                    // tasks are appended after them.
                    val tasks = mutableListOf<OfflineTask>(
                        EntryCodeTask(offlineInfo),
                        MiniProgramTask(offlineInfo)
                    )

                    // Without a MiniApp only MatchedIdTask is added. Otherwise UnmatchedIdTask is
                    // added, then either the versioned or the plain task, and then a pair of tasks
                    // for each functional page.
                    if (hasNoMiniApp(builder)) {
                        tasks.add(MatchedIdTask(builder.miniAppId, offlineInfo))
                    } else {
                        tasks.add(UnmatchedIdTask(builder.miniAppId, offlineInfo))

                        if (isRuleMatched(builder)) {
                            tasks.add(VersionedIdTask(builder.miniAppId, offlineInfo, builder.productKey, builder.timestampMs))
                        } else {
                            tasks.add(PlainIdTask(builder.miniAppId, offlineInfo))
                        }

                        miniprograms[builder.miniAppId]?.miniprogram?.functionalPages?.apply {
                            forEach { (_, value) ->
                                val functionalAppId = if (!value.entryCode.isNullOrEmpty()) {
                                    offlineInfo.entrycodeMapping?.get(value.entryCode)
                                } else {
                                    value.appId
                                }
                                if (!functionalAppId.isNullOrEmpty()) {
                                    tasks.add(FunctionalPageTask(functionalAppId, offlineInfo))
                                    tasks.add(FunctionalPageAppIdTask(functionalAppId, offlineInfo))
                                }
                            }
                        }
                    }

                    //执行 task 并分发结果
                    try {
                        // Tasks run in list order. An OfflineTaskException stops the remaining
                        // tasks but still reaches finishCheck, while other exceptions are not
                        // caught here.
                        tasks.forEach {
                            it.execute()
                        }
                    } catch (e: OfflineTaskException) {
                        Logger.error(TAG, e.message)
                    }
                    CoroutineLauncher.withContext(DispatcherProvider.io()) { finishCheck(builder, callback) }
                    return@launch
                }
            }
        }
        return CheckOutcome.WAITING
    }

    /**
     * Returns null when the file is missing or unreadable (IOException) or cannot be parsed
     * (JSONException). Only a non-null bean is saved to the cache.
     */
    private fun loadOfflineJson(): GZLOfflineInfoBean? {
        try {
            val offlinePath = AppStorage.get().paths().offlineDir()
            val offlineJsonFile = File(offlinePath, "offline_info.json")
            offlineJsonFile.inputStream().reader(Charsets.UTF_8).use { reader ->
                val offlineInfo = JSONReader(reader).readObject(GZLOfflineInfoBean::class.java)
                if (offlineInfo != null) {
                    //加载到内存缓存
                    ConfigKVManagerProvider.get().saveInfo(offlineInfo)
                }
                return offlineInfo
            }
        } catch (e: IOException) {
            Logger.error(TAG, "io error : ${e.message}")
        } catch (e: JSONException) {
            Logger.warn(TAG, "error json")
        }
        return null
    }

    /**
     * 检查参数是否满足离线包规则
     *
     * @param checkBuilder 检测参数
     */
    private fun isRuleMatched(checkBuilder: Builder): Boolean {
        // The rule check depends only on the product id, the timestamp and the mini app's package
        // type, which is null when there is no MiniApp.
        return CheckRules.matches(checkBuilder.productId, checkBuilder.timestamp, checkBuilder.miniApp?.packageType)
    }

    /**
     * 检测参数中是否没有 MiniApp
     *
     * @param checkBuilder 检测参数
     */
    private fun hasNoMiniApp(checkBuilder: Builder): Boolean {
        return checkBuilder.miniApp == null
    }

    companion object {
        private const val TAG = "GZLOfflineManager"
    }
}
