// Stand-in for the colour slider library: a small working replacement, written for this project.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of the seed colours' gradient, and below it an optional alpha bar. Moving the finger
 * along a bar picks the colour (interpolated between the seeds) or the alpha at that point.
 */
public class ColorSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colorSeeds = {Color.BLACK, Color.WHITE};
    private int maxPosition = 100;
    private int colorBarPosition;
    private int alphaBarPosition = 255;
    private boolean showAlphaBar;
    private boolean movingAlpha;
    private float barHeight, thumbHeight, barMargin;
    private OnColorChangeListener onColorChangeListener;

    /**
     * Only the View's own attributes are used here. The library's ColorSeekBar also reads its
     * seeds, max position, alpha bar and sizes from XML attributes, but this stub takes them only
     * from the setters and its own defaults.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBarHeight(2);
        setThumbHeight(30);
        setBarMargin(5);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    /**
     * Reads the seeds from an array resource of colours.
     */
    public void setColorSeeds(int resId) {
        TypedArray array = getResources().obtainTypedArray(resId);
        colorSeeds = new int[array.length()];
        for (int i = 0; i < colorSeeds.length; i++) {
            colorSeeds[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        invalidate();
    }

    public void setShowAlphaBar(boolean showAlphaBar) {
        this.showAlphaBar = showAlphaBar;
        requestLayout();
    }

    public void setBarHeight(float dp) {
        barHeight = toPixels(dp);
        requestLayout();
    }

    public void setThumbHeight(float dp) {
        thumbHeight = toPixels(dp);
        requestLayout();
    }

    public void setBarMargin(float dp) {
        barMargin = toPixels(dp);
        requestLayout();
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    private float toPixels(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * The colour at the colour bar's position, with the alpha bar's alpha.
     */
    public int getColor() {
        float scaled = (float) colorBarPosition / maxPosition * (colorSeeds.length - 1);
        int index = Math.min((int) scaled, colorSeeds.length - 1);
        int from = colorSeeds[index];
        int to = colorSeeds[Math.min(index + 1, colorSeeds.length - 1)];
        float t = scaled - index;
        return Color.argb(alphaBarPosition,
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (showAlphaBar ? thumbHeight * 2 + barMargin : thumbHeight);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float barLeft() {
        return thumbHeight / 2;
    }

    private float barRight() {
        return getWidth() - thumbHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int opaque = getColor() | 0xff000000;
        drawBar(canvas, thumbHeight / 2, new LinearGradient(barLeft(), 0, barRight(), 0, colorSeeds, null, Shader.TileMode.CLAMP),
                (float) colorBarPosition / maxPosition, opaque);
        if (showAlphaBar) {
            drawBar(canvas, thumbHeight * 1.5f + barMargin, new LinearGradient(barLeft(), 0, barRight(), 0, opaque & 0x00ffffff, opaque, Shader.TileMode.CLAMP),
                    alphaBarPosition / 255f, getColor());
        }
    }

    private void drawBar(Canvas canvas, float centreY, Shader shader, float fraction, int thumbColor) {
        paint.setShader(shader);
        canvas.drawRect(barLeft(), centreY - barHeight / 2, barRight(), centreY + barHeight / 2, paint);
        paint.setShader(null);
        paint.setColor(thumbColor);
        canvas.drawCircle(barLeft() + (barRight() - barLeft()) * fraction, centreY, thumbHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            movingAlpha = showAlphaBar && event.getY() > thumbHeight + barMargin / 2;
        }
        float fraction = Math.max(0, Math.min(1, (event.getX() - barLeft()) / (barRight() - barLeft())));
        if (movingAlpha) {
            alphaBarPosition = Math.round(fraction * 255);
        } else {
            colorBarPosition = Math.round(fraction * maxPosition);
        }
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
        }
        invalidate();
        return true;
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarValue, int alphaBarValue, int color);
    }
}
