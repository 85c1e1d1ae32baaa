/*
 * Picks one of a numbered set of drawable resources at random when the view is created, and tiles
 * it as the view's background.
 */
package it.bravaren.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import it.bravaren.res.AppResources;

/**
 * Makes a dynamic background with random images from resources
 */
public class RandomBackground extends ImageView {
    private final int[] attrs;
    private final int count;
    private final String resPrefix;
    private final String resExtension;
    BitmapDrawable drawable;

    public RandomBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = new int[] { AppResources.attr.rbgCount, AppResources.attr.rbgResName, AppResources.attr.rbgResExt };
        TypedArray a = context.obtainStyledAttributes(attrs, this.attrs);
        try {
            this.count = a.getInteger(0, 0);
            this.resPrefix = a.getString(1);
            this.resExtension = a.getString(2);
        } finally {
            a.recycle();
        }
        // floor(random × count) gives an index from 0 to count − 1; with count 5 it is 0 to 4, and
        // a count of 0 always gives 0.
        int intRandomNumber = (int) Math.floor(Math.random() * this.count);
        // The drawable is looked up by name, prefix plus index, so prefix "bg" with index 3
        // resolves "bg3" in the app's package.
        int resId = context.getResources().getIdentifier(this.resPrefix + String.valueOf(intRandomNumber), "drawable", context.getPackageName());
        drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), resId));
        // The bitmap repeats along both axes, so a small image covers the whole view.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        setBackground(drawable);
	}
}
