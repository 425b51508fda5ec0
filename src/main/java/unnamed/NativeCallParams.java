/*
 * Pairs a call name with a React Native map of its parameters.
 */
package unnamed;

import com.facebook.react.bridge.ReadableMap;

public class NativeCallParams {
  public String name;
  public ReadableMap params;
}
