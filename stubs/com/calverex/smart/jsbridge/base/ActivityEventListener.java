/*
 * Stand-in for the JS bridge's activity result listener (the panel host that calls it is not in
 * the app).
 */
package com.calverex.smart.jsbridge.base;

import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
