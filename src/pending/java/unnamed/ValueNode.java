/*
 * Defines a reanimated node that holds a replaceable value. The constructor takes an initial
 * string, number or null from the config's "value" key. evaluate returns whatever is stored, and
 * setValue swaps it and also forces the memoized value to the new one.
 */
package unnamed;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.swmansion.reanimated.NodesManager;
import com.swmansion.reanimated.nodes.Node;

import javax.annotation.Nullable;

public class ValueNode extends Node {

  private Object value;

  public ValueNode(int nodeID, @Nullable ReadableMap config,
                   NodesManager nodesManager) {
    super(nodeID, config, nodesManager);
    // A null config or an absent key leaves the value null. Numbers are stored as Double, and any
    // other type throws.
    if (config != null && config.hasKey("value")) {
      ReadableType type = config.getType("value");
      if (type == ReadableType.String) {
        value = config.getString("value");
      } else if (type == ReadableType.Number) {
        value = config.getDouble("value");
      } else if (type == ReadableType.Null) {
        value = null;
      } else {
        throw new IllegalStateException("Not supported value type. Must be boolean, number or string");
      }
    } else {
      value = null;
    }
  }

  public void setValue(Object newValue) {
    value = newValue;
    forceUpdateMemoizedValue(newValue);
  }

  @Override
  protected Object evaluate() {
    return value;
  }

}
