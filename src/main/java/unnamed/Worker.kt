/*
 * A numbered token that TokenPool lends out; holding one is the right to run.
 */
package unnamed

class Worker(val id: Int)
