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
import static com.valvatia.photolabart.TestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeAndFirstEditorTest {

    private ShadowActivity.IntentForResult ask(Activity home, int button, String action) {
        home.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        return request;
    }

    private void assertOpensFirstEditor(Activity home) {
        assertEquals(FirstEditor.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPhotoBecomesBaseImage() {
        MainApplication home = Robolectric.buildActivity(MainApplication.class).setup().get();
        ShadowActivity.IntentForResult pick = ask(home, R.id.gallery, Intent.ACTION_PICK);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(40, 30, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(40, EditorData.baseImage.getWidth());
        assertEquals(Color.RED, EditorData.baseImage.getPixel(20, 15));
        assertOpensFirstEditor(home);
    }

    @Test
    public void cameraPhotoBecomesBaseImageAndCancelStays() {
        MainApplication home = Robolectric.buildActivity(MainApplication.class).setup().get();
        ShadowActivity.IntentForResult capture = ask(home, R.id.camera, MediaStore.ACTION_IMAGE_CAPTURE);
        Bitmap photo = solid(30, 20, Color.GREEN);
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, EditorData.baseImage);
        assertOpensFirstEditor(home);

        ShadowActivity.IntentForResult pick = ask(home, R.id.gallery, Intent.ACTION_PICK);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertSame(photo, EditorData.baseImage);
        // The pick itself is the last screen started.
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivity().getAction());
    }

    private FirstEditor openFirstEditor() {
        EditorData.baseImage = solid(200, 100, Color.BLUE);
        FirstEditor editor = Robolectric.buildActivity(FirstEditor.class).setup().get();
        idle();
        return editor;
    }

    /** Taps the first cell of a strip and returns what the overlay view then shows. */
    private Bitmap tapFirst(FirstEditor editor, int strip, int count, android.widget.ImageView overlay) {
        RecyclerView list = editor.findViewById(strip);
        assertEquals(count, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        return ((BitmapDrawable) overlay.getDrawable()).getBitmap();
    }

    @Test
    public void frameTapShowsFrameSquaredToPhotoHeight() {
        FirstEditor editor = openFirstEditor();
        Bitmap frame = tapFirst(editor, R.id.frame_list, 3, FirstEditor.frameView);
        assertEquals(100, frame.getWidth());
        assertEquals(100, frame.getHeight());
        assertEquals(Color.rgb(240, 240, 240), frame.getPixel(2, 2));
        assertEquals(0, Color.alpha(frame.getPixel(50, 50)));
    }

    @Test
    public void effectTapShowsEffectOverPhoto() {
        FirstEditor editor = openFirstEditor();
        Bitmap effect = tapFirst(editor, R.id.effect_list, 3, FirstEditor.effectView);
        assertEquals(100, effect.getHeight());
        assertEquals(90, Color.alpha(effect.getPixel(50, 50)));
    }

    @Test
    public void nextMergesAndOpensSecondEditorWhoseOkClosesIt() {
        FirstEditor editor = openFirstEditor();
        tapFirst(editor, R.id.frame_list, 3, FirstEditor.frameView);
        tapFirst(editor, R.id.effect_list, 3, FirstEditor.effectView);
        editor.findViewById(R.id.next).performClick();

        Bitmap merged = Shared.editedBitmap;
        assertEquals(200, merged.getWidth());
        assertEquals(100, merged.getHeight());
        assertEquals(Color.rgb(240, 240, 240), merged.getPixel(2, 2));
        int tinted = merged.getPixel(50, 50);
        assertTrue(Color.red(tinted) > 60 && Color.blue(tinted) < 200);
        assertEquals(Color.BLUE, merged.getPixel(150, 50));

        ShadowActivity.IntentForResult second = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SecondEditor.class.getName(), second.intent.getComponent().getClassName());
        shadowOf(editor).receiveResult(second.intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
    }
}
