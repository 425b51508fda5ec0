/*
 * Serves as the base for record transfer tasks. Subclasses implement start, stop, pause and
 * resume, and the shared coroutine scope, transfer database manager and time-update callback are
 * supplied through attach.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

abstract class TransferRecordTask(val fileId: Long) {

    /**
     * Uses the runtime subclass name, so each subclass logs under its own tag.
     */
    val tag = "AIBUDS_RECORD_${this.javaClass.simpleName}"

    val helper by lazy { RecordHelper() }

    /**
     * getScope throws if it is called before attach or setScope.
     */
    private lateinit var scope: CoroutineScope
    fun getScope(): CoroutineScope = scope

    private lateinit var transferDbManager: TransferDbManager
    fun getTransferDbManager() = transferDbManager

    private var updateBlock: ((time:Long) -> Unit)? = null
    fun getUpdateBlock() = updateBlock

    abstract fun onStart()
    abstract fun onStop()
    abstract fun onPause()
    abstract fun onResume()

    /**
     * The scope is taken from the given manager, so both change together. A null updateBlock
     * clears any earlier one.
     */
    fun attach(transferDbManager: TransferDbManager, updateBlock: ((time:Long) -> Unit)?) {
        setTransferDbManager(transferDbManager)
        setScope(transferDbManager.getScope())
        this.updateBlock = updateBlock
    }

    fun setScope(scope: CoroutineScope) {
        this.scope = scope
    }

    fun setTransferDbManager(transferDbManager: TransferDbManager) {
        this.transferDbManager = transferDbManager
    }
}
