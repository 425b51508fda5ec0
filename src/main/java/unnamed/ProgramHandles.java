/*
 * The attribute and uniform locations that a GlProgram subclass looks up in its linked program.
 */
package unnamed;

public class ProgramHandles {
}
