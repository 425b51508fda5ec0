/*
 * Wraps text in a span whose chooseHeight replaces the font metrics with the measured glyph
 * bounds, widened to the text size when the glyphs are shorter, so the line box follows the drawn
 * ink rather than the font.
 */
package com.cmic.gen.sdk;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

public class TextViewHelper
{
    /**
     * 去掉上下内边距，并按文字实际边界设置行高，使文本在TextView中垂直居中
     * @param textView 目标TextView
     * @param text 文本内容
     */
    public static void setVerticallyCenteredText(final TextView textView,CharSequence text)
    {
        if(textView!=null&&text!=null)
        {
            textView.setPadding(textView.getPaddingLeft(),0,textView.getPaddingRight(),0);
            SpannableString string=new SpannableString(text);
            string.setSpan(new LineHeightSpan() {
                @Override
                public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                    Rect bounds=new Rect();
                    // The CharSequence overload of getTextBounds exists only from API 29, so older
                    // versions measure a String copy of the text.
                    if(Build.VERSION.SDK_INT>=29){
                        textView.getPaint().getTextBounds(text,0,text.length(),bounds);
                    }else {
                        textView.getPaint().getTextBounds(text.toString(),0,text.length(),bounds);
                    }

                    // Short glyphs are padded evenly up to the text size: with text size 40 and
                    // bounds top -30 and bottom 0, the margin is 5, giving top -35 and bottom 5.
                    if(bounds.bottom-bounds.top<textView.getTextSize()){
                        float margin=(textView.getTextSize()-(bounds.bottom-bounds.top))/2f;
                        fm.top=(int) (bounds.top-margin);
                        fm.bottom=(int) (bounds.bottom+margin);
                    }else {
                        fm.top=bounds.top;
                        fm.bottom=bounds.bottom;
                    }
                    // Setting ascent and descent to the same values makes the line height exactly
                    // bottom minus top.
                    fm.ascent=fm.top;
                    fm.descent=fm.bottom;
                }
            },0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(string);
        }
    }
}
