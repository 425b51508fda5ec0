/*
 * Keeps a local copy of banner entries and calls callback only when a newly pushed list differs
 * from it. emitBanners pushes lists into a stream whose emitter bindEmitter stores. The stream
 * debounces for 200 ms, so only the last list of a burst reaches applyUpdate, which compares it on
 * the main thread. The subscription is disposed when the lifecycle owner is destroyed.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.simpleDestroy
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class BannerUpdater(lifecycleOwner: LifecycleOwner, private val callback: () -> Unit) {

    private val bannerList: ArrayList<BannerEntry> = arrayListOf()
    private lateinit var emitter: Emitter<List<BannerEntry>>
    private val subscription: Disposable = Observable.create<List<BannerEntry>> {
        bindEmitter(it)
    }.debounce(200, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.trampoline())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            applyUpdate(it)
        }

    init {
        lifecycleOwner.simpleDestroy(subscription::dispose)
    }

    private fun bindEmitter(emitter: ObservableEmitter<List<BannerEntry>>) {
        this.emitter = emitter
    }

    private fun applyUpdate(list: List<BannerEntry>) {
        // A size change alone replaces the list, while two empty lists never trigger the callback.
        if (list.size != bannerList.size) {
            L.i(TAG, "different size(${bannerList.size} => ${list.size}), notify update")
            replaceBanners(list)
            return
        }

        // Lists of the same size are compared position by position. The first entry that differs
        // in id or content replaces the whole list, for example when the second of three entries
        // changes.
        list.forEachIndexed { index, data ->
            val localData: BannerEntry = bannerList[index]
            if (!(data.sameId(localData) && data.sameContent(localData))) {
                L.i(TAG, "different content, notify update")
                replaceBanners(list)
                return
            }
        }
    }

    private fun replaceBanners(dataList: List<BannerEntry>) {
        bannerList.clear()
        // The entries are copied into the local list, so later changes to the passed list object
        // do not alter it.
        bannerList.addAll(dataList)
        callback()
    }

    fun getBannerList(): List<BannerEntry> {
        synchronized(bannerList) {
            return bannerList
        }
    }

    fun emitBanners(list: List<BannerEntry>) {
        try {
            // Any exception thrown while pushing into the emitter is printed and swallowed, so
            // callers never see it.
            emitter.onNext(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "BannerUpdater2"
    }
}
