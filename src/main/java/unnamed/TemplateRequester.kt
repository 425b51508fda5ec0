/*
 * Asks the cloud for a page of scene app templates of one category for a home (the scene construct
 * screen's recommendations).
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.scene.construct.guide.bean.SceneAppTemplateListReq
import com.calverex.smart.scene.construct.guide.bean.SceneAppTemplateListRsp

class TemplateRequester : Business() {
    fun loadTemplates(req: SceneAppTemplateListReq, listener: ResultListener<SceneAppTemplateListRsp>) {
        val params = ApiParams(API_NAME, "1.0").apply { gid = req.homeId }
        params.putPostData("gid", req.homeId)
        params.putPostData("pageNo", req.pageNo)
        params.putPostData("pageSize", req.pageSize)
        params.putPostData("categoryCode", req.categoryCode)
        asyncRequest(params, SceneAppTemplateListRsp::class.java, listener)
    }

    companion object {
        const val API_NAME = "m.life.scene.app.template.list"
    }
}
