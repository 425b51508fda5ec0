/*
 * The homes the user may pick from and the current one, as the home page's family block hands
 * them on.
 */
package com.calverex.smart.homepage.bean

import com.calverex.smart.home.sdk.bean.HomeBean

class HomeChangeBean(var families: MutableList<HomeBean>?, var home: HomeBean?)
