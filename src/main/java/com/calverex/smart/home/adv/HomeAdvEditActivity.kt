/*
 * Hosts the card edit screen: onCreate only inflates activity_home_adv_edit, and getPageName
 * returns a fixed name.
 */
package com.calverex.smart.home.adv

import android.os.Bundle
import unnamed.BaseActivity

/**
 * 首页广告卡片编辑界面
 *
 */
class HomeAdvEditActivity : BaseActivity() {

    override fun getPageName(): String {
        return "HomeAdvEditActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_adv_edit)
    }
}
