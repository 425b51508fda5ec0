/*
 * Stand-in for the UI kit's toolbar action (outside code): a text or icon action of the common
 * toolbar with its click.
 */
package com.calverex.smart.widget.common.toolbar.bean

enum class ToolbarActionType { Text, Icon }

enum class TextType { Normal, Bold }

/** content: the text (CharSequence) of a Text action, the drawable id (Int) of an Icon one. */
class ToolbarBean(
    val type: ToolbarActionType,
    val content: Any?,
    val textType: TextType = TextType.Normal,
    val onClick: (() -> Unit)? = null,
)
