/*
 * A TextView that swaps in a font from the app's assets, chosen by the style already on the view.
 * Bold and bold italic get DINBlackAlternate, and every other case, including no typeface, gets
 * Roboto-Regular. Each constructor calls applyTypeface after super, so a textStyle from XML has
 * already been applied when the style is read.
 */
package com.gardedex.founderforum.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HelveticaNeueTextView extends TextView {


    @SuppressWarnings("unused")
    public HelveticaNeueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    @SuppressWarnings("unused")
    public HelveticaNeueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    @SuppressWarnings("unused")
    public HelveticaNeueTextView(Context context) {
        super(context);
        applyTypeface();
    }


    private void applyTypeface() {
        // Skipped in the layout editor preview, where the view keeps its default typeface.
        if (isInEditMode())
            return;

        Typeface tf= null;
        if (getTypeface() == null) {
            // Each view construction loads a fresh Typeface from assets, and a missing file makes
            // createFromAsset throw.
            tf = Typeface.createFromAsset(getContext().getAssets(), "Fonts/Roboto-Regular.ttf");

        } else {
            switch (this.getTypeface().getStyle()) {
                case Typeface.BOLD:
                    tf = Typeface.createFromAsset(getContext().getAssets(), "Fonts/DINBlackAlternate.ttf");
                    break;
                case Typeface.BOLD_ITALIC:
                    tf = Typeface.createFromAsset(getContext().getAssets(), "Fonts/DINBlackAlternate.ttf");
                    break;
                case Typeface.ITALIC:
                    tf = Typeface.createFromAsset(getContext().getAssets(), "Fonts/Roboto-Regular.ttf");
                    break;
                case Typeface.NORMAL:
                    tf = Typeface.createFromAsset(getContext().getAssets(), "Fonts/Roboto-Regular.ttf");
                    break;
                default:
                    tf = Typeface.createFromAsset(getContext().getAssets(), "Fonts/Roboto-Regular.ttf");
            }
        }

        this.setTypeface(tf);
    }
}
