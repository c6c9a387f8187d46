/*
 * Each bind builds a "folder/fileName" path from the item at that position and decodes it through
 * SecondEditor.loadAssetBitmap, on the thread doing the binding.
 */
package com.valvatia.photolabart.p047a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvatia.photolabart.R;
import com.valvatia.photolabart.activity.SecondEditor;

/**
 * Shows SecondEditor.stickerItems as asset images. Count and content are read from that static list
 * on every call, so changes need a notify call.
 */
public class EditorStripAdapter extends RecyclerView.Adapter<EditorStripAdapter.EditorStripHolder> {
    Context context = null;

    public EditorStripAdapter(Context context) {
        this.context = context;
    }

    public int getItemCount() {
        // An empty stickerItems list shows no cells; the list must not be null.
        return SecondEditor.stickerItems.size();
    }

    public EditorStripHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void onBindViewHolder(EditorStripHolder holder, int i) {
        // Positions index stickerItems directly, so the list and the size the adapter was last
        // notified of must agree.
        holder.imageView.setImageBitmap(SecondEditor.loadAssetBitmap(SecondEditor.stickerItems.get(i).getFolder() + "/" + SecondEditor.stickerItems.get(i).getFileName()));

        holder.imageView.setTag(Integer.valueOf(i));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
    }


    public EditorStripHolder createHolder(ViewGroup viewGroup, int i) {
        // Every cell uses the grid_single layout, the same one the other asset grids in this
        // package inflate.
        return new EditorStripHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_single, viewGroup, false));
    }

    public class EditorStripHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public EditorStripHolder(View view) {
            super(view);
            // The image view is looked up once per holder and reused across binds.
            this.imageView = (ImageView) view.findViewById(R.id.grid_single_img);
        }
    }
}
