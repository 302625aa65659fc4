/*
 * Text view that picks a typeface from the app_font styled attribute in its constructor, loading
 * the font file from assets again for every view built.
 */
package com.jaldeno.fontsemojis.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import b.b.p.q;

import app.common.base.Styleables;

public class FontTextView extends q {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.app_font);
        // Index 0 of the styled array defaults to 3 when unset; 3, 4 and any value other than 0,
        // 1, 2 or 5 fall through to light_font.otf.
        int fontIndex = a.getInt(0, 3);
        a.recycle();
        Typeface tf;
        switch (fontIndex) {
            case 0:
                tf = Typeface.createFromAsset(context.getAssets(), "heavy.otf");
                break;
            case 1:
                tf = Typeface.createFromAsset(context.getAssets(), "semibold.otf");
                break;
            case 2:
                tf = Typeface.createFromAsset(context.getAssets(), "mediumn.otf");
                break;
            case 5:
                tf = Typeface.createFromAsset(context.getAssets(), "regular.otf");
                break;
            default:
                tf = Typeface.createFromAsset(context.getAssets(), "light_font.otf");
                break;
        }
        this.setTypeface(tf);
    }
}
