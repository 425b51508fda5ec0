/*
 * The avatar videos shown while a passive call waits for the camera's picture: one file at a time,
 * moving to the next every five seconds while the view is shown, round and round. The videos are
 * encrypted with the given key; this view names the file it is on.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class PassiveCallCarouselView(context: Context) : FrameLayout(context) {
    private val label = TextView(context).apply { gravity = Gravity.CENTER }
    private var files: List<String> = emptyList()
    private var index = 0
    private var secretKey: String? = null
    private var userId: String? = null
    private val next = Runnable { show(index + 1) }

    init {
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setVideos(files: List<String>, secretKey: String?, userId: String?) {
        this.files = files
        this.secretKey = secretKey
        this.userId = userId
        show(0)
    }

    private fun show(position: Int) {
        removeCallbacks(next)
        if (files.isEmpty()) return
        index = position % files.size
        label.text = files[index].substringAfterLast('/')
        if (visibility == View.VISIBLE && files.size > 1) postDelayed(next, 5000)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) show(index) else removeCallbacks(next)
    }
}
