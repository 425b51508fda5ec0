package unnamed

import java.util.concurrent.CancellationException

/**
 * An exception that indicates an operation was cancelled.
 */
class ActionCancelledException : CancellationException()
