/*
 * Displays text with adjustable letter spacing by putting a no-break space between each pair of
 * characters and scaling each inserted space horizontally by (spacing + 1) / 10. The caller's text
 * is kept in originalText. Both setText and setSpacing rebuild the displayed spannable from it,
 * and getText returns it unchanged, so the spacing never leaks into what callers read back.
 */
package com.ralbelio.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使用java代码,使文字也有留白效果
 */
public class TextSpaceView extends AppCompatTextView {

    /**
     * At 0 each inserted space is scaled to a tenth of its width; at 9 it keeps its full width.
     */
    private float spacing;
    /**
     * The text as the caller set it, without inserted spaces; it is the source for every rebuild.
     */
    private CharSequence originalText;

    public class Spacing {
        public final static float NORMAL = 0f;
    }

    public float getSpacing() {
        return this.spacing;
    }

    /**
     * Set the spacing between the letters
     *
     * @param spacing float value of blank space
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    /**
     * Override the current method to prevent repetitive application of blank space space
     *
     * @param text       current text
     * @param bufferType buffer type
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType bufferType) {
        // Stores the text before spacing it so that setSpacing can rebuild it later; the
        // bufferType is ignored and SPANNABLE is always used.
        this.originalText = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return originalText;
    }

    /**
     * Apply space
     */
    private void applySpacing() {
        // With no stored text, the text shown is left as it is.
        if (this.originalText == null) return;
        StringBuilder builder = new StringBuilder();
        // "abc" becomes "a", space, "b", space, "c", with a length of 5 and no trailing space.
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if (i + 1 < originalText.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // The inserted spaces sit at the odd indices, 1 and 3 for "abc", and each gets its own
            // span.
            for (int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Calling super here avoids the override, which would replace originalText with the spaced
        // copy.
        super.setText(finalText, TextView.BufferType.SPANNABLE);

    }

    /**
     * Starts with empty text and NORMAL spacing, so getText never returns null before a setText
     * call.
     */
    public TextSpaceView(Context context) {
        super(context);
        originalText = "";
        spacing = Spacing.NORMAL;
    }

    public TextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super constructor has already stored the layout's text through setText.
        if (originalText == null) originalText = "";
        // During the super constructor's setText the field still held its default of 0f, which is
        // the same as NORMAL.
        spacing = Spacing.NORMAL;
    }

    public TextSpaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (originalText == null) originalText = "";
        spacing = Spacing.NORMAL;
    }

}
