/*
 * View ids inside the UI kit's common cell.
 */
package unnamed;

public final class CellIds {
    public static final int icon = R.id.cell_icon;
}
