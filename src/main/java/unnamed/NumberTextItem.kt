/*
 * A UI spec list row with a text and a number, known by its id.
 */
package unnamed

import com.calverex.smart.uispec.list.bean.IUIItemBean

class NumberTextItem(val id: String?, val text: String?, val number: Int) : IUIItemBean
