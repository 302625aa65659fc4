/*
 * Draws concentric rings that grow outward from a fixed point while fading, with a logo bitmap on
 * top. It keeps animating by scheduling its own redraw every frameDelay ms. radii and alphas are
 * parallel lists with one entry per ring, updated together by onDraw. onDraw adds a new ring once
 * the newest passes threshold and drops the oldest when the count reaches eight.
 */
package com.jaldeno.fontsemojis.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import b.i.e.a_2;

import app.common.base.Styleables;

import com.jaldeno.fontsemojis.R;

import java.util.ArrayList;
import java.util.List;

public class ScaleRoundView extends View {
    public float centerY;
    public int step = 5;
    public Paint fillPaint;
    public Paint circlePaint;
    public float centerX;
    public int maxRadius = 100;
    public List<Integer> radii = new ArrayList<>();
    public List<Integer> alphas = new ArrayList<>();
    public int threshold = 60;
    public int frameDelay = 50;

    public ScaleRoundView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ScaleView, 0, 0);
        this.maxRadius = a.getInt(4, this.maxRadius);
        this.threshold = a.getInt(3, this.threshold);
        int fillColor = a.getColor(0, a_2.a(context, R.color.white));
        int circleColor = a.getColor(5,
                a_2.a(context, R.color.white));
        this.step = a.getInt(2, this.step);
        a.recycle();
        this.fillPaint = new Paint();
        this.fillPaint.setColor(fillColor);
        this.fillPaint.setAntiAlias(true);
        this.alphas.add(255);
        this.radii.add(0);
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setAlpha(255);
        this.circlePaint.setColor(circleColor);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = w / 2;
        // centerY ignores the view height: it is 250 dp rounded to pixels, so density 2 gives
        // 500.5 → 500.
        this.centerY = (int) (250.0F * this.getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int cl = this.radii.size();
        for (int i = 0; i < cl; ++i) {
            int a = this.alphas.get(i);
            this.circlePaint.setAlpha(a);
            int r = this.radii.get(i);
            // Every ring starts at maxRadius, so r is only its growth beyond that.
            canvas.drawCircle(this.centerX, this.centerY, this.maxRadius + r,
                    this.circlePaint);
            if (a > 0 && r < 300) {
                // Alpha bottoms out at 1, never 0, so the a > 0 test always holds and a ring stops
                // growing only once r reaches 300 or more.
                int alpha = a - this.step > 0 ? a - this.step : 1;

                this.alphas.set(i, alpha);
                this.radii.set(i, r + this.step);
            }
        }

        // add a new item
        int s = this.radii.size() - 1 > 0 ? this.radii.size() - 1 : 0;
        // With step 5 and threshold 60, a ring is added when the newest reaches 65, that is every
        // 13 frames (650 ms at frameDelay 50).
        if (this.radii.size() > 0 && this.radii.get(s) > this.threshold) {
            this.radii.add(0);
            this.alphas.add(255);
        }

        // Removing at size 8 leaves at most seven rings between frames.
        if (this.radii.size() >= 8) {
            this.alphas.remove(0);
            this.radii.remove(0);
        }

        // The bitmap is decoded on every frame and recycled right after drawing, so no copy is
        // kept between frames.
        Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo_circle);
        canvas.drawBitmap(logo, this.centerX - logo.getWidth() / 2,
                this.centerY - logo.getHeight() / 2, this.fillPaint);
        logo.recycle();

        this.postInvalidateDelayed(this.frameDelay);
    }
}
