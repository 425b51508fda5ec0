/*
 * The earphone module's FileImport events.
 */
package unnamed

import com.calverex.smart.earphone.enhance.common.api.IFileImportEvent

object FileImportEvent : IFileImportEvent
