/*
 * Shows a short message to the user.
 */
package com.calverex.utilscore.ui;

import android.content.Context;

public interface IToast {
    void show(Context context, String message);
}
