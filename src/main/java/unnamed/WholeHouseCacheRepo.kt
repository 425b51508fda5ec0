/*
 * The whole-house service's local repository; it holds nothing the callers read yet.
 */
package unnamed

import com.calverex.smart.home.adv.api.interf.IWHCacheRepository

class WholeHouseCacheRepo : IWHCacheRepository
