/*
 * The marketing dialog of a page position: the ad's image and title in a dialog; a tap opens its
 * link and closes it. Showing it marks that showing (id and pop time) as shown, which blocks it
 * from then on (PrivacyUtil2.isDialogBlocked), and starts the global popup cooldown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calverex.smart.advertisement.api.bean.ADDialogBean;
import com.calverex.smart.advertisement.api.view.IADDialog;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;

public class AdDialogView implements IADDialog {
    private final Dialog dialog;
    private final ADDialogBean bean;

    public AdDialogView(Context context, ADDialogBean bean, String position) {
        this.bean = bean;
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        if (bean.getImage() != null) {
            Glide.with(context).load(bean.getImage()).into(image);
        }
        content.addView(image);
        TextView title = new TextView(context);
        title.setText(bean.getTitle());
        content.addView(title);
        content.setOnClickListener(v -> {
            Router.getInstance().open(context, bean);
            dismiss();
        });
        dialog.setContentView(content);
    }

    @Override
    public void show() {
        ThingSecurityPreferenceGlobalUtil.set(PrivacyUtil2.shownKey(bean), true);
        MarketingPopupInterval.recordShown();
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
