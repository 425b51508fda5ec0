/*
 * A tappable text row of a UI spec list: an id and the title it shows.
 */
package unnamed

import com.calverex.smart.uispec.list.bean.IUIItemBean

class ClickableItemBean(val id: String?, val title: String?) : IUIItemBean
