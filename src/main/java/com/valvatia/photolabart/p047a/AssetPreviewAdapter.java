/*
 * Grid of effect previews from EditorData.effectItems, each decoded from assets at bind time. The
 * position goes into the image's tag, and a tap reads it back, decodes the same asset again and
 * puts a copy, scaled to a square as tall as EditorData.baseImage, into FirstEditor.effectView.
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

public class AssetPreviewAdapter extends RecyclerView.Adapter<AssetPreviewAdapter.AssetPreviewHolder> {
    Context context = null;

    public AssetPreviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return EditorData.effectItems.size();
    }

    /**
     * The path is relative to the assets root; returns null after printing the error when the
     * asset can't be opened or read.
     */
    public Bitmap decodeAssetBitmap(String assetPath) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = this.context.getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public AssetPreviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(AssetPreviewHolder holder, int i) {
        // The full-size asset is decoded on every bind, with no caching or downsampling.
        holder.imageView.setImageBitmap(decodeAssetBitmap(EditorData.effectItems.get(i).getFolder() + "/" + EditorData.effectItems.get(i).getFileName()));

        holder.imageView.setTag(Integer.valueOf(i));

        // A new listener is made on each bind; it finds its item through the tag, not through a
        // captured position.
        holder.imageView.setOnClickListener(new PreviewClickListener(this));
    }


    public AssetPreviewHolder createHolder(ViewGroup viewGroup, int i) {
        return new AssetPreviewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_single, viewGroup, false));
    }

    public class AssetPreviewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public AssetPreviewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.grid_single_img);
        }
    }

    class PreviewClickListener implements View.OnClickListener {

        final AssetPreviewAdapter adapter;

        PreviewClickListener(AssetPreviewAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            int i = Integer.parseInt(view.getTag().toString());
            // Both sides use the base image height, so a 1080x720 base gives a 720x720 effect;
            // baseImage must already be set.
            FirstEditor.effectView.setImageBitmap(Bitmap.createScaledBitmap(adapter.decodeAssetBitmap(EditorData.effectItems.get(i).getFolder() + "/" + EditorData.effectItems.get(i).getFileName()), EditorData.baseImage.getHeight(), EditorData.baseImage.getHeight(), true));
        }
    }
}
