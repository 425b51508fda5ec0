/*
 * Plain mutable holder that pairs a text label with an enabled flag.
 */
package unnamed;

/**
 * StatusInfo.java
 */

public class StatusInfo {
    public String label;
    public boolean enabled;

}
