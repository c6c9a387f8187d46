/*
 * Lays out a square canvas of the screen's width showing EditorData.baseImage with an effect view
 * and a frame view stacked on it, and fills two sideways strips from the frames, frame_thumbs and
 * effects asset folders. The asset lists are EditorData's static lists, and the overlay views and
 * the width are static fields, so they can be read from outside the activity, as the tests do.
 * Next draws the effect and then the frame over the photo into Shared.editedBitmap and starts
 * SecondEditor for a result. RESULT_OK from it closes this screen as well.
 */
package com.valvatia.photolabart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvatia.photolabart.EditorData;
import com.valvatia.photolabart.R;
import com.valvatia.photolabart.Shared;
import com.valvatia.photolabart.p047a.AssetPreviewAdapter;
import com.valvatia.photolabart.p047a.AssetThumbAdapter;
import com.valvatia.photolabart.pairs.KeyValuePair;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Puts a frame and an effect over EditorData.baseImage; Next merges them and opens SecondEditor.
 */
public class FirstEditor extends Activity implements View.OnClickListener {
    /**
     * Display width in pixels, set on each onCreate; the canvas is this many pixels square.
     */
    public static int screenWidth;
    public static ImageView effectView;
    public static ImageView frameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_editor);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        findViewById(R.id.canvas).setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
        ((ImageView) findViewById(R.id.base_image)).setImageBitmap(EditorData.baseImage);
        // Both static views are replaced on every onCreate, so they point at the newest editor's
        // views.
        effectView = (ImageView) findViewById(R.id.effect_image);
        frameView = (ImageView) findViewById(R.id.frame_image);

        // Frames and their thumbnails share file names, so index i is the same frame in both.
        loadAssets(EditorData.frameItems, "frames");
        loadAssets(EditorData.frameThumbItems, "frame_thumbs");
        loadAssets(EditorData.effectItems, "effects");
        showStrip(R.id.frame_list, new AssetThumbAdapter(this));
        showStrip(R.id.effect_list, new AssetPreviewAdapter(this));

        findViewById(R.id.next).setOnClickListener(this);
    }

    /**
     * Clears the list first, since the lists are static and outlive this activity. Each file
     * becomes a folder and name pair, in the order the asset manager lists them. If listing fails,
     * the trace is printed and the list stays empty.
     */
    private void loadAssets(ArrayList<KeyValuePair> items, String folder) {
        items.clear();
        try {
            for (String fileName : getAssets().list(folder)) {
                items.add(new KeyValuePair(folder, fileName));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showStrip(int id, RecyclerView.Adapter adapter) {
        RecyclerView strip = (RecyclerView) findViewById(id);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(adapter);
    }

    /**
     * The overlay shown in the view, drawn over the photo, or the photo alone when none is shown.
     */
    private Bitmap drawOver(Bitmap photo, ImageView overlayView) {
        // Only a BitmapDrawable yields a bitmap to merge, so with no overlay chosen the photo is
        // returned unchanged.
        Drawable overlay = overlayView.getDrawable();
        if (overlay instanceof BitmapDrawable) {
            return SecondEditor.mergeBitmaps(((BitmapDrawable) overlay).getBitmap(), photo);
        }
        return photo;
    }

    @Override
    public void onClick(View v) {
        // The effect goes on first and the frame last, so the frame lies above the effect. With
        // neither chosen, editedBitmap is baseImage itself.
        Shared.editedBitmap = drawOver(drawOver(EditorData.baseImage, effectView), frameView);
        // onActivityResult looks only at the result code, so this request code is not checked
        // there.
        startActivityForResult(new Intent(this, SecondEditor.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SecondEditor returns RESULT_OK once the share screen has gone home.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
