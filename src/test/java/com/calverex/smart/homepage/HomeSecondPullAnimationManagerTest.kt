/*
 * Checks that HomeSecondPullAnimationManager forwards bindToolbar to the animation attached with
 * an owner activity, and only while that owner lives. The first toolbar reaches the helper. After
 * the owner is destroyed, a second toolbar is dropped, so the list holds only the first.
 */
package com.calverex.smart.homepage

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeSecondPullAnimationManagerTest {

    @Test
    fun theToolbarGoesToTheAttachedAnimationUntilItsOwnerEnds() {
        val owner = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val bound = mutableListOf<Toolbar>()
        HomeSecondPullAnimationManager.attachHelper(owner.get(), object : HomeSecondPullAnimation {
            override fun bindToolbar(toolbar: Toolbar) { bound += toolbar }
        })
        val toolbar = Toolbar(owner.get())
        HomeSecondPullAnimationManager.bindToolbar(toolbar)
        owner.pause().stop().destroy()
        // The destroyed activity still serves as a Context for building the second Toolbar.
        HomeSecondPullAnimationManager.bindToolbar(Toolbar(owner.get()))
        assertEquals(listOf(toolbar), bound)
    }
}
