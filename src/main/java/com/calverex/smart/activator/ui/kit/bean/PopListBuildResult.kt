/*
 * A built pick list: the rows to show and, by row id, the item each row stands for.
 */
package com.calverex.smart.activator.ui.kit.bean

data class PopListBuildResult<T>(
    val uiItems: List<PopListItem>,
    val idToData: Map<String, T>
)
