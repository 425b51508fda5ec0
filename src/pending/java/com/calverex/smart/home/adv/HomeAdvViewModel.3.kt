/*
 * Handles home-page events: a main-looper handler turns delayed message codes into refreshes or a
 * DIY home config edit, and loaded home data updates the name, clears the refreshing flag and
 * starts mesh status for at most sixteen devices. Card refreshes are debounced: any pending
 * message with the same code is removed before a new delayed one is posted, so only the last
 * request in a burst runs. Region tip settings are moved once from SharedPreferences into MMKV.
 */
package com.calverex.smart.home.adv

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager
import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.homepage.bean.HomeDataWrapper
import kotlin.math.min
import unnamed.UserHolder
import unnamed.HomeLiveData

class HomeAdvViewModel : BaseHomeViewModel(), IThingHomeStatusListener {

    // 将SharedPreferences中的区域提示数据迁移到MMKV
    private fun createDiffRegionLogin(model: HomeAdvViewModel): HomeLiveData<Boolean> {
        model.fragment?.let {
            val prefs = it.activity?.getSharedPreferences(
                "SwitchLogin",
                Context.MODE_PRIVATE
            );
            // Runs only when the preferences file holds an entry, and clearing it with commit
            // afterwards makes later calls skip the copy; a null user name gives keys prefixed
            // with "null".
            if (prefs?.all?.isNotEmpty() == true) {
                val userName = UserHolder.currentUser()?.user?.username
                val lastRegion: String? = prefs.getString("${userName}_lastRegion", "")
                val needShowTip = prefs.getBoolean("${userName}_needShowTip", false)
                logDHome("regionTip migrate, userName:${userName}, lastRegion:${lastRegion}, needShow:${needShowTip}")
                val mmkv = GlobalMMKVManager.getMMKVManager()
                mmkv.putString("${userName}_lastRegion", lastRegion)
                mmkv.putBoolean("${userName}_needShowTip", needShowTip)
                prefs.edit().clear().commit()
            }
        }
        return HomeLiveData(model.isShowDiffRegionLogin_2)
    }
}
