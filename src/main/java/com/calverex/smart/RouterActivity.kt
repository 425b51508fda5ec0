/*
 * Takes the app's router intent (action com.calverex.smart.action.router, sent by pushes and call
 * handlers from outside any screen): opens its "url" with Router2, the "params" bundle as the
 * page's extras, then closes.
 */
package com.calverex.smart

import android.app.Activity
import android.os.Bundle
import unnamed.Router2

class RouterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        if (url != null) Router2.open(this, url, intent.getBundleExtra("params"))
        finish()
    }
}
