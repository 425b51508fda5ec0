/*
 * Shows a centered, non-cancelable dialog whose title, description and confirm label come from the
 * mini app's language strings, and tapping confirm reports true through the inherited result
 * callback and closes it. The constructor inflates the layout, binds the three text views and
 * loads the localized texts in that order, so the public setters only take effect after
 * construction and overwrite those defaults.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

class AbandonDialog(
    context: Context,
    miniApp: MiniApp,
    private val miniAppInfo: MiniAppInfo
) : BaseDialog(context, miniApp) {

    companion object {
        /**
         * Width in dp, converted to pixels in show(); the height wraps the content.
         */
        private const val WIDTH = 300f // dp
    }

    private var titleView: TextView? = null
    private var contentView: TextView? = null

    private var confirmButton: TextView? = null

    init {
        setupView(context)
    }

    @SuppressLint("InflateParams")
    private fun setupView(context: Context) {
        val view = LayoutInflater.from(context).inflate(LayoutIds2.dialog_abandon, null)
        setContentView(view)

        titleView = view.findViewById(IdRes4.tv_title)
        contentView = view.findViewById(IdRes4.tv_content)
        confirmButton = view.findViewById(IdRes4.tv_confirm)

        // Only the confirm view gets this listener, so title and content taps never reach onClick.
        confirmButton?.setOnClickListener(this)
        loadLocalizedTexts()
    }

    private fun loadLocalizedTexts() {
        setTitleText(AppContext.getLangStringByKey(miniApp, "MINI_PLATFORM_ABANDON_DIALOG_TITLE"))
        setContentText(AppContext.getLangStringByKey(miniApp, "MINI_PLATFORM_ABANDON_DIALOG_DESC"))
        setConfirmText(AppContext.getLangStringByKey(miniApp, "MINI_PLATFORM_ABANDON_DIALOG_CONFIRM"))
    }

    fun setTitleText(title: String) {
        titleView?.text = title
    }

    fun setContentText(content: String) {
        contentView?.text = content
    }

    fun setConfirmText(content: String) {
        confirmButton?.text = content
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // super.onClick has already run for every click; only the confirm id reports true and
        // dismisses.
        if (view.id == IdRes4.tv_confirm) {
            resultCallback?.onResult(true)
            dismiss()
        }
    }

    override fun show() {
        // Attributes must be applied before super.show(); if there is no window, this block is
        // skipped and the dialog keeps its default size and position.
        window?.let { window ->
            val layoutParams = window.attributes ?: WindowManager.LayoutParams()
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = DimensionConverter.dpToPx(context, WIDTH)
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            window.attributes = layoutParams
        }

        // Back presses and outside taps cannot close it, so within this class only confirm
        // dismisses it.
        setCancelable(false)
        super.show()
    }
}
