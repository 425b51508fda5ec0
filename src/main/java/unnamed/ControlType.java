/*
 * The control types of the camera panel's functions; a function's name is its id in the settings
 * lists and its type in the panel's dynamic layout.
 */
package unnamed;

public enum ControlType {
    OFFLINE("offline"),
    PC_CLIENT("pc_client"),
    PIR_FUNC("pir"),
    PRESENT("preset"),
    RESTART("restart"),
    THIRD_PARTY("third_party");

    private final String name;

    ControlType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
