/*
 * Whether freshly fetched card data shows something other than the data the card holds.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff

fun different(fetched: HomeCardDataDiff?, current: HomeCardDataDiff?): Boolean =
    if (fetched == null) current != null else !fetched.hasSameContent(current)
