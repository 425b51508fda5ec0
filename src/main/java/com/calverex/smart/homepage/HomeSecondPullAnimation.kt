/*
 * The home page's second-pull animation, which follows the page's toolbar once it is bound.
 */
package com.calverex.smart.homepage

import androidx.appcompat.widget.Toolbar

interface HomeSecondPullAnimation {
    fun bindToolbar(toolbar: Toolbar)
}
