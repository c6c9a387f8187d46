/*
 * Drives the home screen and the first editor as a user would, with gallery and camera replies
 * delivered through Robolectric shadows. A gallery reply is a content Uri whose bytes are
 * registered on the shadow content resolver; a camera reply is a bitmap in the data extra. Results
 * are read back from the static fields the app fills, EditorData.baseImage, Shared.editedBitmap
 * and FirstEditor's views, so each test builds its own screens before reading them. The asset
 * counts, colours and alpha values checked are those of the frame and effect assets the app loads.
 */
package com.valvatia.photolabart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.valvatia.photolabart.EditorData;
import com.valvatia.photolabart.R;
import com.valvatia.photolabart.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static com.valvatia.photolabart.TestSupport.idle;
import static com.valvatia.photolabart.TestSupport.quarters;
import static com.valvatia.photolabart.TestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs each test on the JVM against a simulated Android framework.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndFirstEditorTest {

    /**
     * Clicks the button, checks that it asked another app for a result with the expected action,
     * and returns the request so the test can answer it.
     */
    private ShadowActivity.IntentForResult ask(Activity home, int button, String action) {
        home.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        return request;
    }

    private void assertOpensFirstEditor(Activity home) {
        // Reads the next plain startActivity, which is how MainApplication opens FirstEditor.
        assertEquals(FirstEditor.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** baseImage is a square of the screen's width cut from the photo's middle, so the quarters meet at its centre. */
    private void assertSquareFromMiddle(Activity home) {
        int side = home.getWindowManager().getDefaultDisplay().getWidth();
        Bitmap base = EditorData.baseImage;
        assertEquals(side, base.getWidth());
        assertEquals(side, base.getHeight());
        // Pixels 10 either side of the centre column, on the top and bottom rows, avoid the blend
        // that scaling leaves along the quarter borders. The crop is centred, so the borders meet
        // in the middle: a 480x360 photo on a 480-pixel screen is scaled to 640x480, and its
        // border at 320, less the 80 columns cut off, lands at 240.
        int left = side / 2 - 10, right = side / 2 + 10;
        assertEquals(Color.RED, base.getPixel(left, 0));
        assertEquals(Color.GREEN, base.getPixel(right, 0));
        assertEquals(Color.BLUE, base.getPixel(left, side - 1));
        assertEquals(Color.YELLOW, base.getPixel(right, side - 1));
        assertOpensFirstEditor(home);
    }

    @Test
    public void galleryPhotoBecomesSquareBaseImage() {
        MainApplication home = Robolectric.buildActivity(MainApplication.class).setup().get();
        ShadowActivity.IntentForResult pick = ask(home, R.id.gallery, Intent.ACTION_PICK);
        // Any content Uri does, since the shadow resolver serves the stream registered for it.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the exact colours survive the round trip.
        quarters(480, 360).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // receiveResult calls onActivityResult as if the gallery had answered the request.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertSquareFromMiddle(home);
    }

    @Test
    public void cameraPhotoBecomesSquareBaseImageAndCancelStays() {
        MainApplication home = Robolectric.buildActivity(MainApplication.class).setup().get();
        ShadowActivity.IntentForResult capture = ask(home, R.id.camera, MediaStore.ACTION_IMAGE_CAPTURE);
        // A small camera preview is scaled up to the screen's width before the same checks.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", quarters(160, 120)));
        assertSquareFromMiddle(home);
        Bitmap base = EditorData.baseImage;

        ShadowActivity.IntentForResult pick = ask(home, R.id.gallery, Intent.ACTION_PICK);
        // A cancelled reply with no data must leave the very same bitmap in place and open no
        // editor.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertSame(base, EditorData.baseImage);
        // The pick itself is the last screen started.
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivity().getAction());
    }

    /** A blue camera photo taken at home opens the first editor, as the app joins them. */
    private FirstEditor openFirstEditor() {
        MainApplication home = Robolectric.buildActivity(MainApplication.class).setup().get();
        ShadowActivity.IntentForResult capture = ask(home, R.id.camera, MediaStore.ACTION_IMAGE_CAPTURE);
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", solid(160, 120, Color.BLUE)));
        // The editor is built from the intent that home started, as the app does.
        FirstEditor editor = Robolectric.buildActivity(FirstEditor.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Letting the looper run lays out the strips, so their first cells exist.
        idle();
        return editor;
    }

    /** Taps the first cell of a strip and returns what the overlay view then shows. */
    private Bitmap tapFirst(FirstEditor editor, int strip, int count, android.widget.ImageView overlay) {
        RecyclerView list = editor.findViewById(strip);
        // Each strip is expected to hold three assets.
        assertEquals(count, list.getAdapter().getItemCount());
        // A click on the cell sets the overlay view's drawable.
        list.getChildAt(0).performClick();
        return ((BitmapDrawable) overlay.getDrawable()).getBitmap();
    }

    @Test
    public void frameTapShowsFrameSquaredToPhotoHeight() {
        FirstEditor editor = openFirstEditor();
        Bitmap frame = tapFirst(editor, R.id.frame_list, 3, FirstEditor.frameView);
        assertEquals(FirstEditor.screenWidth, frame.getWidth());
        assertEquals(FirstEditor.screenWidth, frame.getHeight());
        // Near the edge the frame is a light grey, and its middle is fully see-through.
        assertEquals(Color.rgb(240, 240, 240), frame.getPixel(2, 2));
        assertEquals(0, Color.alpha(frame.getPixel(FirstEditor.screenWidth / 2, FirstEditor.screenWidth / 2)));
    }

    @Test
    public void effectTapShowsEffectOverPhoto() {
        FirstEditor editor = openFirstEditor();
        Bitmap effect = tapFirst(editor, R.id.effect_list, 3, FirstEditor.effectView);
        assertEquals(FirstEditor.screenWidth, effect.getHeight());
        // An alpha of 90 at the centre lets the photo show through the effect.
        assertEquals(90, Color.alpha(effect.getPixel(FirstEditor.screenWidth / 2, FirstEditor.screenWidth / 2)));
    }

    @Test
    public void nextMergesAndOpensSecondEditorWhoseOkClosesIt() {
        FirstEditor editor = openFirstEditor();
        tapFirst(editor, R.id.frame_list, 3, FirstEditor.frameView);
        tapFirst(editor, R.id.effect_list, 3, FirstEditor.effectView);
        editor.findViewById(R.id.next).performClick();

        Bitmap merged = Shared.editedBitmap;
        // Three pixels from the far edge mirrors pixel 2 from the near one: width minus 1 minus 2.
        int far = FirstEditor.screenWidth - 3;
        assertEquals(FirstEditor.screenWidth, merged.getWidth());
        assertEquals(FirstEditor.screenWidth, merged.getHeight());
        // The frame runs round the whole photo.
        for (int[] corner : new int[][]{{2, 2}, {far, 2}, {2, far}, {far, far}}) {
            assertEquals(Color.rgb(240, 240, 240), merged.getPixel(corner[0], corner[1]));
        }
        int tinted = merged.getPixel(far / 2, far / 2);
        // The photo is pure blue, so more red and less blue at the centre shows that the effect
        // was blended in.
        assertTrue(Color.red(tinted) > 60 && Color.blue(tinted) < 200);

        ShadowActivity.IntentForResult second = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SecondEditor.class.getName(), second.intent.getComponent().getClassName());
        // Answering the SecondEditor request with OK must finish this editor.
        shadowOf(editor).receiveResult(second.intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
    }
}
