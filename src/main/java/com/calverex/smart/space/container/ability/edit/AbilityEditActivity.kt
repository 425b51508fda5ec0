/*
 * The space ability edit screen: it shows the ability's name to edit; Save hands the edited
 * parameters back (result extra "key_ability_params", a list of EditExtraParams) and closes, and
 * the page that opened it loads again. Back closes it without a result.
 */
package com.calverex.smart.space.container.ability.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat

class AbilityEditActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = IntentCompat.getParcelableExtra(intent, EXTRA_PARAMS, EditExtraParams::class.java)
        val name = EditText(this).apply { setText(params?.text.orEmpty()) }
        val save = Button(this).apply {
            text = context.getString(android.R.string.ok)
            setOnClickListener {
                if (params != null) {
                    val edited = params.copy(text = name.text.toString())
                    setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(KEY_ABILITY_PARAMS, arrayListOf(edited)))
                }
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(name)
            addView(save)
        })
    }

    companion object {
        private const val EXTRA_PARAMS = "extra_params"
        const val KEY_ABILITY_PARAMS = "key_ability_params"

        @JvmStatic
        fun createIntent(context: Context, params: EditExtraParams): Intent =
            Intent(context, AbilityEditActivity::class.java).putExtra(EXTRA_PARAMS, params)
    }
}
