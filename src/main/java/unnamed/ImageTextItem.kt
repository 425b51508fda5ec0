/*
 * A UI spec list row with an image and a text, known by its id.
 */
package unnamed

import com.calverex.smart.uispec.list.bean.IUIItemBean

class ImageTextItem(val id: String?, val imageUrl: String?, val text: String?) : IUIItemBean
