/*
 * The home page of the mixed (whole-house with room groups) home: a pager whose first page is the
 * home card page (MixHomeAdvFragment) and whose other pages are the current home's rooms
 * (MixHomeRoomFragment). The room list popup's taps move the pager (RoomItemClickListener2).
 */
package com.calverex.smart.mix.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.mix.MixRoomPagesViewModel
import com.calverex.smart.home.adv.pop.RoomListItemClickListener

class MixHomeFragment : Fragment() {

    /**
     * Holds the pager found once in the inflated root; it is set in onViewCreated and cleared in
     * onDestroyView.
     */
    class Binding(val root: View) {
        val pager: ViewPager2 = root.findViewById(R.id.pager)
    }

    private var binding: Binding? = null
    private var mixAdapter: MixHomePagerAdapter? = null

    /**
     * Both view models are scoped to the activity, so other fragments of that activity see the
     * same room tag id and home-page flag; lazy delays requireActivity until first use, which must
     * come after the fragment is attached.
     */
    private val homeViewModel: MixHomeViewModel by lazy {
        ViewModelProvider(requireActivity())[MixHomeViewModel::class.java]
    }

    private val roomPagesViewModel: MixRoomPagesViewModel by lazy {
        ViewModelProvider(requireActivity())[MixRoomPagesViewModel::class.java]
    }

    /** A home's load or switch brings its rooms' pages. */
    private val familyObserver = OnFamilyChangeObserver { _, _ -> mixAdapter?.update(homeViewModel.roomTabs()) }

    /** Handles the taps of the room list popup. */
    val roomListItemClickListener: RoomListItemClickListener = RoomItemClickListener2(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mix_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = Binding(view).also { binding = it }
        val adapter = MixHomePagerAdapter(this).also { mixAdapter = it }
        // Loading the tabs before the adapter is attached gives the first layout every room page,
        // not only the home page.
        adapter.update(homeViewModel.roomTabs())
        binding.pager.adapter = adapter
        serviceOf<AbsFamilyService>()?.registerFamilyChangeObserver(familyObserver)
        // Each page change records whether position 0, the home page, is shown and stores that
        // page's id: position 0 stores 0, and position 2 stores the id of the second tab.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                roomPagesViewModel.isCurrentHomePage = position == 0
                homeViewModel.setCurrentRoomTagId(adapter.getPageId(position))
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onViewCreated, so each new view holds one registration.
        serviceOf<AbsFamilyService>()?.unregisterFamilyChangeObserver(familyObserver)
        binding = null
        mixAdapter = null
    }

    companion object {
        @JvmStatic
        fun create(): MixHomeFragment = MixHomeFragment()

        /**
         * Static accessors let Java code reach the private binding, adapter and view models; the
         * binding and the adapter are null while no view exists.
         */
        @JvmStatic
        fun getBinding(fragment: MixHomeFragment): Binding? = fragment.binding

        @JvmStatic
        fun getMixAdapter(fragment: MixHomeFragment): MixHomePagerAdapter? = fragment.mixAdapter

        @JvmStatic
        fun getHomeViewModel(fragment: MixHomeFragment): MixHomeViewModel = fragment.homeViewModel

        @JvmStatic
        fun getRoomPagesViewModel(fragment: MixHomeFragment): MixRoomPagesViewModel = fragment.roomPagesViewModel
    }
}
