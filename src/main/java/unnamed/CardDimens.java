/*
 * The dimen resources that the app's views read by name through CardDimens.
 */
package unnamed;

import com.calverex.smart.R;

public final class CardDimens {
    public static final int cardGap = R.dimen.card_dimens_card_gap;
    public static final int rowHorizontalSpace = R.dimen.card_dimens_row_horizontal_space;

    private CardDimens() {
    }
}
