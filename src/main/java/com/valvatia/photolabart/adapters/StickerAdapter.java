/*
 * Binds a list of Integer values to a RecyclerView grid: it loads each value into an ImageView
 * with Glide and reports taps by position through RecyclerClick. The caller supplies both the list
 * and the listener, and the item count tracks the list's size.
 */
package com.valvatia.photolabart.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvatia.photolabart.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder>
{

    /**
     * Called with the bound position whenever a sticker image is tapped.
     */
    public RecyclerClick recyclerClick;
    Context context;
    ArrayList<Integer> stickerList;

    public StickerAdapter(Context ctx, ArrayList<Integer> stickerList, RecyclerClick listener)
    {
        this.context = ctx;
        this.stickerList = stickerList;
        this.recyclerClick = listener;


    }

    @Override
    public int getItemCount()
    {
        return stickerList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_single, parent, false);


        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The holder's adapter position is copied into a final local so the click listener below
        // can capture it.
        final int finalPosition = holder.getAdapterPosition();

        // Glide treats an Integer model as an Android resource ID and loads it asynchronously into
        // the row's image.
        Glide.with(context).load(stickerList.get(finalPosition)).into(holder.grid_single_img);

        // Every bind installs a new listener that replaces the old one, so a recycled holder
        // reports the position it was last bound to.
        holder.grid_single_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                recyclerClick.onStickerClick(finalPosition);
            }
        });

    }

    /**
     * Implemented by the screen hosting the grid to react to a chosen sticker.
     */
    public interface RecyclerClick
    {
        void onStickerClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        public ImageView grid_single_img;

        public ViewHolder(View view)
        {
            super(view);

            grid_single_img = (ImageView) view.findViewById(R.id.grid_single_img);

        }
    }


}
