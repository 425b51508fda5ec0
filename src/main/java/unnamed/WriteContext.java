/*
 * The state shared by the writers of one message.
 */
package unnamed;

public class WriteContext {
}
