/*
 * Keeps one process-wide list of frequent products, fetched through FrequentProductBusiness and
 * capped at 30, and delivers it to callbacks. loadProducts starts the fetch, and success and
 * failure both end in publishProducts, which stores the list, marks it loaded and drains the
 * queued observers. addObserver either calls back at once with the stored list or queues the
 * callback until the next publish. reset clears everything, so later observers wait for a new
 * load.
 */
package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

/**
 * 常用产品列表的全局缓存
 */
object FrequentProductCache {

    private var products: List<FrequentProduct> = emptyList()
    private var loaded = false

    /** 加载过程中到达的 observer，加载完成后统一回调 */
    private val observers = ArrayList<(List<FrequentProduct>) -> Unit>()

    private val lock = Any()

    private val api = FrequentProductBusiness()

    private fun publishProducts(list: List<FrequentProduct>) {
        // The stored list is always capped at 30, whatever limit loadProducts passed; 45 results
        // keep the first 30.
        val limited = list.take(30)
        val notify = synchronized(lock) {
            products = limited
            loaded = true
            // Snapshot and clear under the lock, so each queued observer fires once and callbacks
            // run without holding the lock.
            observers.toList().also { observers.clear() }
        }
        notify.forEach { observer ->
            observer.invoke(limited)
        }
    }

    /**
     * 拉取常用产品列表并缓存。
     * 失败时以空列表通知，业务层按空列表处理。
     */
    fun loadProducts(limit: Int = 30) {
        api.fetchFrequentProducts(
            limit,
            object : Business.ResultListener<ArrayList<FrequentProduct>> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<FrequentProduct>?,
                    apiName: String?
                ) {
                    val result = bizResult?.take(30).orEmpty()
                    AppLogger.e("list success, size=${result.size}, pids=${result.mapNotNull { it.productId }}", "FrequentProductApi")
                    publishProducts(result)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<FrequentProduct>?,
                    apiName: String?
                ) {
                    AppLogger.e("list failed, code=${bizResponse?.errorCode}, msg=${bizResponse?.errorMsg}", "FrequentProductApi")
                    // Publishing an empty list on failure still marks the cache loaded and
                    // releases every waiting observer.
                    publishProducts(emptyList())
                }
            }
        )
    }

    /**
     * 添加数据变化回调：已加载则立即回调，否则等加载完成后回调。
     */
    fun addObserver(observer: (List<FrequentProduct>) -> Unit) {
        val current: List<FrequentProduct>? = synchronized(lock) {
            // Checking loaded and enqueuing under one lock means an observer cannot slip in
            // between a publish's store and drain and be left waiting.
            if (loaded) products else {
                observers.add(observer)
                null
            }
        }
        if (current != null) observer(current)
    }

    fun reset() {
        synchronized(lock) {
            products = emptyList()
            loaded = false
            observers.clear()
        }
    }
}
