/*
 * Each bind joins the item's folder and file name into one asset path and hands it to
 * SecondEditor.loadAssetBitmap, decoding on the thread doing the binding.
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
 * Shows SecondEditor.vectorItems as asset images. Count and content are read from that static list
 * on every call, so changes to it need a notify call.
 */
public class EditorThumbAdapter extends RecyclerView.Adapter<EditorThumbAdapter.EditorThumbHolder> {
    Context context = null;

    public EditorThumbAdapter(Context context) {
        this.context = context;
    }

    public int getItemCount() {
        // An empty vectorItems list shows no cells; the list must not be null.
        return SecondEditor.vectorItems.size();
    }

    public EditorThumbHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void onBindViewHolder(EditorThumbHolder holder, int i) {
        // Positions index vectorItems directly, so the list and the size the adapter was last
        // notified of must agree.
        holder.imageView.setImageBitmap(SecondEditor.loadAssetBitmap(SecondEditor.vectorItems.get(i).getFolder() + "/" + SecondEditor.vectorItems.get(i).getFileName()));

        holder.imageView.setTag(Integer.valueOf(i));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
    }


    public EditorThumbHolder createHolder(ViewGroup viewGroup, int i) {
        // Cells inflate grid_single, the same layout the other asset grids in this package use.
        return new EditorThumbHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_single, viewGroup, false));
    }

    public class EditorThumbHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public EditorThumbHolder(View view) {
            super(view);
            // The image view is found once per holder and reused each time the holder is bound
            // again.
            this.imageView = (ImageView) view.findViewById(R.id.grid_single_img);
        }
    }
}
