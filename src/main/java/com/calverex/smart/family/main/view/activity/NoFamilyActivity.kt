/*
 * The screen of a user who belongs to no family (home): it shows the no-family tip and, through
 * NoFamilyPresenter, the families whose invitation waits for the user, one dialog at a time ("Next"
 * shows the next one). It closes when the user joins a family, when the current family changes or
 * when a page close or family finish event is posted. The router opens it by its class name.
 */
package com.calverex.smart.family.main.view.activity

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.TextView
import com.calverex.smart.R
import com.calverex.smart.family.bean.FamilyBean
import com.calverex.smart.family.main.view.api.view.INoFamilyView
import com.calverex.smart.home.sdk.ThingHomeSdk
import unnamed.NoFamilyPresenter
import unnamed.StringRes5
import unnamed.ToastUtil2

class NoFamilyActivity : Activity(), INoFamilyView {
    private var presenter: NoFamilyPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(StringRes5.noFamilyTip) })
        presenter = NoFamilyPresenter(this, this).also { it.showNoFamilyTip() }
    }

    override fun showInvitation(family: FamilyBean) {
        val name = ThingHomeSdk.getDataInstance().getHomeBean(family.homeId)?.name ?: family.homeId.toString()
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.no_family_invitation, name))
            .setPositiveButton(R.string.no_family_next) { _, _ -> presenter?.showInvitationDialog(true) }
            .show()
    }

    override fun onFamilyJoined(family: FamilyBean) {
        finish()
    }

    override fun showError(error: String?, errorCode: String?) {
        ToastUtil2.show(this, error ?: errorCode ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
