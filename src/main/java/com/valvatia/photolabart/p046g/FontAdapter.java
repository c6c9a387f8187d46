/*
 * Each bound row is tagged with its position as a string, and the click listener parses that tag
 * back to pick the same entry from the static list and load it again from assets. Because both
 * fields are static, building a new adapter replaces the list and context seen by every instance
 * and every existing listener.
 */
package com.valvatia.photolabart.p046g;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatia.photolabart.R;
import com.valvatia.photolabart.activity.SecondEditor;

import java.util.ArrayList;

/**
 * Lists font files from assets/fonts, each shown as sample text. Tapping one applies it to
 * SecondEditor.textBubble.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    static public ArrayList<String> fontNames;
    static private Context context;
    public FontAdapter(ArrayList<String> fontNames,Context context) {
        FontAdapter.fontNames = fontNames;
        FontAdapter.context = context;
    }

    public int getItemCount() {
        return fontNames.size();
    }

    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void onBindViewHolder(FontViewHolder holder, int i) {
        holder.fontText.setTag("" + i);
        // A new Typeface is decoded from assets on every bind; position 2 holding "x.ttf" reads
        // "fonts/x.ttf".
        holder.fontText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames.get(i)));
        holder.fontText.setText("Abcd");
    }

    public FontViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xpro_font_adapter, viewGroup, false));
    }


    public static class FontViewHolder extends RecyclerView.ViewHolder {
        TextView fontText;

        public FontViewHolder(View view) {
            super(view);

            this.fontText = (TextView) view.findViewById(R.id.txtfonts);

            // One listener is made per holder, not per bind; it relies on the tag that
            // onBindViewHolder refreshes each time the holder is reused.
            fontText.setOnClickListener(new FontClickListener(this));
        }
        class FontClickListener implements View.OnClickListener {
            final FontViewHolder viewHolder;
            FontClickListener(FontViewHolder viewHolder) {
                this.viewHolder = viewHolder;
            }

            @Override
            public void onClick(View view) {

                try {
                    // Any failure here, such as a missing asset or an unset textBubble, is caught
                    // and only printed, so the tap changes nothing visible.
                    SecondEditor.textBubble.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames.get(Integer.parseInt(view.getTag().toString()))));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }
}
