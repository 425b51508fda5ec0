/*
 * The scene home's app tab (app cards and templates), shown when a scene plug-in's tab container
 * lists it. Its card list and the tab's seven loads wait outside the build (see the README); the
 * page shows its empty state. The cards' click handlers call the methods below: an app or template
 * card opens its link, the add card opens the scene editor on a new scene, and an app card's edit
 * button or long press offers to delete that app (in the cloud, by its mini app and chat ids).
 */
package com.calverex.smart.scene.home.tab.app

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calverex.smart.R
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.construct.guide.bean.AppTemplateItem
import com.calverex.smart.scene.home.tab.app.bean.AppChatItem
import com.calverex.smart.scene.home.tab.app.bean.SceneAppDeleteReq
import unnamed.RouteBuilder
import unnamed.Router2

class SceneAppTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(R.string.scene_list_empty)
        }

    fun onAddAppCardClick() {
        Router2.route(RouteBuilder(requireContext(), "editSmartScene"))
    }

    fun onAppCardClick(item: AppChatItem) {
        openCardUrl(item.jumpUrl)
    }

    fun onAppCardLongClick(item: AppChatItem) {
        showAppMenu(item, requireView())
    }

    fun onAppEditClick(item: AppChatItem, view: View) {
        showAppMenu(item, view)
    }

    fun onTemplateCardClick(item: AppTemplateItem) {
        openCardUrl(item.jumpUrl)
    }

    /** A card without a link is logged and nothing opens. */
    private fun openCardUrl(url: String?) {
        L.i(TAG, "card click: jumpUrl=$url")
        if (url.isNullOrEmpty()) return
        Router2.openUrl(requireContext(), url, Bundle().apply { putString("miniAppTransition", "right") })
    }

    private fun showAppMenu(item: AppChatItem, anchor: View) {
        PopupMenu(requireContext(), anchor).apply {
            menu.add(R.string.cloud_delete)
            setOnMenuItemClickListener {
                deleteApp(SceneAppDeleteReq(item.miniappId, item.appChatId))
                true
            }
        }.show()
    }

    private fun deleteApp(req: SceneAppDeleteReq) {
        val params = ApiParams(API_DELETE_APP, "1.0").apply {
            putPostData("miniappId", req.miniappId)
            putPostData("appChatId", req.appChatId)
        }
        Business().asyncRequestBoolean(params, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                L.i(TAG, "deleteApp ${req.appChatId}: $bizResult")
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                L.e(TAG, "deleteApp onFailure: errorCode=${bizResponse?.errorCode}, errorMsg=${bizResponse?.errorMsg}")
            }
        })
    }

    companion object {
        private const val TAG = "SceneAppTabFragment"
        private const val API_DELETE_APP = "m.scene.app.delete"

        @JvmStatic
        fun newInstance() = SceneAppTabFragment()
    }
}
