/*
 * Carries an item's text, together with a color and a height in dp that are set through setters.
 */
package unnamed

class TextItem : BaseModel2() {
    var text: String? = null
    private var heightDp = 0
    private var color = 0

    fun setColor(color: Int) {
        this.color = color
    }

    fun setHeightDp(heightDp: Int) {
        this.heightDp = heightDp
    }
}
