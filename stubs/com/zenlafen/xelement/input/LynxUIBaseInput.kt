/*
 * Stand-in for the input element of the mini-app UI component framework (a renamed framework that
 * no registry serves): an element drawn by an EditText, whose script methods read and set its
 * value, move the selection and take or drop focus. Results go to the callback with code 0, or 4
 * when a parameter is missing.
 */
package com.zenlafen.xelement.input

import android.content.Context
import android.widget.EditText
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI

open class LynxUIBaseInput(context: LynxContext) : LynxUI<EditText>(context) {
    override fun createView(context: Context): EditText = EditText(context)

    fun getValue(params: ReadableMap?, callback: Callback) {
        val edit = view ?: return callback.invoke(NODE_NOT_FOUND)
        callback.invoke(SUCCESS, JavaOnlyMap().apply {
            putString("value", edit.text.toString())
            putInt("selectionStart", edit.selectionStart)
            putInt("selectionEnd", edit.selectionEnd)
        })
    }

    fun setValue(params: ReadableMap?, callback: Callback) {
        val edit = view ?: return callback.invoke(NODE_NOT_FOUND)
        if (params == null || !params.hasKey("value")) return callback.invoke(PARAM_INVALID)
        edit.setText(params.getString("value").orEmpty())
        callback.invoke(SUCCESS)
    }

    fun focus(params: ReadableMap?, callback: Callback) {
        val edit = view ?: return callback.invoke(NODE_NOT_FOUND)
        edit.requestFocus()
        callback.invoke(SUCCESS)
    }

    fun blur(params: ReadableMap?, callback: Callback) {
        val edit = view ?: return callback.invoke(NODE_NOT_FOUND)
        edit.clearFocus()
        callback.invoke(SUCCESS)
    }

    fun setSelectionRange(params: ReadableMap?, callback: Callback) {
        val edit = view ?: return callback.invoke(NODE_NOT_FOUND)
        if (params == null || !params.hasKey("selectionStart") || !params.hasKey("selectionEnd")) {
            return callback.invoke(PARAM_INVALID)
        }
        val length = edit.text.length
        edit.setSelection(params.getInt("selectionStart").coerceIn(0, length), params.getInt("selectionEnd").coerceIn(0, length))
        callback.invoke(SUCCESS)
    }

    companion object {
        const val PARAM_INVALID = 4
    }
}
