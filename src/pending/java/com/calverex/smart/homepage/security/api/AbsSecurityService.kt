/*
 * Deprecated base for the security service, joining the ServiceHandle base class with the
 * ISecurityService interface.
 */
package com.calverex.smart.homepage.security.api

import unnamed.ServiceHandle

@Deprecated("This file has been deprecated. Please use the latest business logic code for modifications to business logic or for SAAS/KA customization.")
abstract class AbsSecurityService : ServiceHandle(), ISecurityService
