/*
 * Supplies a list adapter whose rows are single ImageViews, each styled by one Effects method
 * chosen from the row's position. The Integer list only sets the row count and is returned by
 * getItem; getView never reads its values. Rows are recycled through convertView and styled again
 * on every getView call.
 */
package com.valvatia.photolabart.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvatia.photolabart.R;

import java.util.ArrayList;

public class EffectAdapter extends BaseAdapter
{

    Context context;
    ArrayList<Integer> effect;
    int imageBackground;
    private ViewHolder viewholder;
    private LayoutInflater inflater;

    /**
     * The LayoutInflater is looked up once here and reused for every row inflation.
     */
    public EffectAdapter(Context context, ArrayList<Integer> effect)
    {
        this.context = context;
        this.effect = effect;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount()
    {
        return effect.size();
    }

    @Override
    public Object getItem(int position)
    {
        return effect.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the ID, so IDs follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as is; only a fresh row is inflated.
        View rowView = convertView;
        if (rowView == null) {
            // Inflating with a null parent means the root layout parameters from effect_item are
            // not resolved against the list.
            rowView = inflater.inflate(R.layout.effect_item, null);
        }

        ImageView img_editing = (ImageView) rowView.findViewById(R.id.img_effect);

        // Position 0 is the unfiltered preview, and positions 1 to 22 map in order to applyEffect1
        // to applyEffect22; for example, position 5 calls applyEffect5. A position of 23 or more
        // gets no Effects call, so a recycled view there keeps its previous effect.
        if (position == 0)
        {
            Effects.applyEffectNone(img_editing);
        }
        else if (position == 1)
        {
            Effects.applyEffect1(img_editing);
        }
        else if (position == 2)
        {
            Effects.applyEffect2(img_editing);
        }
        else if (position == 3)
        {
            Effects.applyEffect3(img_editing);
        }
        else if (position == 4)
        {
            Effects.applyEffect4(img_editing);
        }
        else if (position == 5)
        {
            Effects.applyEffect5(img_editing);
        }
        else if (position == 6)
        {
            Effects.applyEffect6(img_editing);
        }
        else if (position == 7)
        {
            Effects.applyEffect7(img_editing);
        }
        else if (position == 8)
        {
            Effects.applyEffect8(img_editing);
        }
        else if (position == 9)
        {
            Effects.applyEffect9(img_editing);
        }
        else if (position == 10)
        {
            Effects.applyEffect10(img_editing);
        }
        else if (position == 11)
        {
            Effects.applyEffect11(img_editing);
        }
        else if (position == 12)
        {
            Effects.applyEffect12(img_editing);
        }
        else if (position == 13)
        {
            Effects.applyEffect13(img_editing);
        }
        else if (position == 14)
        {
            Effects.applyEffect14(img_editing);
        }
        else if (position == 15)
        {
            Effects.applyEffect15(img_editing);
        }
        else if (position == 16)
        {
            Effects.applyEffect16(img_editing);
        }
        else if (position == 17)
        {
            Effects.applyEffect17(img_editing);
        }
        else if (position == 18)
        {
            Effects.applyEffect18(img_editing);
        }
        else if (position == 19)
        {
            Effects.applyEffect19(img_editing);
        }
        else if (position == 20)
        {
            Effects.applyEffect20(img_editing);
        }
        else if (position == 21)
        {
            Effects.applyEffect21(img_editing);
        }
        else if (position == 22)
        {
            Effects.applyEffect22(img_editing);
        }


        return rowView;
    }

    public class ViewHolder
    {
        ImageView img_gallery;
    }
}
