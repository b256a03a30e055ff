/*
 * Shows a stack of up to four adapter views, with item 0 in front, and lets the user drag the
 * front card off either side. onLayout rebuilds the stack from the adapter after a data change or
 * when the child count no longer matches; otherwise it measures and places the existing views
 * again. The front card gets a FlingCardListener, and its busy state stops layout from touching a
 * card while it is dragged or flying. When a card leaves, onCardExited asks the FlingListener to
 * remove the first item, reports the side, and requests a layout so the next card comes from the
 * updated adapter.
 */
package com.gardedex.founderforum.utils.tindercard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Card stack: shows the adapter's first items on top of each other, item 0 in front. The front
 * card can be dragged; released past a quarter of the width it flies out and the listener is told
 * which side it left by, otherwise it springs back. A tap reports an item click.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /**
     * At most this many adapter items are turned into views at once; the rest wait until earlier
     * cards leave.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * A rebuild that finds this many items or fewer fires onAdapterAboutToEmpty so that more can
     * be loaded.
     */
    private static final int MIN_ADAPTER_STACK = 6;
    /**
     * Base tilt in degrees: a drag across half the view's width tilts the card by this much, and a
     * fly-out ends at twice this.
     */
    private static final float ROTATION_DEGREES = 15f;

    private Adapter adapter;
    private FlingListener flingListener;
    private ItemClickListener itemClickListener;
    /**
     * Recreated on each rebuild and cleared when a card exits; onLayout reads its busy state.
     */
    private FlingCardListener topCardListener;
    private View topCard;
    /**
     * True while onLayout adds and places cards, so requestLayout drops any layout requests made
     * meanwhile.
     */
    private boolean inLayout;
    /**
     * Kept from onMeasure because placeCard measures children during layout and needs the parent's
     * specs.
     */
    private int widthMeasureSpec, heightMeasureSpec;
    /** Cards are built again only after the data changed; other layouts keep the cards they have. */
    private boolean dataChanged = true;

    /**
     * Both notifications mark the data as changed, so the next layout rebuilds every card instead
     * of reusing the views it has.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaching the old adapter's observer stops its later changes from rebuilding this stack.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // Forces a full rebuild even when the new adapter reports no change.
        dataChanged = true;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int i) {
        throw new UnsupportedOperationException("Not supported");
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The listener of the front card; null while there is no card.
     */
    public FlingCardListener getTopCardListener() {
        return topCardListener;
    }

    @Override
    public void requestLayout() {
        // Drops requests raised during this view's own onLayout, which would otherwise schedule
        // another pass right after this one.
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // A card being dragged or flying out keeps its place until it is done.
        if (topCardListener != null && topCardListener.isBusy()) {
            return;
        }
        inLayout = true;
        int count = adapter.getCount();
        // Reuse path: with no data change, 10 items and 4 children, the existing views are only
        // measured and placed again; with 3 items and 4 children the counts differ and the stack
        // is rebuilt.
        if (!dataChanged && getChildCount() == Math.min(count, MAX_VISIBLE)) {
            for (int i = 0; i < getChildCount(); i++) {
                placeCard(getChildAt(i), (FrameLayout.LayoutParams) getChildAt(i).getLayoutParams());
            }
            inLayout = false;
            return;
        }
        dataChanged = false;
        // Unlike removeAllViews, this does not request another layout.
        removeAllViewsInLayout();
        // Cleared before rebuilding so that an empty adapter leaves no old front card or listener
        // behind.
        topCard = null;
        topCardListener = null;
        // Item 0 is added last, so it is drawn in front.
        for (int i = Math.min(count, MAX_VISIBLE) - 1; i >= 0; i--) {
            // Passing null as the convert view makes the adapter build each card fresh.
            addCard(adapter.getView(i, null, this));
        }
        if (count > 0) {
            // The last child added is item 0, the front card.
            topCard = getChildAt(getChildCount() - 1);
            // The listener keeps adapter item 0 as the data it reports on a tap and on an exit.
            topCardListener = new FlingCardListener(topCard, adapter.getItem(0));
            topCard.setOnTouchListener(topCardListener);
        }
        inLayout = false;
        // Fires on every rebuild while the count is 6 or less, including 0, so the listener can
        // get the same count more than once; the reuse path never fires it.
        if (count <= MIN_ADAPTER_STACK && flingListener != null) {
            flingListener.onAdapterAboutToEmpty(count);
        }
    }

    private void addCard(View child) {
        // Keeps FrameLayout params, copies margins from other MarginLayoutParams and otherwise
        // fills the parent, so placeCard always has margins to read.
        FrameLayout.LayoutParams lp;
        if (child.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        } else if (child.getLayoutParams() instanceof MarginLayoutParams) {
            lp = new FrameLayout.LayoutParams((MarginLayoutParams) child.getLayoutParams());
        } else {
            lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // Index -1 adds the child on top; true stops this add from requesting another layout.
        addViewInLayout(child, -1, lp, true);
        placeCard(child, lp);
    }

    private void placeCard(View child, FrameLayout.LayoutParams lp) {
        // getChildMeasureSpec subtracts padding and margins from the stored parent spec, so a
        // MATCH_PARENT card fills the space left between them.
        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
        child.measure(childWidthSpec, childHeightSpec);

        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        // Centres the card in the padded width, then shifts it by left margin minus right margin;
        // with width 400, no padding, a card 300 wide and zero margins, left is 50. Top is padding
        // plus top margin, so the cards line up at the top.
        int childLeft = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - w) / 2
                + lp.leftMargin - lp.rightMargin;
        int childTop = getPaddingTop() + lp.topMargin;
        child.layout(childLeft, childTop, childLeft + w, childTop + h);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Params inflated from XML are FrameLayout params, which is what addCard expects.
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    private void onCardExited(boolean left, Object dataObject) {
        // Clearing the front card first lets the busy check in onLayout pass, so the requestLayout
        // below can rebuild the stack.
        topCard = null;
        topCardListener = null;
        if (flingListener != null) {
            // Runs before the side callback, so the adapter can drop item 0 before the listener
            // hears the side; the stack is rebuilt only if the adapter then reports the change.
            flingListener.removeFirstObjectInAdapter();
            if (left) {
                flingListener.onLeftCardExit(dataObject);
            } else {
                flingListener.onRightCardExit(dataObject);
            }
        }
        requestLayout();
    }

    /**
     * Drags the front card and flies it out to the side it is released on.
     */
    public class FlingCardListener implements View.OnTouchListener {

        private final View frame;
        private final Object dataObject;
        /**
         * The card's resting position, read right after it was laid out; drags move from here and
         * spring-backs return here.
         */
        private final float originX, originY;
        /**
         * Raw screen coordinates at touch-down, so drag distances do not depend on where the
         * moving card currently sits.
         */
        private float downX, downY;
        /**
         * touching lasts from down to up or cancel, and animating lasts through a fly-out; either
         * one makes isBusy true.
         */
        private boolean touching, animating;

        FlingCardListener(View frame, Object dataObject) {
            this.frame = frame;
            this.dataObject = dataObject;
            this.originX = frame.getX();
            this.originY = frame.getY();
        }

        boolean isBusy() {
            return touching || animating;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // During a fly-out every event is consumed and ignored, so the card cannot be grabbed
            // again.
            if (animating) {
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // Stops parents such as scroll containers from taking over the gesture while
                    // the card is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    frame.setX(originX + dx);
                    frame.setY(originY + dy);
                    // Tilt grows with horizontal drag: a view 400 wide and dx 100 give 15 × 2 ×
                    // 100 / 400 = 7.5 degrees.
                    frame.setRotation(ROTATION_DEGREES * 2f * dx / getWidth());
                    if (flingListener != null) {
                        flingListener.onScroll(scrollProgress());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    float movedX = event.getRawX() - downX;
                    float movedY = event.getRawY() - downY;
                    // Only an ACTION_UP that moved under 10 pixels on both axes counts as a tap,
                    // and a cancel never does; the card still springs back from its small drift
                    // and reports position 0.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(movedX) < 10 && Math.abs(movedY) < 10) {
                        resetCard();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClicked(0, dataObject);
                        }
                    } else if (frame.getX() + frame.getWidth() / 2f < getWidth() / 4f) {
                        onSelected(true, 200);
                    } else if (frame.getX() + frame.getWidth() / 2f > getWidth() * 3 / 4f) {
                        onSelected(false, 200);
                    } else {
                        resetCard();
                    }
                    break;
            }
            return true;
        }

        /**
         * -1 at the left border, 0 in the middle, 1 at the right border.
         */
        private float scrollProgress() {
            float center = frame.getX() + frame.getWidth() / 2f;
            float leftBorder = getWidth() / 4f;
            float rightBorder = getWidth() * 3 / 4f;
            // Uses the same borders as the release test, so ±1 is reached exactly where a release
            // would fly the card out.
            if (center <= leftBorder) {
                return -1f;
            }
            if (center >= rightBorder) {
                return 1f;
            }
            // Linear between the borders: a width of 400 puts them at 100 and 300, and a centre at
            // 250 gives 150 / 200 × 2 − 1 = 0.5.
            return (center - leftBorder) / (rightBorder - leftBorder) * 2f - 1f;
        }

        private void resetCard() {
            // Springs back with overshoot over 200 ms and removes the tilt; clearing the listener
            // on the view's animator means the spring-back's end reports nothing.
            frame.animate()
                    .setDuration(200)
                    .setInterpolator(new OvershootInterpolator(1.5f))
                    .x(originX)
                    .y(originY)
                    .rotation(0)
                    .setListener(null);
            if (flingListener != null) {
                // Reports 0 as soon as the spring-back starts, not when it ends.
                flingListener.onScroll(0f);
            }
        }

        private void onSelected(final boolean left, long duration) {
            // Set before the animation starts, so isBusy makes layouts during the flight return
            // early.
            animating = true;
            // Aims fully off-screen: with a card 300 wide in a view 400 wide, a left exit ends at
            // x −500 and a right exit at x 600.
            float exitX = left ? -frame.getWidth() - getWidth() / 2f : getWidth() * 1.5f;
            frame.animate()
                    .setDuration(duration)
                    .setInterpolator(new AccelerateInterpolator())
                    .x(exitX)
                    .rotation(left ? -ROTATION_DEGREES * 2 : ROTATION_DEGREES * 2)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Cleared before onCardExited so the rebuild it requests is not
                            // blocked by isBusy.
                            animating = false;
                            onCardExited(left, dataObject);
                        }
                    });
        }

        /**
         * Flies the card out to the left, as a left swipe.
         */
        public void selectLeft() {
            // Meant for buttons; ignored while a fly-out runs, so repeated presses send off only
            // one card.
            if (!animating) {
                onSelected(true, 200);
            }
        }

        /**
         * Flies the card out to the right, as a right swipe.
         */
        public void selectRight() {
            if (!animating) {
                onSelected(false, 200);
            }
        }
    }

    /**
     * Told of each exit and its side, of the item count after rebuilds with few items left, and of
     * drag progress from −1 to 1.
     */
    public interface FlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    /**
     * itemPosition is always 0 for taps on the front card.
     */
    public interface ItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }
}
