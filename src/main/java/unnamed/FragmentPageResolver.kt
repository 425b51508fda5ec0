/*
 * Works out what page tracking reports for a screen: the page type its class names through
 * TrackPageType (null when none), and its name, the class name.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.calverex.smart.auto.page.track.api.eum.TrackPageType

object FragmentPageResolver {
    fun pageTypeOf(clazz: Class<*>): PageType? = clazz.getAnnotation(TrackPageType::class.java)?.pageType

    fun pageNameOf(fragment: Fragment): String = fragment.javaClass.name
}
