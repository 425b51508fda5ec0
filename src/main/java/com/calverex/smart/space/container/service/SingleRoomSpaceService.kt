/*
 * Supplies the single-room space page: onFragmentCreated keeps the hosting fragment and its
 * activity result launcher, builds a SpacePageViewModel over a repository backed by a new
 * RoomDataSource, and registers an observer on the fragment lifecycle. getSpaceRoomPage then
 * builds a full-size SpacePage from that stored state, first pushing the two scroll flags into the
 * view model. The three nullable fields are the state shared between these steps, so
 * onFragmentCreated must run before getSpaceRoomPage for the page to get a fragment and view
 * model. When the fragment is destroyed, the nested observer clears all three fields so the
 * service drops its references to the finished fragment.
 */
package com.calverex.smart.space.container.service

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.api.interf.OnRoomActiveListener
import com.calverex.smart.home.adv.api.interf.SpaceRoomSelectCallback
import com.calverex.smart.space.api.lifewrapper.LifecycleWrapper
import com.calverex.smart.space.api.service.AbsSingleRoomSpaceService
import com.calverex.smart.space.container.room.SpacePageViewModel
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.Logger
import unnamed.RepositoryProvider
import unnamed.RoomDataSource
import unnamed.SpacePage
import unnamed.Tracer

/**
 * Holds per-fragment state between calls. Every field is set in onFragmentCreated and reset to
 * null by SimpleLifecycle when that fragment is destroyed.
 */
@ThingService
class SingleRoomSpaceService : AbsSingleRoomSpaceService() {
    private var fragment: Fragment? = null
    /**
     * Passed through unchanged to each SpacePage; may be null because onFragmentCreated accepts a
     * null launcher.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Null before onFragmentCreated and after the fragment is destroyed; getSpaceRoomPage
     * tolerates both through safe calls.
     */
    private var pageViewModel: SpacePageViewModel? = null

    /**
     * Builds a new SpacePage on every call rather than reusing one, handing it the shared
     * RecycledViewPool and whatever fragment, view model and launcher are stored at that moment.
     */
    override fun getSpaceRoomPage(
        context: Context,
        pool: RecyclerView.RecycledViewPool,
        roomActiveListener: OnRoomActiveListener,
        scrollToScene: Boolean,
        scrollToStandard: Boolean
    ): View {
        Logger.log("SingleRoomSpaceService>>>getSpaceRoomPage")
        // With no view model yet, or after destroy, both flags are silently dropped and the page
        // is built with null fragment and view model.
        pageViewModel?.updateScrollToScene(scrollToScene)
        pageViewModel?.updateScrollToStandard(scrollToStandard)
        val view = SpacePage(
            context,
            pool,
            roomActiveListener,
            fragment,
            pageViewModel,
            activityResultLauncher
        )
        // MATCH_PARENT in both directions makes the page fill whatever container the caller adds
        // it to.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    /**
     * Wires a fragment into the service. Calling it again replaces the stored fragment, launcher
     * and view model, and adds one more observer to the new fragment's lifecycle.
     */
    override fun onFragmentCreated(
        fragment: Fragment,
        activityResultLauncher: ActivityResultLauncher<Intent>?,
        defaultSelect: Long,
        onRoomSelectCallback: SpaceRoomSelectCallback
    ) {
        // These Tracer calls run before any state is touched and use none of the arguments.
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Logger.log("SingleRoomSpaceService>>>onFragmentCreated")
        // The fragment and launcher are stored before requireContext, so if the fragment is not
        // attached and requireContext throws IllegalStateException, they stay updated while
        // pageViewModel keeps its earlier value.
        this.fragment = fragment
        this.activityResultLauncher = activityResultLauncher
        val context = fragment.requireContext()
        // A fresh repository over a new RoomDataSource is built for each call, so no repository is
        // shared between successive fragments.
        val repository =
            RepositoryProvider.create(RoomDataSource())
        // defaultSelect and onRoomSelectCallback go only to the view model; the service keeps
        // neither.
        pageViewModel =
            SpacePageViewModel(context, fragment, defaultSelect, repository, onRoomSelectCallback)
        // The observer holds this service, so destroy of this fragment is what resets the fields;
        // it is added only after the view model exists, so the reset always follows a completed
        // setup.
        fragment.lifecycle.addObserver(SimpleLifecycle(this))
        // Trailing Tracer calls; they run after the observer is registered and read no state.
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
    }

    companion object {
        /**
         * Runs once, when the companion object is first initialized, before any instance method is
         * needed; it reads and sets no state of the service.
         */
        init {
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
        }
    }

    /**
     * A nested, not inner, class: it reaches the outer service only through the reference passed
     * in, and as a nested class it may write the service's private fields.
     */
    private class SimpleLifecycle(private val service: SingleRoomSpaceService) : LifecycleWrapper() {
        override fun onDestroy(owner: LifecycleOwner) {
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            // The base wrapper's destroy handling runs before the fields are reset.
            super.onDestroy(owner)
            Logger.log("SingleRoomSpaceService>>>SimpleLifecycle>>>onDestroy")
            if (service.fragment !== owner) return
            // Dropping all three references lets the destroyed fragment and its view model be
            // collected while the service lives on; a later getSpaceRoomPage, until
            // onFragmentCreated runs again, builds a page with null fragment, view model and
            // launcher.
            service.fragment = null
            service.activityResultLauncher = null
            service.pageViewModel = null
        }
    }
}
