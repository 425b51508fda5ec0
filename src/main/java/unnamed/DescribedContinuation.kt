/*
 * Marks a continuation whose own toString already describes it, so debug labels use it as is.
 */
package unnamed

interface DescribedContinuation
