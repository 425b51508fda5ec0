/*
 * One row of a switch list: the title it shows and whether its switch is on.
 */
package unnamed;

public class SwitchItem2 {
    private final String title;
    private final boolean checked;

    public SwitchItem2(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }
}
