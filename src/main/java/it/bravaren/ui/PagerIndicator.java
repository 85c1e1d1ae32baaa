/*
 * Draws a row of round dots, one per page, with the selected dot fully opaque and the rest at the
 * configured alpha. The constructor reads color, alpha, radius, count and selected index from XML
 * attributes. It builds the dots through updateDots when a positive selection is given, and
 * through setCount otherwise. Every later change rebuilds all the dots from scratch rather than
 * updating one.
 */
package it.bravaren.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import it.bravaren.res.AppResources;

/**
 * A PagerIndicator component is a sequence of dots(their number are equal to
 * number of ViewPager pages) that each uses as title dot for page it self
 */
public class PagerIndicator extends LinearLayout {
    private final Context context;
    private final int color, radius;
    private final float alpha;
    private final int[] attrs;
    private final int defaultColor = 0x00FFFFFF;
    private final float defaultAlpha = 0.7F;
    private final int defaultRadius = 3;
    private int count;
    private int selected;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order of this array fixes the TypedArray indexes read below: 0 color, 1 alpha, 2
        // radius, 3 count, 4 selected.
        this.attrs = new int[]{AppResources.attr.pagerColor, AppResources.attr.pagerAlpha, AppResources.attr.pagerRadius, AppResources.attr.pagerCount, AppResources.attr.pagerSelected};
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, this.attrs);
        try {
            this.color = a.getColor(0, defaultColor);
            this.alpha = a.getFloat(1, defaultAlpha);
            // The radius is read as a plain integer and used as pixels, since each dot's layout
            // box is 2 × radius pixels square.
            this.radius = a.getInteger(2, defaultRadius);
            this.selected = a.getInteger(4, 0);
            // Color, alpha and radius are set before this point because every DotView built by the
            // calls below reads them.
            if(this.selected > 0)
              this.updateDots(this.selected, a.getInteger(3, 0));
            else
              this.setCount(a.getInteger(3, 0));
        } finally {
            a.recycle();
        }
    }

    public int getCount() {
        return this.count;
    }

    public int getSelected() {
        return this.selected;
    }

    private void updateDots(int selected, int count) {
        // Skips the rebuild when count is zero or negative, equals the current count, or is
        // smaller than selected. Because this.count starts at 0, any positive count passes the
        // second check on the first call.
        if (count > 0 && count != this.count && selected <= count) {
            this.count = count;
            removeAllViews();
            this.selected = selected;
            for (int i = 0; i < count; i++) {
                addView(new DotView(context, this.radius, i == selected ? 1F : alpha, this.color));
            }
        }
    }

    public final void selectPage(int pageIndex) {
        // Unlike setCount, this rebuilds even when the index has not changed; count is kept, and
        // the dot at pageIndex gets alpha 1.
        if (pageIndex <= this.count) {
            removeAllViews();
            this.selected = pageIndex;
            for (int i = 0; i < this.count; i++) {
                addView(new DotView(context, this.radius, i == pageIndex ? 1F : alpha, this.color));
            }
        }
    }

    /**
     * Sets number of dots in the list
     *
     * @param count of dots
     */
    public void setCount(int count) {
        if (count > 0 && count != this.count) {
            this.count = count;
            removeAllViews();
            // A fresh set of dots highlights the first one, whatever selected held before.
            addView(new DotView(context, this.radius, 1, this.color));    // first dot
            for (int i = 1; i < count; i++) {
                addView(new DotView(context, this.radius, this.alpha, this.color));
            }
        }
    }
    
    final class DotView
            extends View {
        private Paint paint;
        private float radius;

        /**
         * creates a dot with supplied radius and opaque
         *
         * @param context
         * @param radius
         */
        public DotView(Context context, int radius, float alpha, int color) {
            super(context);
            this.radius = radius;
            this.paint = new Paint();
            this.paint.setColor(color);
            // Paint.setAlpha replaces the alpha channel of the color set above, so only the alpha
            // setting decides opacity; for example 0.7 gives floor(178.5) = 178 out of 255.
            this.paint.setAlpha((int) Math.floor(alpha * 255));
            this.paint.setAntiAlias(true);
            LinearLayout.LayoutParams params = new LayoutParams(radius * 2, radius * 2);
            // This is integer division: a radius of 3 gives no gap, and a radius of 8 gives a 2
            // pixel gap on each side.
            int marginside = (int) Math.floor(radius / 4);
            params.setMargins(marginside, 0, marginside, 0);
            this.setLayoutParams(params);
        }

        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The circle is centred at (radius, radius), so it exactly fills the 2 × radius box
            // set in the constructor.
            canvas.drawCircle(this.radius, this.radius, this.radius, this.paint);
        }
    }
}
