/*
 * Draws a horizontal divider under each visible RecyclerView child and reserves space above every
 * item except the first. getItemOffsets sets the gap, and onDrawOver paints over the children,
 * drawing each bar from the child's bottom edge across the list's padded width.
 */
package com.gardedex.founderforum.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight, dividerColor, topSpacing, extraOffset;
    private boolean useExtraOffset = false;

    public ListDividerDecoration() {
        // The no-argument form uses a 1 px translucent black divider but leaves topSpacing at 0,
        // so the bars overlap the next item instead of filling a gap.
        this.dividerHeight = 1;
        this.dividerColor = 0x8A000000;
    }

    public ListDividerDecoration(int dividerHeightPx, int dividerColor) {
        this.dividerHeight = dividerHeightPx;
        this.dividerColor = dividerColor;
        // Makes the reserved gap as tall as the bar, so each divider fills the space between one
        // child's bottom and the next child's top.
        this.topSpacing = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Throws when the RecyclerView has no layout manager yet, since the item position comes
        // from it.
        if (layoutManager == null)
            throw new RuntimeException("LayoutManager not found");

        final int itemPosition = layoutManager.getPosition(view);
        if (itemPosition != 0)
            outRect.top = topSpacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final Paint paint = new Paint();
        paint.setColor(dividerColor);

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int top;
            if (!useExtraOffset)
                top = view.getBottom();
            else
                top = view.getBottom() + extraOffset;
            final int bottom = top + dividerHeight;
            c.drawRect(left, top,
                    right, bottom, paint);
        }
    }
}
