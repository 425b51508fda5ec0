/*
 * Two mutable static int fields holding resource identifier values.
 */
package unnamed;

public final class ResourceIds9 {

    public static int queueing = 0x7f0700ad;

    public static int exam = 0x7f0700ae;

}
