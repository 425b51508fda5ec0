/*
 * One row of a pop-up pick list: a title with a subtitle (and an optional tip), a title alone, or
 * a title with an arrow that leads elsewhere. id names the row; backgroundRes is its drawable.
 */
package com.calverex.smart.activator.ui.kit.bean

sealed class PopListItem {
    abstract val id: String
    abstract val backgroundRes: Int

    data class PrimarySecondary(
        override val id: String,
        val title: String?,
        val subtitle: String? = null,
        val titleColor: Int? = null,
        val subtitleColor: Int? = null,
        val showTip: Boolean? = null,
        override val backgroundRes: Int
    ) : PopListItem()

    data class TitleOnly(
        override val id: String,
        val title: String?,
        override val backgroundRes: Int
    ) : PopListItem()

    data class TitleArrow(
        override val id: String,
        val title: String?,
        override val backgroundRes: Int
    ) : PopListItem()
}
