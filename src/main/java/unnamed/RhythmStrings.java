/*
 * Labels of the four kinds of light rhythm node.
 */
package unnamed;

public final class RhythmStrings {
    public static final int nodeType1Label = R.string.rhythm_node_type_1;
    public static final int nodeType2Label = R.string.rhythm_node_type_2;
    public static final int nodeType3Label = R.string.rhythm_node_type_3;
    public static final int nodeType4Label = R.string.rhythm_node_type_4;

    private RhythmStrings() {
    }
}
