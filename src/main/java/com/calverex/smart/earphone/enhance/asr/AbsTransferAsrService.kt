/*
 * Abstract ServiceHandle subtype with no members of its own, so it cannot be instantiated
 * directly.
 */
package com.calverex.smart.earphone.enhance.asr

import unnamed.ServiceHandle

abstract class AbsTransferAsrService : ServiceHandle()
