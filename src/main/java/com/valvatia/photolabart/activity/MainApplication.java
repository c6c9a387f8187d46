/*
 * Both buttons start another app for a result, each with its own request code, and
 * onActivityResult turns the answer into a bitmap. The gallery reply is a content Uri whose stream
 * is decoded; the camera reply is a bitmap in its extras. A cancelled or empty reply, or an image
 * that cannot be decoded, leaves baseImage as it was and opens nothing.
 */
package com.valvatia.photolabart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.valvatia.photolabart.EditorData;
import com.valvatia.photolabart.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: a photo from the gallery or the camera becomes EditorData.baseImage, cropped to a
 * centred square of the screen's width as the editors lay it out, and opens FirstEditor.
 */
public class MainApplication extends Activity implements View.OnClickListener {
    /**
     * The request codes tell the two replies apart in onActivityResult.
     */
    static final int PICK_IMAGE = 1;
    static final int TAKE_PHOTO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.gallery).setOnClickListener(this);
        findViewById(R.id.camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallery:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            case R.id.camera:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap photo = null;
        if (requestCode == PICK_IMAGE && data.getData() != null) {
            // The stream is closed by try-with-resources; if the data cannot be decoded, photo
            // stays null.
            try (InputStream stream = getContentResolver().openInputStream(data.getData())) {
                photo = BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
            // With no output location asked for, the camera app returns only a small preview
            // bitmap under the data extra.
            photo = (Bitmap) data.getExtras().get("data");
        }
        if (photo != null) {
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // extractThumbnail scales the photo so the square is covered and keeps the middle: a
            // 480x360 photo for a 480-pixel screen becomes 640x480, and its centre 480 columns are
            // kept.
            EditorData.baseImage = ThumbnailUtils.extractThumbnail(photo, width, width);
            startActivity(new Intent(this, FirstEditor.class));
        }
    }
}
