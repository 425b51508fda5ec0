/*
 * Checks that the providers used for fragment view models hand back the host activity's objects.
 * The store providers give the activity's ViewModelStore and the factory providers its default
 * factory. A creation-extras provider returns its lambda's extras, or, given null, extras of the
 * same class as the activity's defaults. ActivityViewModelStoreProvider throws
 * IllegalStateException for a fragment not attached to any activity.
 */
package com.calverex.smart.datadashboard.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.MutableCreationExtras
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityScopedProvidersTest {

    @Test
    fun fragmentViewModelsComeFromTheHostActivity() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment synchronously, so it has a host before any provider
        // runs.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()

        assertSame(activity.viewModelStore, ActivityViewModelStoreProvider(fragment).invoke())
        assertSame(activity.viewModelStore, ViewModelStoreProvider(fragment).invoke())
        assertSame(activity.defaultViewModelProviderFactory, ActivityViewModelFactoryProvider(fragment).invoke())
        assertSame(activity.defaultViewModelProviderFactory, DefaultFactoryProvider(fragment).invoke())
        val extras = MutableCreationExtras()
        assertSame(extras, CreationExtrasProvider({ extras }, fragment).invoke())
        assertSame(extras, ActivityCreationExtrasProvider({ extras }, fragment).invoke())
        // With null in place of the extras lambda, the result is compared with the activity's
        // default extras by class only.
        assertSame(activity.defaultViewModelCreationExtras.javaClass,
            CreationExtrasProvider(null, fragment).invoke().javaClass)
    }

    @Test(expected = IllegalStateException::class)
    fun detachedFragmentHasNoStore() {
        // This Fragment is never added to an activity.
        ActivityViewModelStoreProvider(Fragment()).invoke()
    }
}
