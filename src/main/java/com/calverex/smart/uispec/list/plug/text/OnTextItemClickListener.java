/*
 * Told when a clickable text row of a UI spec list is tapped, with the row's bean.
 */
package com.calverex.smart.uispec.list.plug.text;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

public interface OnTextItemClickListener {
    void onItemClick(IUIItemBean item);
}
