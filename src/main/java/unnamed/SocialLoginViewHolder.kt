/*
 * Binds one social login button: it picks an icon drawable, sets an accessibility label from the
 * item's tag and wires a click handler. Clicks go through a throttle kept in the companion object,
 * so every holder shares one timestamp, and a click on any button within 1000 ms of the last
 * accepted one is dropped.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.calverex.smart.login.R

/**
 * 社交登录按钮VH
 */
class SocialLoginViewHolder(itemView: View) {
    private val textView = itemView.findViewById<TextView>(ButtonIds.text)
    private val iconView = itemView.findViewById<ImageView>(ButtonIds.icon)


    fun bind(item: SocialLoginItem, listener: View.OnClickListener?) {
        // A null result leaves whatever image the view already shows.
        getSocialIconRes(item.tag, item.defaultIcon)?.let {
            iconView?.setImageResource(it)
        }
        val context = iconView?.context
        // Only five tags get a label; every other tag, including social_twitter, which does have
        // an icon, gets an empty description.
        iconView?.contentDescription = when (item.tag) {
            "social_wechat" -> context?.getString(LoginStrings.wechat)
            "social_google" -> context?.getString(LoginStrings.google)
            "social_qq" -> context?.getString(LoginStrings.qq)
            "social_facebook" -> context?.getString(LoginStrings.facebook)
            "social_line" -> context?.getString(LoginStrings.login_line)
            else -> ""
        }
        iconView?.setOnClickListener {
            onThrottledClick(listener,it)
        }
        iconView?.applyClickEffect()
    }

    companion object {
        /** 上次点击时间 */
        @Volatile
        private var lastClickTime = 0L
        private fun onThrottledClick(listener: View.OnClickListener?, view: View) {
            val now = System.currentTimeMillis()
            // The check and the update run under one lock, so two near-simultaneous clicks cannot
            // both pass. For example, with the last click at 5000, a click at 5600 is dropped,
            // while one at 6000 passes and becomes the new mark.
            synchronized(SocialLoginViewHolder::class.java) {
                if (now - lastClickTime < 1000) {
                    return
                }
                lastClickTime = now
            };
            listener?.onClick(view)
        }
    }

    /**
     * 获取样式规范中的社交图标
     */
    @DrawableRes
    private fun getSocialIconRes(tag: String?, @DrawableRes defaultIcon: Int?): Int? {
        val loginState = LoginState
        val isNDomain = loginState.entryType == LoginEntryType.LOGIN2 || loginState.entryType == LoginEntryType.LOGIN3
        // Outside the LOGIN2 and LOGIN3 entry types, or when there is no tag, the caller's default
        // icon is returned unchanged.
        if (isNDomain.not() || tag.isNullOrEmpty()) return defaultIcon
        return when (tag) {
            "social_wechat" -> R.drawable.login_signup_weixin
            "social_google" -> R.drawable.login_signup_google
            "social_qq" -> R.drawable.login_signup_qq
            "social_facebook" -> R.drawable.login_signup_facebook
            "social_twitter" -> R.drawable.login_signup_twitter
            "social_line" -> R.drawable.login_signup_line
            else -> defaultIcon
        }

    }
}
