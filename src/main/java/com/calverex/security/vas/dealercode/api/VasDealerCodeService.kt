/*
 * Declares an abstract, memberless service type extending ServiceApi; only subclasses can be
 * instantiated.
 */
package com.calverex.security.vas.dealercode.api

import unnamed.ServiceApi

abstract class VasDealerCodeService : ServiceApi()
