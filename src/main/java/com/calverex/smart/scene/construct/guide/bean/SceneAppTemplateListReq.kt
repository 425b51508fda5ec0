/*
 * Carries paging, home and category values for a template list query.
 */
package com.calverex.smart.scene.construct.guide.bean

/**
 * Defaults: first page, ten items per page, homeId 0.
 */
data class SceneAppTemplateListReq(var pageNo: Int = 1, var pageSize: Int = 10, var homeId: Long = 0, var categoryCode: String = "")
