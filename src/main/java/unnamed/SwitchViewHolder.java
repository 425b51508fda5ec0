/*
 * Binds a SwitchItem2 to a row made of a title TextView and a SwitchButton, both looked up by id
 * once in the constructor. bindItem copies the item's title into the text and the switch's content
 * description, and stores the item as the switch's tag. It sets the switch's checked state only
 * when that state differs from the item. A listener given to setCheckedListener stays on the
 * switch across later binds.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calverex.smart.uispecs.component.SwitchButton;

public class SwitchViewHolder extends BaseViewHolder3<SwitchItem2> {

    private final TextView titleView;

    private final SwitchButton switchButton;

    public SwitchViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.titleView);
        switchButton = view.findViewById(R.id.switchButton);
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public SwitchButton getSwitchButton() {
        return this.switchButton;
    }

    public void bindItem(SwitchItem2 item) {
        super.bind(item);

        // Tagging the switch with the current item lets a shared listener find which item a toggle
        // belongs to after the holder is reused for another row.
        this.switchButton.setTag(item);
        this.titleView.setText(item.getTitle());

        // Only touch the switch when its state differs from the item
        if (item.isChecked()) {
            if (!this.switchButton.isChecked()) {
                this.switchButton.setCheckedImmediately(item.isChecked());
            }
        } else {
            if (this.switchButton.isChecked()) {
                this.switchButton.setCheckedImmediately(item.isChecked());
            }
        }

        this.switchButton.setContentDescription(item.getTitle());
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.switchButton.setOnCheckedChangeListener(checkedListener);
    }
}
