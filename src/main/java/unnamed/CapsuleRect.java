/*
 * The bounds of the mini app's capsule button in page units (dp), as MiniAppCapsuleManager
 * computes them.
 */
package unnamed;

public class CapsuleRect {
    public int width;
    public int height;
    public int top;
    public int right;
    public int bottom;
    public int left;
}
