package com.valvatia.photolabart;

import android.graphics.Bitmap;

/**
 * Bitmaps handed from one screen to the next.
 */
public class Shared {
    /** Set by FirstEditor from the merged photo, read by SecondEditor. */
    public static Bitmap editedBitmap;
    /** Set by SecondEditor.saveBitmap with the saved image, read by ShareActivity. */
    public static Bitmap cachedBitmap;
}
