/*
 * Modal loading indicator: the constructor applies a dialog theme, inflates a layout, looks up the
 * title, subtitle and progress views, and tints the progress spinner with one theme colour. The
 * title and subtitle start as the layout defines them and are filled in, shown and coloured only
 * when setTitle or setSubtitle receives non-empty text. The same ThingTheme colour is used for the
 * spinner and for both text views.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calverex.smart.theme.ThingTheme;

public class LoadingDialog extends Dialog {
    /**
     * Package-private and filled by findViewById, which returns null when the layout lacks the id;
     * the setters test for that null before use.
     */
    TextView titleView;
    TextView subtitleView;
    private ProgressBar progressBar;

    public LoadingDialog(@NonNull Context context) {
        super(context, DialogThemes.loadingDialog);
        // Must come before the findViewById calls, since those search the layout set here.
        setContentView(DialogLayouts.loadingDialog);
        // 找布局中的控件
        titleView = findViewById(DialogViewIds.title);      // 标题
        subtitleView = findViewById(DialogViewIds.subtitle);   // 副标题
        // 进度条，并设置主题颜色
        progressBar = findViewById(DialogViewIds.progressBar);
        // Tints the indeterminate spinner once, when the dialog is built, so a theme colour read
        // later is not reflected in this dialog.
        progressBar.setIndeterminateTintList(createProgressTint());
    }

    // 给圆圈设置主题色（颜色）
    private static ColorStateList createProgressTint() {
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        // valueOf wraps one colour for every state, so pressed, disabled and all other states show
        // the same tint.
        ColorStateList list = ColorStateList.valueOf(ThingTheme.INSTANCE.B1().N5().getN1());
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        return list;
    }


    /**
     * TextUtils.isEmpty is true for both null and empty text, so either one leaves the subtitle
     * untouched. The setter only ever shows the view and never hides it, so clearing the subtitle
     * needs direct access to subtitleView.
     */
    public void setSubtitle(String subtitle) {
        if (subtitleView != null && !TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
        }
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence). A call
     * with a String argument lands here and updates the layout's title view, while a CharSequence
     * argument such as a SpannableString goes to the Dialog method instead.
     */
    public void setTitle(String title) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
        }
    }
}
