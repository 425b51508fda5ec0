/*
 * The space module's cards on the home page: they follow the home page they are attached to.
 */
package com.calverex.smart.space.api.service

import androidx.fragment.app.Fragment

abstract class AbsSpaceHomeCardService {
    abstract fun attachHomeFragment(fragment: Fragment)
}
