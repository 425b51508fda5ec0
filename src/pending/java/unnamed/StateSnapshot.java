/*
 * A serializable snapshot whose buildState delegates to the inherited createState and whose copy
 * returns a new empty instance.
 */
package unnamed;

public class StateSnapshot extends SerializableBase {
	private static final long serialVersionUID = 2670767677200844154L;

	StateSnapshot() {
	}

	public DeviceState buildState() {
		DeviceState state = createState();
		return state;
	}

	@Override Copy copy() {
		StateSnapshot snapshot = new StateSnapshot();
		return snapshot;
	}
}
