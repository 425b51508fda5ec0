/*
 * The splash advertisement shown over the start screen.
 */
package com.calverex.smart.advertisement.api.view;

import android.view.View;

public interface IAdSplashView {
    View getView();
}
