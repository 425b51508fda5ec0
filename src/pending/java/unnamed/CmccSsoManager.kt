/*
 * Wraps one shared GenAuthnHelper to read the network type, fetch the device's phone info, open
 * the login authorization page and style that page. The helper is created once when the singleton
 * is built, so every public method calls it null-safely and does nothing if it is missing. SDK
 * callbacks go to private companion functions that check the request code, parse the JSON with
 * fastjson into a bean and pass a true/false outcome to the caller's listener. The theme from
 * applyThemeConfig and the page-in listener from loginAuth stay on the shared helper until
 * clearAuthTheme removes them.
 */
package unnamed

import android.content.Context
import com.alibaba.fastjson.JSON
import com.cmic.gen.sdk.auth.GenAuthnHelper
import com.cmic.gen.sdk.auth.GenTokenListener
import com.cmic.gen.sdk.view.GenAuthThemeConfig
import com.cmic.gen.sdk.view.GenLoginClickListener
import com.calverex.smart.cmccsso.api.CmccGetPhoneInfoListener
import com.calverex.smart.cmccsso.api.CmccGetTokenListener
import com.calverex.smart.cmccsso.bean.AuthThemeConfig
import com.calverex.smart.cmccsso.bean.LoginAuthBean
import com.calverex.smart.cmccsso.bean.NetworkTypeBean
import com.calverex.smart.cmccsso.bean.PhoneInfoBean
import org.json.JSONException
import org.json.JSONObject

class CmccSsoManager {

    /**
     * Request codes sent with each SDK call and checked again in the result handlers, so a
     * callback carrying any other code reaches no listener.
     */
    private val phoneInfoRequestCode = 1111
    private val loginRequestCode = 3333
    private val logTag = "CmccSsoManager"

    /**
     * Nullable so that every use can be a safe call; it is only assigned in init.
     */
    private var authHelper : GenAuthnHelper? = null

