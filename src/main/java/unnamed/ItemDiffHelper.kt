/*
 * The comparisons ItemDiffCallback makes: two rows are the same row when their ids match, and
 * unchanged when what they show matches too.
 */
package unnamed

object ItemDiffHelper {
    fun imageTextItemsSame(old: ImageTextItem, new: ImageTextItem) = old.id == new.id

    fun imageTextContentsSame(old: ImageTextItem, new: ImageTextItem) =
        old.imageUrl == new.imageUrl && old.text == new.text

    fun numberTextItemsSame(old: NumberTextItem, new: NumberTextItem) = old.id == new.id

    fun numberTextContentsSame(old: NumberTextItem, new: NumberTextItem) =
        old.text == new.text && old.number == new.number
}
