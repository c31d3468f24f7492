/*
 * Text view that draws its text rotated a quarter turn counter-clockwise. onMeasure measures with
 * width and height swapped and reports the result swapped back. onDraw uses those stored sizes to
 * move and turn the canvas before drawing.
 */
package com.talrero.textbasic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

public final class VerticalTextView extends AppCompatTextView {
    /**
     * Unrotated height and width from the superclass measure. onDraw reads them, so they are only
     * meaningful after onMeasure has run.
     */
    public int measuredHeight;
    public int measuredWidth;
    public final Rect textBounds = new Rect();

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        canvas.save();
        // Moves the origin to the view's bottom-right corner; the rotation then points the x axis
        // upward, so the text runs bottom to top.
        canvas.translate(this.measuredHeight, this.measuredWidth);
        canvas.rotate(-90.0f);
        Paint paint = getPaint();
        paint.setColor(getTextColors().getDefaultColor());
        String text = super.getText().toString();
        paint.getTextBounds(text, 0, text.length(), this.textBounds);
        // The baseline offset is negative and roughly centres the text across the view's width.
        // Example: unrotated height 60 with text bounds 20 tall gives (20 − 60) / 2 = −20.
        canvas.drawText(text, getCompoundPaddingLeft(), (this.textBounds.height() - this.measuredHeight) / 2.0f, paint);
        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text runs along the height, so it is measured against the height's limit.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();
        setMeasuredDimension(this.measuredHeight, this.measuredWidth);
    }
}