    private object Holder {
        /**
         * With SYNCHRONIZED, concurrent first calls to getInstance build only one manager, so init
         * and its timeout setup run once.
         */
        val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CmccSsoManager()
        }
    }

    companion object {
        fun getInstance() = getLazyInstance().value

        private fun getLazyInstance() = Holder.lazyInstance

        private fun onPhoneInfoResult(
            manager: CmccSsoManager,
            cmccLoginListener: CmccGetPhoneInfoListener,
            requestCode: Int,
            jsonObject: JSONObject,
        ) {
            // A callback with any request code other than phoneInfoRequestCode is dropped without
            // notifying the listener.
            if (requestCode == manager.phoneInfoRequestCode) {
                // The org.json object is turned into a string so fastjson can map it onto
                // PhoneInfoBean.
                val phoneInfoBean: PhoneInfoBean = JSON.parseObject(jsonObject.toString(), PhoneInfoBean::class.java)
                // 获取手机号码成功
                if (phoneInfoBean.resultCode.equals("103000")) {
                    cmccLoginListener.a(true, phoneInfoBean)
                } // 获取手机号码失败
                else {
                    cmccLoginListener.a(false, phoneInfoBean)
                }
            }
        }

        private fun onPageInResult(
            manager: CmccSsoManager,
            cmccGetTokenListener: CmccGetTokenListener,
            resultCode: String,
        ) {
            // Only the exact string "200087" yields true; any other code, empty included, is
            // passed through unchanged with false.
            if (resultCode == "200087") {
                cmccGetTokenListener.a(true, resultCode)
            } else {
                cmccGetTokenListener.a(false, resultCode)
            }
        }

        private fun onLoginResult(
            manager: CmccSsoManager,
            listener: CmccGetTokenListener,
            requestCode: Int,
            jsonObject: JSONObject,
        ) {
            // A callback carrying any request code other than loginRequestCode is dropped.
            if (requestCode == manager.loginRequestCode) {
                val logginBean: LoginAuthBean = JSON.parseObject(jsonObject.toString(), LoginAuthBean::class.java)
                // There are three outcomes: "103000" gives b(true, bean), "200020" gives no call
                // at all, and any other code gives b(false, bean).
                if (logginBean.resultCode.equals("103000")) {
                    listener.b(true, logginBean)
                } else if (!logginBean.resultCode.equals("200020")) {
                    // 结果码 200020 时不回调
                    listener.b(false, logginBean)
                }
            }
        }

        private fun onBackPressed(config: AuthThemeConfig) {
            // If no back-press listener was set in the config, the event is dropped.
            config.backPressedListener?.onBackPressed()
        }

        private fun onCheckBoxClick(
            config: AuthThemeConfig,
            context: Context,
            jsonObject: JSONObject,
        ) {
            config.checkBoxListener?.onLoginClick(context, jsonObject)
        }
    }

    init {
        // Uses the application context, so the long-lived singleton holds no Activity.
        authHelper = GenAuthnHelper.getInstance(AppContextProvider.getAppContext())
        // Sets the SDK timeout to 2000 before any request is made.
        authHelper?.setOverTime(2000L)
    }

    /**
     * Returns -1 for both fields when the helper is null or a key is missing or not numeric; for
     * example "operatortype":"abc" fails toIntOrNull and becomes -1.
     */
    fun getNetworkType(mContext: Context): NetworkTypeBean {
        val bean = NetworkTypeBean()
        if (authHelper != null) {
            val jsonObj = authHelper!!.getNetworkType(mContext)
            try {
                bean.operatorType = jsonObj.optString("operatortype", "-1").toIntOrNull() ?: -1
                bean.networkType = jsonObj.optString("networktype", "-1").toIntOrNull() ?: -1
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return bean
    }

    /**
     * The result arrives later through the SDK callback, and the caller's listener hears only
     * about a reply that carries phoneInfoRequestCode.
     */
    fun getPhoneInfo(appId : String, appKey : String, cmccLoginListener: CmccGetPhoneInfoListener) {
        val listener = GenTokenListener { i, jsonObject ->
            onPhoneInfoResult(
                this,
                cmccLoginListener,
                i,
                jsonObject
            )

        }
        authHelper?.getPhoneInfo(appId,appKey,listener, phoneInfoRequestCode)
    }

    fun loginAuth(appId : String, appKey : String, cmccGetTokenListener: CmccGetTokenListener) {
        // This replaces any earlier page-in listener on the shared helper, so only the latest
        // loginAuth caller receives page-in codes until clearAuthTheme clears it.
        authHelper?.setPageInListener {
            onPageInResult(
                this,
                cmccGetTokenListener,
                it
            )
        }

        val listener = GenTokenListener { i, jsonObject ->
            onLoginResult(
                this,
                cmccGetTokenListener,
                i,
                jsonObject
            )
        }
        authHelper?.loginAuth(appId, appKey, listener, loginRequestCode)
    }

    fun clearAuthTheme() {
        // Removes the theme that applyThemeConfig installed on the helper.
        authHelper?.deleteAuthThemeConfig()
        authHelper?.setPageInListener(null)
    }

    fun quitAuthPage() {
        authHelper?.quitAuthActivity()
    }

    @Suppress("LongMethod")
    fun applyThemeConfig(mBuilder: AuthThemeConfig.Builder) {
        val config = mBuilder.build()
        val builder: GenAuthThemeConfig.Builder = GenAuthThemeConfig.Builder()
        builder.setStatusBar(config.statusBarColor, config.isLightColor)
        // A layoutResID of -1 selects the content view instead of a layout resource.
        if (config.layoutResID == -1) {
            builder.setAuthContentView(config.contentView)
        } else {
            builder.setAuthLayoutResID(config.layoutResID)
        }
        builder.setClauseLayoutResID(config.clauseLayoutResID, config.clauseLayoutReturnID)
        builder.setNavTextSize(config.navTextSize)
        builder.setNavTextColor(config.navTextColor)
        builder.setNavColor(config.navColor)
        builder.setNumberSize(config.numberSize, config.isNumberBold)//设置本机号码字体大小
        builder.setNumberColor(config.numberColor)//设置本机号码字体颜色
        builder.setNumberOffsetX(config.numberOffsetX)
        if (config.numFieldOffsetY_B == 0) { //设置本机号码相对于标题栏下边缘的 y 轴偏移。
            // The _B offset is used whenever it is non-zero, and the plain offset only when it is
            // 0; the login button and privacy bar follow the same rule.
            builder.setNumFieldOffsetY(config.numFieldOffsetY)
        } else builder.setNumFieldOffsetY_B(
            config.numFieldOffsetY_B
        )
        //设置登录按钮文字、登录按钮文字颜色、登录按钮文字大小
        builder.setLogBtnText(
            config.logBtnText,
            config.logBtnTextColor,
            config.logBtnTextSize,
            config.isLogBtnTextBold
        )
        builder.setLogBtnImgPath(config.logBtnBackgroundPath)
//登录按钮宽度、登录按钮高度、登录按钮边距(左、右)
        builder.setLogBtn(config.logBtnWidth, config.logBtnHeight)
        builder.setLogBtnMargin(config.logBtnMarginLeft, config.logBtnMarginRight)
        // For example, logBtnOffsetY_B = 50 ignores logBtnOffsetY, while 0 applies logBtnOffsetY.
        if (config.logBtnOffsetY_B == 0) {
            builder.setLogBtnOffsetY(config.logBtnOffsetY) //以标题栏下边缘为基准，设置登录按钮相对于标题栏下边缘的 y 轴偏移。
        } else {
            builder.setLogBtnOffsetY_B(config.logBtnOffsetY_B)
        }
        // The back key is forwarded through onBackPressed, which does nothing if the config has no
        // back-press listener.
        builder.setGenBackPressedListener { onBackPressed(config) }//监听Android系统返回键
        // Both click phases are forwarded unchanged, nulls included, to the config's
        // loginClickListener if one is set.
        builder.setLogBtnClickListener(object : GenLoginClickListener {
            override fun onLoginClickComplete(context: Context?, jsonObject: JSONObject?) {
                config.loginClickListener?.onLoginClickComplete(context, jsonObject)
            }

            override fun onLoginClickStart(context: Context?, jsonObject: JSONObject?) {
                config.loginClickListener?.onLoginClickStart(context, jsonObject)
            }
        })
        // Checkbox events go through onCheckBoxClick to the config's checkBoxListener.
        builder.setGenCheckBoxListener { context, jsonObject ->
            onCheckBoxClick(
                config,
                context,
                jsonObject
            )
        }
        builder.setCheckTipText(config.checkTipText)
        builder.setCheckBoxImgPath(
            config.checkedImgPath,
            config.uncheckedImgPath,
            config.checkedImgWidth,
            config.checkedImgHeight
        ) //设置checkBox图片
        builder.setPrivacyState(config.isPrivacyState)//设置协议选框初始化状态
//协议名称、协议URL
        builder.setPrivacyAlignment(
            config.privacy,
            config.clauseName,
            config.clauseUrl,
            config.clauseName2,
            config.clauseUrl2,
            config.clauseName3,
            config.clauseUrl3,
            config.clauseName4,
            config.clauseUrl4
        )
//设置隐私条款文字大小、基础字体颜色、协议文字颜色、协议文字是否居中、协议文字字体加粗
        builder.setPrivacyText(
            config.privacyTextSize,
            config.clauseBaseColor,
            config.clauseColor,
            config.isPrivacyTextGravityCenter,
            config.isPrivacyTextBold
        )
//隐私条款边距（左、右）
        builder.setPrivacyMargin(config.privacyMarginLeft, config.privacyMarginRight)
//隐私栏相对于标题栏下边缘的 y 轴偏移。
        if (config.privacyOffsetY_B == 0) {
            builder.setPrivacyOffsetY(config.privacyOffsetY)
        } else {
            builder.setPrivacyOffsetY_B(config.privacyOffsetY_B)
        }
        builder.setPrivacyBookSymbol(config.isPrivacyBookSymbol)//设置隐私条款1、隐私条款2是否添加书名号
        builder.setCheckBoxLocation(config.checkBoxLocation)//设置复选框的位置
        // The page's enter animation is paired with activityOut here, and its exit animation is
        // paired with activityIn on the next line.
        builder.setAuthPageActIn(config.authPageActIn, config.activityOut)//自定义授权页进场动画
        builder.setAuthPageActOut(config.activityIn, config.authPageActOut)//自定义授权页出场动画
        builder.setAuthPageWindowMode(config.windowWidth, config.windowHeight)
        builder.setAuthPageWindowOffset(config.windowX, config.windowY)
        builder.setWindowBottom(config.windowBottom)
        builder.setThemeId(config.themeId)
        builder.setAppLanguageType(config.appLanguageType)
        builder.setFitsSystemWindows(config.isFitsSystemWindows)
        // If the helper is null, the whole theme is built and then dropped.
        authHelper?.setAuthThemeConfig(builder.build())
    }

}
