/*
 * Declares an abstract ServiceHandle subtype that adds no members of its own.
 */
package com.calverex.smart.gallerypick.api

import unnamed.ServiceHandle

abstract class AbsImagePreviewService : ServiceHandle()
