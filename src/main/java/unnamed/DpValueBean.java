/*
 * One data point's value, as text, as a camera panel hands it to a command.
 */
package unnamed;

public class DpValueBean {
    private final String dpValue;

    public DpValueBean(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
