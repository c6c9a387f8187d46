/*
 * Robolectric tests of SecondEditor, which shows the photo from Shared.editedBitmap and lets text,
 * stickers, shapes and filters be added before saving and sharing. Before each test the photo is
 * set to a blue square as wide as the screen, and the activity is built and idled. Tests drive it
 * through clicks, drags and touches, then check views, drawn pixels, toasts, logs, dialogs and
 * started screens. Saving runs as an AsyncTask whose executor the tests replace to run it inline
 * or hold it back. They then read the JPEG it wrote, its MediaStore row and the share screen
 * opened for result.
 */
package com.valvatia.photolabart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.valvatia.photolabart.EditorData;
import com.valvatia.photolabart.R;
import com.valvatia.photolabart.Shared;
import com.valvatia.photolabart.mystickerView.StickerView;
import com.valvatia.photolabart.p046g.InputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static com.valvatia.photolabart.TestSupport.drag;
import static com.valvatia.photolabart.TestSupport.draw;
import static com.valvatia.photolabart.TestSupport.idle;
import static com.valvatia.photolabart.TestSupport.solid;
import static com.valvatia.photolabart.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondEditorTest {
    private SecondEditor editor;
    /**
     * The screen width in pixels, used for both sides of the test photo and of the saved image.
     */
    private int side;

    @Before
    public void open() {
        // As FirstEditor hands the merged photo on: a square of the screen's width.
        side = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // This is set before the activity is built, since the photo shown at launch comes from
        // this field.
        Shared.editedBitmap = solid(side, side, Color.BLUE);
        editor = Robolectric.buildActivity(SecondEditor.class).setup().get();
        idle();
    }

    /**
     * The generic return lets callers assign straight to a View subtype; a wrong type for the id
     * fails with ClassCastException at that assignment.
     */
    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Idling runs whatever the click posted to the main looper before the test checks the
        // result.
        idle();
    }

    @Test
    public void opensWithPhotoTitleFontAndAds() {
        ImageView photo = view(R.id.buidImage);
        // The photo is shown at the size it was handed on, side by side pixels.
        assertEquals(side, photo.getDrawable().getIntrinsicWidth());
        assertEquals(side, photo.getDrawable().getIntrinsicHeight());
        Typeface title = ((TextView) view(R.id.toolbar_title)).getTypeface();
        assertNotNull(title);
        // The title gets a typeface of its own, not the default one.
        assertNotEquals(Typeface.DEFAULT, title);
        assertTrue(((RelativeLayout) view(R.id.adViewContainer)).getChildAt(0) instanceof AdView);
        // The stub InterstitialAd reports an error as soon as it is loaded, so entries under this
        // tag show that a full-screen ad was asked for at launch.
        assertFalse(ShadowLog.getLogsForTag("errror").isEmpty());
    }

    @Test
    public void offlineAsksNoFullScreenAd() {
        // This drops the entries from the launch in open(), so only the second launch is checked.
        ShadowLog.clear();
        // A null active network means offline for the launch that follows.
        shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SecondEditor.class).setup();
        assertTrue(ShadowLog.getLogsForTag("errror").isEmpty());
    }

    @Test
    public void calculateLengthCountsLatinAsHalf() {
        assertEquals(0, EditorData.calculateLength(""));
        // Latin letters count half, other characters count one, and the total is rounded up: "abc"
        // is 1.5, giving 2, and "日a本" is 2.5, giving 3.
        assertEquals(1, EditorData.calculateLength("ab"));
        assertEquals(2, EditorData.calculateLength("abc"));
        assertEquals(2, EditorData.calculateLength("é日"));
        assertEquals(3, EditorData.calculateLength("日a本"));
    }

    @Test
    public void addTextWithinLimitFillsBubbleAndCloseHidesIt() {
        click(R.id.LL_text);
        assertEquals(View.VISIBLE, view(R.id.LL_TextMenu).getVisibility());
        click(R.id.LL_AddText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputDialog && dialog.isShowing());
        EditText input = dialog.findViewById(R.id.et_bubble_input);
        TextView counter = dialog.findViewById(R.id.tv_show_count);
        // The bubble's placeholder is not copied in.
        assertEquals("", input.getText().toString());

        // The counter shows what is left of a limit of 33. Thirty-four full-width characters leave
        // -1, shown in red. "Hello editor" is twelve half-width characters, or 6, and leaves 27 in
        // grey.
        input.setText(new String(new char[34]).replace('\0', '字'));
        assertEquals("-1", counter.getText().toString());
        assertEquals(editor.getResources().getColor(R.color.red_e73a3d), counter.getCurrentTextColor());
        // Over the limit, done only shows a toast, and the dialog stays open.
        dialog.findViewById(R.id.tv_action_done).performClick();
        assertEquals(editor.getString(R.string.over_text_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        input.setText("Hello editor");
        assertEquals("27", counter.getText().toString());
        assertEquals(editor.getResources().getColor(R.color.grey_8b8b8b), counter.getCurrentTextColor());
        dialog.findViewById(R.id.tv_action_done).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Hello editor", ((TextView) view(R.id.textbubble)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.FrameLayoutText).getVisibility());
        click(R.id.LL_AddText);
        assertEquals("Hello editor", input.getText().toString());
        dialog.dismiss();

        View layer = view(R.id.FrameLayoutText);
        float x = layer.getX(), y = layer.getY();
        // A drag of (50, 30) moves the text layer by exactly that.
        drag(layer, 10, 10, 60, 40);
        assertEquals(x + 50, layer.getX(), 0.01);
        assertEquals(y + 30, layer.getY(), 0.01);

        click(R.id.imgTextClose);
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void colourSliderColoursTheText() {
        click(R.id.LL_TextColor);
        View slider = view(R.id.colorSlider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The middle of the bar is the fourth of the seven seeds.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 5);
        assertEquals(0xff4caf50, ((TextView) view(R.id.textbubble)).getCurrentTextColor());
        // Past the right end the slider clamps to its last seed, white here.
        touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth(), 5);
        assertEquals(Color.WHITE, ((TextView) view(R.id.textbubble)).getCurrentTextColor());
    }

    @Test
    public void fontStripSetsTheTypeface() {
        click(R.id.LL_TextFont);
        RecyclerView fonts = view(R.id.recyclerView_fonts);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        // The strip has four fonts, and tapping the second gives the bubble a different Typeface
        // object.
        assertEquals(4, fonts.getAdapter().getItemCount());
        TextView bubble = view(R.id.textbubble);
        Typeface before = bubble.getTypeface();
        fonts.getChildAt(1).performClick();
        assertNotSame(before, bubble.getTypeface());
    }

    /** The sticker's delete handle is drawn at the image's top left corner only in edit mode. */
    private boolean inEdit(StickerView sticker, float cornerX, float cornerY) {
        return draw(sticker).getPixel((int) cornerX, (int) cornerY) == Color.rgb(220, 40, 40);
    }

    @Test
    public void stickersAddEditMoveResizeAndDelete() throws InterruptedException {
        click(R.id.Sticker_img);
        RecyclerView strip = view(R.id.recyclerView_sticer2);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(100, strip.getAdapter().getItemCount());
        ImageView cell = (ImageView) strip.getChildAt(0);
        // The cell's image arrives only after real time passes, so the test polls up to 100 times
        // at 50 ms, idling each time to deliver it.
        for (int i = 0; i < 100 && cell.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(cell.getDrawable());
        ViewGroup canvas = view(R.id.FL_layout);
        int children = canvas.getChildCount();

        strip.getChildAt(0).performClick();
        idle();
        // Each new sticker is appended after the canvas's existing children.
        StickerView first = (StickerView) canvas.getChildAt(children);
        // Sticker images are 64 pixels square and centred on the canvas, so their top left corner,
        // where the delete handle is drawn, is 32 pixels up and left of the centre.
        float left = canvas.getWidth() / 2f - 32, top = canvas.getHeight() / 2f - 32;
        assertTrue(inEdit(first, left, top));

        strip.getChildAt(1).performClick();
        idle();
        StickerView second = (StickerView) canvas.getChildAt(children + 1);
        assertTrue(inEdit(second, left, top));
        // Adding the second sticker puts it in edit mode and takes the first out.
        assertFalse(inEdit(first, left, top));

        // A drag inside the image moves it, and its handles with it.
        drag(canvas, left + 32, top + 32, left + 62, top + 52);
        // Dragging from the image centre by (30, 20) moves the delete handle to (left + 30, top +
        // 20).
        assertTrue(inEdit(second, left + 30, top + 20));
        assertFalse(inEdit(second, left, top));
        // The handle at the bottom right, dragged round to the bottom left, turns it a quarter, so
        // the delete handle goes to the top right; dragged on halfway to the centre, it halves it.
        drag(canvas, left + 94, top + 84, left + 30, top + 84);
        // The centre is now (left + 62, top + 52), and a quarter turn takes the top left corner,
        // 32 up and left of it, to 32 up and right: (left + 94, top + 20).
        assertTrue(inEdit(second, left + 94, top + 20));
        drag(canvas, left + 30, top + 84, left + 46, top + 68);
        // The handle moves from 32 to 16 pixels off the centre on each axis, halving the sticker,
        // so the top right corner is 16 off it: (left + 78, top + 36).
        assertTrue(inEdit(second, left + 78, top + 36));

        // A tap beside the stickers reaches the photo and leaves edit mode.
        touch(canvas, MotionEvent.ACTION_DOWN, 5, 5);
        touch(canvas, MotionEvent.ACTION_UP, 5, 5);
        idle();
        assertFalse(inEdit(second, left + 78, top + 36));

        // A tap on the first sticker edits it; its delete handle removes it.
        drag(canvas, left + 32, top + 32, left + 32, top + 32);
        assertTrue(inEdit(first, left, top));
        drag(canvas, left, top, left, top);
        // The first sticker's view is removed, so the second moves down to index children.
        assertEquals(children + 1, canvas.getChildCount());
        assertSame(second, canvas.getChildAt(children));
    }

    @Test
    public void abcTabTogglesTheShapeGrid() {
        click(R.id.abc_img);
        RecyclerView grid = view(R.id.recyclerView_abc);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // There are forty-nine shapes, and a second tap on the tab hides the grid.
        assertEquals(49, grid.getAdapter().getItemCount());
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
        click(R.id.abc_img);
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void filterTabShowsStripAndTapAppliesEffect() {
        click(R.id.LL_filter);
        assertEquals(View.VISIBLE, view(R.id.toolbar_area).getVisibility());
        ViewGroup cells = (ViewGroup) ((ViewGroup) view(R.id.curve_List)).getChildAt(0);
        // The strip's first child holds the 23 filter cells.
        assertEquals(23, cells.getChildCount());
        ImageView photo = view(R.id.buidImage);
        cells.getChildAt(3).performClick();
        assertNotNull(photo.getColorFilter());
        // The photo gets the very ColorFilter of the tapped cell's preview, and the first cell
        // removes the filter.
        assertSame(((ImageView) cells.getChildAt(3).findViewById(R.id.img_effect)).getColorFilter(), photo.getColorFilter());
        cells.getChildAt(0).performClick();
        assertNull(photo.getColorFilter());
        click(R.id.LL_filter);
        assertEquals(View.GONE, view(R.id.toolbar_area).getVisibility());
    }

    @Test
    public void backAsksFirst() {
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Negative closes the dialog and keeps the editor open, while positive opens
        // MainApplication and finishes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MainApplication.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    /** Saves with an inverting filter on, checks the file and its media row, and opens the share screen. */
    private void assertSaves(Runnable save) {
        // Running AsyncTasks inline makes the save's background work finish within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(R.id.LL_filter);
        ((ViewGroup) ((ViewGroup) view(R.id.curve_List)).getChildAt(0)).getChildAt(3).performClick();
        save.run();
        idle();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Editor").listFiles();
        // There must be exactly one file, named photox_ plus digits .jpg, in a Photo Editor folder
        // on external storage, at the photo's full size.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("photox_\\d+\\.jpg"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(side, image.getWidth());
        assertEquals(side, image.getHeight());
        // The blue photo, inverted, is yellow to its edges.
        for (int[] point : new int[][]{{1, 1}, {side - 2, 1}, {1, side - 2}, {side - 2, side - 2}, {side / 2, side / 2}}) {
            int pixel = image.getPixel(point[0], point[1]);
            assertTrue(Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 60);
        }

        // The first insert is a row in MediaStore's external images table whose _data column is
        // the saved file's path.
        ShadowContentResolver.InsertStatement row = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(saved[0].getAbsolutePath(), row.getContentValues().getAsString("_data"));

        // The share screen is started for result code 111 with the saved path in the FinalURI
        // extra.
        ShadowActivity.IntentForResult share = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(111, share.requestCode);
        assertEquals(saved[0].getPath(), share.intent.getStringExtra("FinalURI"));
    }

    @Test
    public void saveWritesTheCanvasAsItWasWhenPressed() {
        List<Runnable> background = new ArrayList<>();
        // Tasks are collected instead of run, so the save stays pending until it is run by hand.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        click(R.id.done);
        // The photo changes on screen while the save is still to run in the background.
        ((ImageView) view(R.id.buidImage)).setImageBitmap(solid(side, side, Color.RED));
        // Running the held task only now still writes blue, so the canvas is taken when done is
        // pressed, not when the background work runs.
        background.get(0).run();
        idle();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Editor").listFiles();
        int pixel = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(side / 2, side / 2);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }

    @Test
    public void saveThatCannotOpenItsFileSaysSoAndStays() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A plain file stands where the app's folder would go, so the image file cannot be made.
        Environment.getExternalStorageDirectory().mkdirs();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Photo Editor").createNewFile());
        click(R.id.done);

        // A failed save shows the save_failed toast, starts no share screen and adds no media row.
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertTrue(shadowOf(editor.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void menuSaveWritesTheCanvas() {
        assertSaves(() -> shadowOf(editor).clickMenuItem(R.id.save));
    }

    @Test
    public void doneSavesAndShareScreenSharesOrGoesHome() {
        assertSaves(() -> click(R.id.done));
        Intent intent = shadowOf(editor).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // The share screen shows Shared.cachedBitmap itself.
        assertSame(Shared.cachedBitmap, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.shared_image)).getDrawable()).getBitmap());

        share.findViewById(R.id.share).performClick();
        // Share opens a chooser around an ACTION_SEND of image/jpeg whose stream is the file Uri
        // of the saved path.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(intent.getStringExtra("FinalURI"))), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.go_home).performClick();
        // Home finishes the share screen with RESULT_OK, and that result, fed back to the editor
        // for the intent it started, finishes the editor with RESULT_OK too.
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}
