/*
 * A cached page of a mini app: its page beans, the first being the page itself.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

class CachePageBean(val pageBeans: List<PageBean>?) {
    class PageBean(val pageId: String?)
}
