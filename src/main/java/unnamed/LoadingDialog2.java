/*
 * Shows a loading dialog with an indeterminate spinner and an optional line of text. Both
 * constructors only store the message, the cancelable flag and the context. All view work waits
 * until the dialog is created, when onCreate runs initViews. initViews sets the content, sizes the
 * window from the display width, applies the cancelable flag, colours the text and spinner from
 * the theme, and hides the text when there is no message. The back key always dismisses the
 * dialog, whatever the cancelable flag says.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calverex.smart.theme.ThingTheme;

public class LoadingDialog2 extends Dialog {
   /**
    * Shown under the spinner. It may be null: TextUtils.isEmpty treats null like "", so either
    * value hides the text view in initViews.
    */
   private String message;
   /**
    * Kept only for initViews, which casts it to Activity to read the display size. Building the
    * dialog with any other kind of Context throws ClassCastException when the dialog is created,
    * not in the constructor.
    */
   private Context context;
   /**
    * Applied through setCancelable in initViews, not in the constructor, so it takes effect when
    * the dialog is created.
    */
   private boolean cancelable;

   // Tint for the indeterminate spinner, in the theme's text colour.
   private ColorStateList buildTintList() {
      // Uses the same theme colour that initViews gives the message text, so spinner and text
      // match. ColorStateList.valueOf makes a single-colour list, so the spinner keeps that colour
      // in every view state.
      ColorStateList tintList = ColorStateList.valueOf(ThingTheme.INSTANCE.B1().N5().getN1());
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      return tintList;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The base dialog must finish its own setup before initViews calls setContentView and
      // changes the window attributes. onCreate runs once per dialog instance, so the views are
      // built only once even if the dialog is shown again.
      super.onCreate(savedInstanceState);
      this.initViews();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
   }

   /**
    * Catches the back key before the default handling, so it dismisses even a dialog built with
    * cancelable false.
    */
   @Override
   public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      // 4 is the back key
      byte backKeyCode = 4;
      // Only keyCode 4 triggers the dismiss. Every other key goes straight to the base class
      // unchanged.
      if (keyCode == backKeyCode) {
         this.dismiss();
      }

      // The key is still passed to the base class after the dismiss, and its result is returned,
      // so default back handling also runs.
      return super.onKeyDown(keyCode, event);
   }

   @Override
   public void dismiss() {
      // The base dismiss runs first, so the window is gone before the rest of this method runs.
      super.dismiss();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
   }

   // Half-transparent square window, a third of the screen width on each side.
   private void initViews() {
      // Must come before the findViewById calls below, which look up views in this layout.
      this.setContentView(LayoutRes4.loadingDialog);
      Point size = new Point();
      Activity activity = (Activity) this.context;
      // getSize fills the Point with the display size in pixels. Only the width is used, to size
      // both sides of the window.
      activity.getWindowManager().getDefaultDisplay().getSize(size);
      int width = size.x;
      WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
      // Window alpha applies to the whole dialog window, spinner and text included.
      attributes.alpha = 0.5F;
      // Integer division truncates: a 1080-pixel-wide display gives 360, and 1081 also gives 360.
      int side = width / 3;
      attributes.height = side;
      attributes.width = side;
      // The attributes object is written back with setAttributes so the window uses the new alpha
      // and size.
      this.getWindow().setAttributes(attributes);
      // This is false when the two-argument constructor was used. The back key still dismisses
      // through onKeyDown.
      this.setCancelable(this.cancelable);
      TextView messageView = this.findViewById(IdRes3.messageText);
      ProgressBar progressBar = this.findViewById(IdRes3.progressBar);
      messageView.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
      // The text is set even when it is null or empty. The check below then decides whether the
      // view is visible.
      messageView.setText(this.message);
      progressBar.setIndeterminateTintList(this.buildTintList());
      // The text view goes to ViewUtils.hide for a null or "" message, and to ViewUtils.show
      // otherwise.
      if (TextUtils.isEmpty(this.message)) {
         ViewUtils.hide(messageView);
      } else {
         ViewUtils.show(messageView);
      }

      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
   }

   /**
    * Only stores the arguments. themeResId goes to Dialog, and nothing touches the views until
    * onCreate.
    */
   public LoadingDialog2(@NonNull Context context, int themeResId, String message, boolean cancelable) {
      super(context, themeResId);
      this.message = message;
      this.cancelable = cancelable;
      this.context = context;
   }

   public LoadingDialog2(@NonNull Context context, String message) {
      // Uses the DialogStyles.loading theme and a cancelable flag of false.
      this(context, DialogStyles.loading, message, false);
   }
}
