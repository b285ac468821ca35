/*
 * Extends the AppCompat text view with a font applied from attributes or a Font value, optional
 * HTML text whose links open on tap, appending of plain or styled text, an animated integer count
 * and a helper for colored spans. Every constructor stores the context and runs init, and the link
 * handler and setText with a Font later use that stored context. getCurrentValue reads back the
 * number that animateNumericValue writes, so a new animation can start from the value on screen.
 */
package com.calbenex.trackunitlib.widgets;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.calbenex.trackunitlib.utils.Font;

import app.resources.ids.Styleable;

public class CalbenexTextView extends AppCompatTextView {
    Context mContext = null;

    public CalbenexTextView(Context context) {
        super(context);
        mContext = context;
        init(context, null);
    }

    public CalbenexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public CalbenexTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    /**
     * TextUtils.concat keeps spans, so styled text such as a colored span from Spannables.addColor
     * stays styled after it is appended to the current text.
     */
    public void addText(SpannableString spannableString){
        setText(TextUtils.concat(getText(), spannableString));
    }

    public void addText(CharSequence text){
        setText(TextUtils.concat(getText(), text));
    }

    //----------------Animation-----------------------//

    public interface OnAnimateUpdateListener {
        void onUpdate(CalbenexTextView view, int newValue);
    }

    public void animateNumericValue(int oldValue, int newValue, int duration) {
        animateNumericValue(oldValue, newValue, duration, null);
    }

    /**
     * Counts from oldValue to newValue over duration milliseconds and writes each frame's integer
     * as the text; the listener sees each value just before it is displayed. Example: 0 to 100
     * over 1000 ms shows rising integers and ends on 100.
     */
    public void animateNumericValue(int oldValue, int newValue, int duration, final OnAnimateUpdateListener listener) {

        ValueAnimator animator = ValueAnimator.ofInt(oldValue, newValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if(listener != null) listener.onUpdate(CalbenexTextView.this, value);
                CalbenexTextView.this.setText(String.valueOf(value));
            }
        });
        animator.start();
    }

    /**
     * Parses the whole text as an int; empty text or text that does not parse, such as 1,000 or a
     * number with spaces, gives 0.
     */
    public int getCurrentValue(){
        try{
            String number = this.getText().toString();
            if(!TextUtils.isEmpty(number)){
                return Integer.parseInt(number);
            }
        }catch (Exception ignored){}
        return 0;
    }

    //----------------HTML----------------------------//

    void init(Context context, AttributeSet attrs) {
        // The font is applied before the HTML check, so it holds for either kind of text. Only
        // views built from attributes can be marked isHTML, and in that case the text already set
        // from XML is parsed again as HTML.
        CustomFont.setFont(context, attrs, this);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CalbenexTextView);
            boolean isHTML = a.getBoolean(Styleable.CalbenexTextView_isHTML, false);

            if (isHTML) {
                if (this.getText() != null && this.getText().length() > 0) {
                    setHtmlText(this.getText().toString());
                }
            }
            a.recycle();
        }
    }

    /**
     * Besides rendering the HTML, installs a touch listener that finds the link under the finger
     * itself and opens it through an ACTION_VIEW intent.
     */
    public void setHtmlText(String htmlText) {
        setText(Html.fromHtml(htmlText));
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean retValue = false;
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
                int action = event.getAction();

                if (action==MotionEvent.ACTION_UP ||
                        action==MotionEvent.ACTION_DOWN) {
                    // Turns the touch point into content coordinates by removing padding and
                    // adding scroll, then maps it to a line and a character offset so the links at
                    // that offset can be looked up.
                    int x = (int)event.getX();
                    int y = (int)event.getY();

                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

                    // Returning true on ACTION_DOWN over a link keeps the gesture coming to this
                    // listener, so the ACTION_UP that follows opens the link. Touches away from
                    // links return false, and the view handles them as usual.
                    if (link.length != 0) {
                        retValue = true;
                        if (action == MotionEvent.ACTION_UP) {

                            URLSpan tmp = (URLSpan) link[0];
                            if (tmp != null && tmp.getURL() != null && tmp.getURL().length() > 0) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(tmp.getURL()));
                                // Uses the context given to the constructor to start the activity;
                                // a link that no installed app opens, such as a relative one, is ignored.
                                try {
                                    mContext.startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }

                return retValue;
            }
        });
    }

    /**
     * Sets the text first and then applies the font through the stored context.
     */
    public void setText(String text, Font font){
        super.setText(text);
        CustomFont.setFont(mContext, this, font);
    }

    //----------------SPANNABLES---------------------//

    public static class Spannables{

        /**
         * Colors the whole string; the exclusive-exclusive flag keeps text inserted at either end
         * from taking the color.
         */
        public static SpannableString addColor(String text, @ColorInt int color){
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }
}
