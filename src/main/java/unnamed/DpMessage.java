/*
 * A message of a camera's data points: their values by code.
 */
package unnamed;

import java.util.Map;

public class DpMessage {
    private final Map<String, Object> dpValue;

    public DpMessage(Map<String, Object> dpValue) {
        this.dpValue = dpValue;
    }

    public Map<String, Object> getDpValue() {
        return dpValue;
    }
}
