/*
 * Names of the social login services, read out for their buttons.
 */
package unnamed

import com.calverex.smart.login.R

object LoginStrings {
    val wechat = R.string.login_social_wechat
    val google = R.string.login_social_google
    val qq = R.string.login_social_qq
    val facebook = R.string.login_social_facebook
    val login_line = R.string.login_social_line
}
