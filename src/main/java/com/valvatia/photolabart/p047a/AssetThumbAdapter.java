/*
 * Grid of frame thumbnails: cells show images from EditorData.frameThumbItems, while a tap loads
 * the full frame at the same index from EditorData.frameItems into FirstEditor.frameView. The
 * count comes from frameItems, so frameThumbItems needs at least as many entries and both lists
 * must stay index-aligned.
 */
package com.valvatia.photolabart.p047a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvatia.photolabart.EditorData;
import com.valvatia.photolabart.R;
import com.valvatia.photolabart.activity.FirstEditor;

import java.io.IOException;
import java.io.InputStream;

public class AssetThumbAdapter extends RecyclerView.Adapter<AssetThumbAdapter.AssetThumbHolder> {
    /**
     * Static, so constructing any instance replaces the context every instance uses for asset
     * loading.
     */
    static Context context = null;

    public AssetThumbAdapter(Context context) {
        AssetThumbAdapter.context = context;
    }

    public int getItemCount() {
        return EditorData.frameItems.size();
    }

    /**
     * assetPath is a path relative to the assets root, such as "folder/file.png".
     */
    public Bitmap loadAssetBitmap(String assetPath) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = context.getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null is returned when opening or decoding fails with an IOException.
        return bitmap;
    }

    public AssetThumbHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void onBindViewHolder(AssetThumbHolder holder, final int i) {
        // Each bind decodes the thumbnail asset again.
        holder.imageView.setImageBitmap(loadAssetBitmap(EditorData.frameThumbItems.get(i).getFolder() + "/" + EditorData.frameThumbItems.get(i).getFileName()));

        holder.imageView.setTag(Integer.valueOf(i));

        // The click captures the bind-time position i, so this listener doesn't read the tag set
        // above.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Scaled to a square as tall as the base image, so a 1200x900 base gives a 900x900
                // frame.
                FirstEditor.frameView.setImageBitmap(Bitmap.createScaledBitmap(loadAssetBitmap(EditorData.frameItems.get(i).getFolder() + "/" + EditorData.frameItems.get(i).getFileName()), EditorData.baseImage.getHeight(), EditorData.baseImage.getHeight(), true));
            }
        });
    }


    public AssetThumbHolder createHolder(ViewGroup viewGroup, int i) {
        return new AssetThumbHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_single, viewGroup, false));
    }

    public class AssetThumbHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public AssetThumbHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.grid_single_img);
        }
    }
}
