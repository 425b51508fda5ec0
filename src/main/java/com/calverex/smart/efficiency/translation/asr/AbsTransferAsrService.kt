/*
 * Declares an empty service base that adds nothing to ServiceHandle.
 */
package com.calverex.smart.efficiency.translation.asr

import unnamed.ServiceHandle

abstract class AbsTransferAsrService : ServiceHandle() {
}
