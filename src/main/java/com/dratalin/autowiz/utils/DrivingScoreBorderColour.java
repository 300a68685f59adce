package com.dratalin.autowiz.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Draws a score ring as the border of a layout, in coloured portions. Degrees run clockwise from
 * the top; a new instance clears the portions drawn before on the same layout.
 */
public class DrivingScoreBorderColour {

    private static final String BORDER_TAG = "driving_score_border";

    private final RelativeLayout mLayout;

    public DrivingScoreBorderColour(RelativeLayout layout) {
        mLayout = layout;
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            if (BORDER_TAG.equals(layout.getChildAt(i).getTag())) {
                layout.removeViewAt(i);
            }
        }
    }

    /** Adds the arc from startDegree to endDegree in the given colour, borderWidth dp wide. */
    public void addBorderPortion(Context context, int color, final int startDegree, final int endDegree, int borderWidth) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(borderWidth * context.getResources().getDisplayMetrics().density);
        View portion = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                float inset = paint.getStrokeWidth() / 2;
                canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset,
                        startDegree - 90, endDegree - startDegree, false, paint);
            }
        };
        portion.setTag(BORDER_TAG);
        mLayout.addView(portion, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
