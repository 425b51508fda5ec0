/*
 * Shows menu items as rows with a switch, a subtitle and rounded card backgrounds. w_3 inflates
 * each row, attaches the one shared checked listener and saves the switch's starting background on
 * the item view. Binding restores that background for unlocked switches, colours the subtitle, and
 * sets padding, margin and corner shape from the row's position. Switch toggles go to the listener
 * set through y, with the row's MenuBean cast from the switch's tag.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.message.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.stencil.adapter.MenuList3Adapter;
import com.calverex.stencil.bean.MenuBean;

import java.util.List;

public class SwitchMenuAdapter extends MenuList3Adapter {

    private final Context context;

    /**
     * Set through y and null until then; while it is null, toggles are ignored.
     */
    private OnSwitchButtonCheckedListener switchListener;

    /**
     * When true, every row gets the fully rounded background and rows after the first get a 12dp
     * top margin. When false, only the first and last rows get rounded corners.
     */
    private boolean allRounded;

    /**
     * One instance is shared by every holder, so it relies on the switch's tag, cast to MenuBean,
     * to know which row changed.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            if (switchListener != null)
                switchListener.a((MenuBean) compoundButton.getTag(), z);
        }
    };

    public void setAllRounded(boolean all) {
        allRounded = all;
    }

    // Original background of a switch, kept so it can be restored when the item is rebound.
    private static class SwitchTag {

        final Drawable backDrawable;

        final ColorStateList backColor;

        SwitchTag(Drawable drawable, ColorStateList csl) {
            backDrawable = drawable;
            backColor = csl;
        }
    }

    public SwitchMenuAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The highlight colour applies only to alarm phone or alarm message rows whose subtitle equals
     * the highlight string. Every other row, including one with a null bean or data, is set back
     * to the theme's default colour, so a recycled view never keeps an old highlight.
     */
    private void bindTitleColor(@NonNull c holder, int position) {
        TextView textView = holder.itemView.findViewById(MessageViewIds.subtitleView);
        if (textView == null) return;
        MenuBean menuBean = u(position);
        String tag = menuBean == null ? null : menuBean.getTag();
        boolean is = "TAG_ALARM_PHONE".equals(tag) || "TAG_ALARM_MESSAGE".equals(tag);
        String subTitle = menuBean == null ? null : menuBean.getData() == null ? null : menuBean.getData().getSubTitle();

        String alarm = context.getString(MessageStrings.alarmHighlightSubtitle);
        if (is && alarm.equals(subTitle)) {
            textView.setTextColor(ContextCompat.getColor(
                    context, MessageColors.highlightColor));
        } else {
            textView.setTextColor(ThingTheme.INSTANCE.getColor(context, ThemeColors.defaultSubtitleColor));
        }
    }

    private void bindSwitch(@NonNull c holder, int position) {
        SwitchButton switchButton = holder.itemView.findViewById(MessageViewIds.switchButton);
        if (switchButton == null) return;
        MenuBean menuBean = u(position);
        // Bit 0x10 of the switch mode makes the switch not clickable.
        boolean locked = menuBean != null && (menuBean.getSwitchMode() & 0x10) != 0;
        switchButton.setClickable(!locked);
        // A locked switch is only made unclickable here; its background and alpha are not touched.
        if (!locked) {
            SwitchTag tag = (SwitchTag) (holder.itemView.getTag(MessageViewIds.switchButton));
            // The tag is written at inflation, so it is missing only when the row had no switch
            // then.
            if (tag == null) return;
            switchButton.setAlpha(1.0f);
            // When both were saved, the drawable is used and the colour is ignored.
            if (tag.backDrawable != null) {
                switchButton.setBackDrawable(tag.backDrawable);
            } else if (tag.backColor != null) {
                switchButton.setBackColor(tag.backColor);
            }
        }
    }

    /**
     * Runs once per inflated view, before any binding, so the snapshot is the layout's own switch
     * background.
     */
    private void saveSwitchTag(@NonNull View itemView) {
        SwitchButton switchButton = itemView.findViewById(MessageViewIds.switchButton);
        if (switchButton == null) return;
        itemView.setTag(MessageViewIds.switchButton, new SwitchTag(
                switchButton.getBackDrawable(),
                switchButton.getBackColor()));
    }

    public void bindItem(@NonNull c holder, int position, @NonNull List<Object> payloads) {
        // The superclass binds first, so the switch, colour and layout changes below take the
        // place of anything it set.
        super.onBindViewHolder(holder, position, payloads);
        bindSwitch(holder, position);
        bindTitleColor(holder, position);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Height and the 20dp vertical padding are set again on every bind, so a recycled view
        // cannot keep other values.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int padding = ThingCommonUtil.dip2px(context, 20);
        holder.itemView.setPadding(
                holder.itemView.getPaddingLeft(),
                padding,
                holder.itemView.getPaddingRight(),
                padding);

        if (allRounded) {
            holder.itemView.setBackgroundResource(R.drawable.bg_all_rounded);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                // The first row has no top margin, so the list starts flush, and later rows are
                // spaced 12dp apart.
                int marginTop = position == 0 ? 0 : ThingCommonUtil.dip2px(context, 12);
                ((ViewGroup.MarginLayoutParams) lp).topMargin = marginTop;
            }
        }
        else {
            // A one-item list is both first and last, so it is tested first and gets all corners
            // rounded. With three items, row 0 gets top corners, row 2 bottom corners, and row 1
            // keeps its current background.
            if (position == 0 && position == getItemCount() - 1) {
                holder.itemView.setBackgroundResource(R.drawable.bg_all_rounded);
            } else if (position == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_top_rounded);
            } else if (position == getItemCount() - 1) {
                holder.itemView.setBackgroundResource(R.drawable.bg_bottom_rounded);
            }
        }

        // Setting the params again makes the height and margin edits take effect.
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The cast means every holder must come from w_3.
        bindItem((c) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return w_3(viewGroup, type);
    }

    @Override
    public c w_3(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(
                MessageLayouts.switchMenuItem,
                parent,
                false);

        c holder = new c(contentView);
        // Holders built here all share checkedListener.
        holder.h(checkedListener);
        saveSwitchTag(contentView);

        return holder;
    }

    @Override
    public void y(OnSwitchButtonCheckedListener onSwitchButtonCheckedListener) {
        switchListener = onSwitchButtonCheckedListener;
    }
}
