/*
 * Static holder of int values and int arrays that are read elsewhere. The four arrays are filled
 * once, when the class is first initialised.
 */
package unnamed;

public final class GroupListResourceIds {
    /**
     * These three counters start at 0; nothing here changes them, and any code can, since they are
     * public and not final.
     */
    public static int errorCount;
    public static int pendingCount;
    public static int retryLimit;
    /**
     * Distinct values 1, 2 and 3, but not final, so any code may reassign them.
     */
    public static int stateReady = 1;
    public static int stateBusy = 2;
    public static int stateDone = 3;
    /**
     * Assigned in the static block below, so they are non-null once the class is loaded.
     */
    public static int[] toolbarMenuIds;
    public static int[] switchIds;
    public static int[] dialogIds;
    public static int[] tabIconIds;

    static {
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        toolbarMenuIds = new int[]{2130969823};
        switchIds = new int[]{2130968781};
        dialogIds = new int[]{2130968692};
        // Holds four entries in a fixed order, while the other three arrays each hold a single
        // entry.
        tabIconIds = new int[]{2130970351, 2130970352, 2130970353, 2130970354};
    }
}
