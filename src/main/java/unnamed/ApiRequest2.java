/*
 * A web page's API request: its named parameters (such as "api" and "biztype") and its values in
 * order, keyed "0", "1", ...
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ApiRequest2 {
    private final Map<String, String> params;
    private final Map<String, String> values;

    public ApiRequest2(Map<String, String> params, Map<String, String> values) {
        this.params = new LinkedHashMap<>(params);
        this.values = new LinkedHashMap<>(values);
    }

    public String getParam(String name) {
        return params.get(name);
    }

    public Set<String> getKeys() {
        return values.keySet();
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
