/*
 * Turns a phone number into a contact display name by querying the contacts provider, and falls
 * back to the number itself. getDisplayName checks the READ_CONTACTS permission first. Only then
 * does it call findContactName, and it runs that lookup twice when a name is found: once to test
 * it and once to return it.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils

import androidx.core.content.ContextCompat

object ContactNameResolver {
    
    private fun findContactName(phoneNum: String?): String? {
        var phoneNum = phoneNum
        // A null or empty number returns null before any query is made.
        if (TextUtils.isEmpty(phoneNum)) {
            return null
        }
        val projection = arrayOf<String?>(
            ContactsContract.PhoneLookup.DISPLAY_NAME,  // 显示名称
            ContactsContract.PhoneLookup.NUMBER, // 原始号码
        )
        val uri =
            Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum)) // 构建 URI
        val resolver =
            ServiceLocator.getApplication().applicationContext?.contentResolver // 获取 ContentResolver
        val cursor = resolver?.query(
            uri,
            projection,
            null,
            null,
            null
        ) // 查询数据库

        // 检查是否有匹配的联系人
        if (cursor!!.moveToFirst()) {
            // Only the first matching row is used; with no match the original number is returned
            // unchanged.
            phoneNum =
                cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME))
        }
        cursor.close()
        return phoneNum
    }

    fun getDisplayName(phoneNumber: String?): String? {
        return if (contactPermission == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(
                findContactName(
                    phoneNumber
                )
            )
        ) {
            findContactName(phoneNumber)
        } else {
            phoneNumber
        }
    }


    /**
     * Evaluated on every access rather than cached, so it reflects the permission state at the
     * time of each call.
     */
    val contactPermission: Int
        /**
         * 查看权限
         */
        get() = ContextCompat.checkSelfPermission(
            ServiceLocator.getApplication().applicationContext,
            Manifest.permission.READ_CONTACTS
        )
}
