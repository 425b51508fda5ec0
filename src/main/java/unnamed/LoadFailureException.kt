/*
 * An IOException with no message or cause; the type alone marks a load failure.
 */
package unnamed

import java.io.IOException

class LoadFailureException : IOException()
