/*
 * A single shared object that checks whether the app holds the runtime permissions it needs for
 * phone calls, opens this app's system details screen, and starts the call service through
 * ServiceLauncher. The interface method a is passed on to a PhoneCallImpl that is built on first
 * use. The permission check picks its set by API level. Below 28 it needs CALL_PHONE,
 * READ_CONTACTS and READ_CALL_LOG. From 28 it also needs ANSWER_PHONE_CALLS, and from 31 it adds
 * READ_PHONE_STATE when PermissionUtil asks for it.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.phonelib.ICallSchemeReject
import com.calverex.smart.messagepush.phonelib.IPhone

class CallPermissionManager private constructor() : ICallSchemeReject, IPhone {
    companion object {
        /**
         * Created eagerly when the class loads, so getInstance always returns this same object.
         */
        private val instance = CallPermissionManager()
        @JvmStatic
        fun getInstance(): CallPermissionManager {
            return instance
        }
    }

    /**
     * Kotlin's default lazy is synchronized, so PhoneCallImpl is built once, even if a is first
     * called from several threads at the same time.
     */
    private val impl: ICallSchemeReject by lazy { PhoneCallImpl() }

    /**
     * 委托给延迟创建的实现
     *
     * @param context
     */
    override fun endCall(context: Context): Boolean {
        return impl.endCall(context)
    }


    /**
     * 检测通话应用允许权限
     *
     * @param context 上下文
     * @return true 都允许，false 任一权限被拒绝
     */
    fun isPermissionGranted(context: Context): Boolean {
        L.i("AIBUDS_MessagePush_TAG", "isGranted")
        //读取电话状态
        var phoneStatePermissionGranted = true
        //接听电话
        val answerPhoneCallsPermissionGranted: Boolean
        //通讯录权限
        val contactsPermissionGranted: Boolean
        //呼叫权限
        val phoneCallsPermissionGranted: Boolean
        //管理通话记录
        val phoneCallLogPermissionGranted: Boolean
        // Each branch sets only the flags it uses and returns at once. For example, on API 30 the
        // middle branch runs and READ_PHONE_STATE is never checked.
        if (Build.VERSION.SDK_INT >= 31) {
            L.i("AIBUDS_MessagePush_TAG", "SDK_INT >= 31")
            // When shouldCheckPermission returns false, the flag keeps its initial true, so
            // READ_PHONE_STATE cannot make the result false.
            if (PermissionUtil.shouldCheckPermission(Manifest.permission.READ_PHONE_STATE)) {
                phoneStatePermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
            }
            answerPhoneCallsPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED
            contactsPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            phoneCallLogPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
            phoneCallsPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
            // A single denied permission makes the whole result false.
            return phoneStatePermissionGranted && answerPhoneCallsPermissionGranted && contactsPermissionGranted && phoneCallLogPermissionGranted && phoneCallsPermissionGranted
        } else if (Build.VERSION.SDK_INT >= 28) {
            L.i("AIBUDS_MessagePush_TAG", "SDK_INT >= 28")
            answerPhoneCallsPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED
            phoneCallsPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
            contactsPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            phoneCallLogPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
            return answerPhoneCallsPermissionGranted && contactsPermissionGranted && phoneCallLogPermissionGranted && phoneCallsPermissionGranted
        } else {
            L.i("AIBUDS_MessagePush_TAG", "SDK_INT >= order")
            phoneCallsPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
            contactsPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            phoneCallLogPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
            return phoneCallsPermissionGranted && contactsPermissionGranted && phoneCallLogPermissionGranted
        }
    }


    /**
     * 打开当前应用的设置页面
     *
     * @param context
     */
    fun openAppSettings(context: Activity) {
        try {
            // If the package manager or package info is null, it returns without starting anything
            // or telling the caller.
            val pm = context.packageManager ?: return
            val info = pm.getPackageInfo(context.packageName, 0) ?: return
            val intent = Intent(
                //如果使用ACTION_APPLICATION_DETAILS_SETTINGS ，直接进入当前应用详情界面
                "android.settings.APPLICATION_DETAILS_SETTINGS"
            )
            // The package-scheme URI carrying this app's package name makes the settings screen
            // open this app's own page.
            val uri = Uri.fromParts("package", info.packageName, null)
            intent.data = uri
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 启动服务
     *
     * @param context
     */
    fun startCallService(context: Context) {
        // Fire-and-forget: nothing is returned, so the caller cannot see whether the service
        // actually started.
        ServiceLauncher.startService(context)
    }

}
