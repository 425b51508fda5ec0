/*
 * Keeps first-render seed JSON objects on disk, one "<key>.json" file per identity key, plus an
 * in-memory copy of the last key looked up or written. save serializes on the caller thread and
 * passes the file write to a single daemon IO thread. load checks the memory entry before reading
 * the file, and it caches the result even when nothing is found. clear raises a generation counter
 * and queues a directory delete on the same thread, so writes queued before it find a changed
 * generation and drop themselves.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * 首次渲染 seed 的持久化缓存：按 [SelfRenderSeedIdentity] 的 key 落盘，
 * 同时常驻进程内存；写盘在 IO 线程异步完成。
 */
internal object SeedCache {

    @Volatile
    private var lastKey: String? = null

    @Volatile
    private var lastSeed: JSONObject? = null

    /**
     * One worker thread runs writes and deletes strictly in the order they were submitted, which
     * the generation check in writeSeedFile relies on.
     */
    private val ioExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "selfrender-seed-io").apply { isDaemon = true }
    }

    private val generation = AtomicInteger(0)

    // -------------------------------------------------------------------------

    /**
     * 保存 seed。写盘走 IO 线程池；同时刷新 [lastKey]/[lastSeed]，命中时可跳过读盘。
     *
     * 写盘前先校验 [generation] 世代号：若 [clear] 已递增，说明 seed 在途 clear 的“已删除”之后才
     * 落盘，这里直接丢弃，绝不让已删除的 seed 在下次冷启动被命中。
     *
     * 线程安全：可主线程保存，不阻塞。
     *
     * @param seed 首次渲染回调的 seed；为空或 identity 无法生成 key 时直接丢弃
     * @param identity 构造 [computeSeed] 用的 identity；正常与命中时同一对象，key 必须一致
     */
    fun save(seed: JSONObject?, identity: SelfRenderSeedIdentity?) {
        if (seed == null || seed.isEmpty()) {
            return
        }
        val key = identity?.computeSeed()
        if (key == null) {
            return
        }

        val text = try {
            seed.toJSONString()
        } catch (t: Throwable) {
            return
        }

        // The generation is read on the caller thread, so a save issued after clear captures the
        // new value and still writes.
        val gen = generation.get()
        ioExecutor.execute { writeSeedFile(gen, key, text, seed) }
    }

    private fun writeSeedFile(gen: Int, key: String, text: String, seed: JSONObject) {
        // Example: save captures 3, then clear makes it 4 before the task runs, so 4 != 3 and
        // nothing is written.
        if (generation.get() != gen) {
            StringBuilder().append("[seed] save dropped (cleared while in flight) key=").append(key)
            return
        }
        runCatching {
            val dir = getSeedDirectory() ?: return
            if (!dir.isDirectory) dir.mkdirs()

            val f = File(dir, "$key.json")
            // 原子写：先写 .tmp 再 rename，避免半文件命中被 readText 行为异常
            val tmp = File(dir, "$key.json.tmp")
            tmp.writeText(text)
            // If the rename onto the target fails, the target is deleted and the rename is tried
            // once more.
            if (!tmp.renameTo(f)) {
                f.delete()
                tmp.renameTo(f)
            }
            // The memory entry changes only after the file is in place, so the next load returns
            // what was just written.
            synchronized(this) {
                if (generation.get() != gen) return
                lastKey = key
                lastSeed = seed
            }
            StringBuilder().append("[seed] saved ").append(text.length).append(" bytes key=").append(key)
        }
    }

    /**
     * 加载 seed。先读内存（同 key 命中），再读磁盘。
     *
     * 快速路径：identity 同 key 直接返回内存值；磁盘有则读文件并填充内存。
     *
     * @param identity 与 [save] 对称构造；为 null 或 computeSeed 为 null 时 return null
     * @return 命中返回 JSONObject；未命中 null。单文件损坏会 delete 后返回 null
     */
    fun load(identity: SelfRenderSeedIdentity?): JSONObject? {
        val key = identity?.computeSeed() ?: return null
        // A matching key returns the memory value even when it is null, so a recorded miss skips
        // the disk.
        synchronized(this) {
            if (lastKey == key) {
                val v = lastSeed
                StringBuilder().append("[seed] lookup ").append(if (v != null) "HIT" else "MISS").append(" (memory) key=")
                    .append(key)
                return v
            }
        }
        val startMs = System.currentTimeMillis()
        val v = readSeedFile(key)
        // The memory entry is set for this key whether the read found a seed or not.
        synchronized(this) {
            lastKey = key
            lastSeed = v
        }
        val costMs = System.currentTimeMillis() - startMs
        StringBuilder().append("[seed] lookup ").append(if (v != null) "HIT" else "MISS").append(" (disk, ")
            .append(costMs).append("ms) key=").append(key)
        return v
    }

    /**
     * 删除自渲染 seed 的全部持久化缓存并清空内存缓存：
     * 递增 [generation]，使在途的 [save] 写盘任务在落盘前被丢弃，防止把刚删的 seed 写回。
     */
    fun clear() {
        synchronized(this) {
            generation.incrementAndGet()
            lastKey = null
            lastSeed = null
        }
        ioExecutor.execute { deleteCacheDirectory() }
    }

    private fun deleteCacheDirectory() {
        runCatching {
            val dir = getSeedDirectory()?.takeIf { it.isDirectory }
            dir?.deleteRecursively()
        }
    }

    // -------------------------------------------------------------------------

    private fun getSeedDirectory(): File? {
        val context = AppContext.getContext() ?: return null
        return File(context.cacheDir, "miniapp_selfrender_seed")
    }

    private fun getSeedFile(key: String): File? {
        val dir = getSeedDirectory() ?: return null
        return File(dir, "$key.json")
    }

    private fun readSeedFile(key: String): JSONObject? {
        val f = getSeedFile(key) ?: return null
        if (!f.isFile) return null
        return try {
            val text = f.readText()
            // 空文件视作未命中
            if (text.isEmpty()) null else JSON.parseObject(text)
        } catch (t: Throwable) {
            StringBuilder().append("[seed] decode failed, dropping: ").append(f.name)
            runCatching { f.delete() }
            null
        }
    }
}
