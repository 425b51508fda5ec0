/*
 * The timer editor's repeat-day page (route "alarmOptionActivity"): one check box per weekday,
 * Sunday first, set from the seven 0/1 characters of extra_choose_day_mode. Save answers
 * RESULT_OK with the checked days in the same form; back answers nothing. A title bar colour
 * comes in extra_title_background_color (0: the theme's).
 */
package com.calverex.smart.timer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import com.calverex.smart.R
import java.text.DateFormatSymbols
import unnamed.BaseActivity

class AlarmOptionActivity : BaseActivity() {
    private val boxes = ArrayList<CheckBox>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val days = intent.getStringExtra(EXTRA_DAY_MODE) ?: ""
        val names = DateFormatSymbols.getInstance(resources.configuration.locales[0]).weekdays
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        for (i in 0 until 7) {
            boxes.add(CheckBox(this).apply {
                text = names[i + 1]
                isChecked = days.getOrNull(i) == '1'
                column.addView(this)
            })
        }
        setContentView(column)
        initToolbar()
        setTitle(R.string.timer_repeat)
        setDisplayHomeAsUpEnabled()
        setMenu(R.menu.menu_timer_setting) { item ->
            if (item.itemId == R.id.action_save) {
                setResult(RESULT_OK, Intent().putExtra(EXTRA_DAY_MODE, boxes.joinToString("") { if (it.isChecked) "1" else "0" }))
                finish()
            }
            true
        }
        val color = intent.getIntExtra("extra_title_background_color", 0)
        if (color != 0) mToolBar.setBackgroundColor(color)
    }

    override fun getPageName(): String = AlarmOptionActivity::class.java.simpleName

    companion object {
        const val ROUTE = "alarmOptionActivity"
        private const val EXTRA_DAY_MODE = "extra_choose_day_mode"
    }
}
