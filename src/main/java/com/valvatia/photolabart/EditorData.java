package com.valvatia.photolabart;

import android.graphics.Bitmap;

import com.valvatia.photolabart.pairs.KeyValuePair;

import java.util.ArrayList;

/**
 * The photo being edited and the asset lists of the first editor.
 */
public class EditorData {
    public static Bitmap baseImage;
    public static ArrayList<KeyValuePair> effectItems = new ArrayList<>();
    public static ArrayList<KeyValuePair> frameItems = new ArrayList<>();
    public static ArrayList<KeyValuePair> frameThumbItems = new ArrayList<>();

    /**
     * Counts a character below code 127 as half a unit and any other as one unit, rounded.
     */
    public static long calculateLength(CharSequence text) {
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 127 ? 0.5 : 1;
        }
        return Math.round(length);
    }
}
