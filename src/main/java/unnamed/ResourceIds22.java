/*
 * Holds public, non-final version numbers, a counter and three int arrays of ids with one, two and
 * three elements. The JVM runs the field initializers and then the static block once, in textual
 * order, when the class is first initialized. The block interleaves the arrays' assignment with
 * many calls to Tracer.
 */
package unnamed;

public final class ResourceIds22 {
	/**
	 * The initializers run before the static block, so majorVersion, minorVersion and revision are
	 * already 1, 1 and 2 when the Tracer calls start. Any code can reassign them.
	 */
	public static int majorVersion						= 1;
	/**
	 * Starts at the default 0, and nothing in this class changes it.
	 */
	public static int counter;
	public static int minorVersion						= 1;
	public static int revision							= 2;
	/**
	 * These stay null until the block reaches the assignments. The arrays can be altered through
	 * any held reference.
	 */
	public static int[] primaryAttrIds;
	public static int[] secondaryAttrIds;
	public static int[] tertiaryAttrIds;
	
	// Attribute arrays are assigned between the tracing calls.
	static {
		// If a call before the assignments reads these arrays back in the same thread, the JVM's
		// recursive-initialization rule gives it null. If any call throws, initialization fails
		// with ExceptionInInitializerError.
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.record(0);
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		primaryAttrIds = new int[]{ 2130968673 };
		secondaryAttrIds = new int[]{ 2130968717, 2130970001 };
		tertiaryAttrIds = new int[]{ 2130969974, 2130969975, 2130969976 };
		// Calls from here on see all three arrays set.
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.record(0);
		Tracer.mark();
		Tracer.record(0);
		Tracer.mark();
		Tracer.mark();
	}
	
}
