/*
 * Each public method sets one fixed colour matrix on the view, replacing any filter it had, and
 * applyEffectNone removes it; the private helpers build the common matrices. A matrix is four rows
 * of five values giving red, green, blue and alpha out. Each row holds four weights on the
 * incoming channels plus a constant added in 0 to 255 units, with results clamped to that range.
 * The filter changes only how the view draws, not its bitmap.
 */
package com.valvatia.photolabart.adapters;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects set on an ImageView as a ColorMatrixColorFilter. EffectAdapter maps its cells
 * onto these by position.
 */
public class Effects {

    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    // grey
    public static void applyEffect1(ImageView view) {
        saturation(view, 0f);
    }

    // sepia
    public static void applyEffect2(ImageView view) {
        matrix(view, 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0);
    }

    // invert
    public static void applyEffect3(ImageView view) {
        // Each colour becomes 255 minus itself, so 200 turns to 55; alpha is kept.
        matrix(view, -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0);
    }

    // red tint
    public static void applyEffect4(ImageView view) {
        scale(view, 1.3f, 0.8f, 0.8f);
    }

    // green tint
    public static void applyEffect5(ImageView view) {
        scale(view, 0.8f, 1.3f, 0.8f);
    }

    // blue tint
    public static void applyEffect6(ImageView view) {
        scale(view, 0.8f, 0.8f, 1.3f);
    }

    // warm
    public static void applyEffect7(ImageView view) {
        scale(view, 1.2f, 1.05f, 0.8f);
    }

    // cool
    public static void applyEffect8(ImageView view) {
        scale(view, 0.85f, 1.05f, 1.25f);
    }

    // vivid
    public static void applyEffect9(ImageView view) {
        saturation(view, 2f);
    }

    // faded
    public static void applyEffect10(ImageView view) {
        saturation(view, 0.4f);
    }

    // high contrast
    public static void applyEffect11(ImageView view) {
        contrast(view, 1.6f);
    }

    // low contrast
    public static void applyEffect12(ImageView view) {
        contrast(view, 0.6f);
    }

    // brighter
    public static void applyEffect13(ImageView view) {
        offset(view, 50);
    }

    // darker
    public static void applyEffect14(ImageView view) {
        offset(view, -50);
    }

    // swap red and blue
    public static void applyEffect15(ImageView view) {
        matrix(view, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    // rotate the channels
    public static void applyEffect16(ImageView view) {
        matrix(view, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    // black and white
    public static void applyEffect17(ImageView view) {
        // Each colour becomes 1.5 times the sum of red, green and blue, less 255, clamped. A pixel
        // whose sum is at most 170 goes black, one at least 340 goes white, and a grey of 100 per
        // channel gives 195.
        matrix(view, 1.5f, 1.5f, 1.5f, 0, -255, 1.5f, 1.5f, 1.5f, 0, -255, 1.5f, 1.5f, 1.5f, 0, -255, 0, 0, 0, 1, 0);
    }

    // red only
    public static void applyEffect18(ImageView view) {
        scale(view, 1f, 0f, 0f);
    }

    // yellow
    public static void applyEffect19(ImageView view) {
        scale(view, 1.1f, 1.1f, 0.5f);
    }

    // purple
    public static void applyEffect20(ImageView view) {
        scale(view, 1.1f, 0.7f, 1.2f);
    }

    // polaroid
    public static void applyEffect21(ImageView view) {
        matrix(view, 1.438f, -0.062f, -0.062f, 0, 0, -0.122f, 1.378f, -0.122f, 0, 0, -0.016f, -0.016f, 1.483f, 0, 0, 0, 0, 0, 1, 0);
    }

    // half transparent
    public static void applyEffect22(ImageView view) {
        // Only alpha is scaled, by half, so an opaque pixel draws at 127.5 of 255.
        matrix(view, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0.5f, 0);
    }

    /**
     * The values must be the twenty entries of the matrix, row by row.
     */
    private static void matrix(ImageView view, float... values) {
        view.setColorFilter(new ColorMatrixColorFilter(values));
    }

    /**
     * A value of 0 removes all colour, 1 leaves it as it is, and above 1 strengthens it.
     */
    private static void saturation(ImageView view, float saturation) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        view.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    private static void scale(ImageView view, float red, float green, float blue) {
        matrix(view, red, 0, 0, 0, 0, 0, green, 0, 0, 0, 0, 0, blue, 0, 0, 0, 0, 0, 1, 0);
    }

    private static void contrast(ImageView view, float contrast) {
        // The shift keeps mid-grey 128 fixed. At 1.6 the shift is -76.8, so 200 becomes 243.2 and
        // 50 becomes 3.2.
        float shift = (1 - contrast) * 128;
        matrix(view, contrast, 0, 0, 0, shift, 0, contrast, 0, 0, shift, 0, 0, contrast, 0, shift, 0, 0, 0, 1, 0);
    }

    private static void offset(ImageView view, float offset) {
        // Adds the same amount to each colour; 230 plus 50 clamps to 255.
        matrix(view, 1, 0, 0, 0, offset, 0, 1, 0, 0, offset, 0, 0, 1, 0, offset, 0, 0, 0, 1, 0);
    }
}
