/*
 * Shows a row of circular color swatches, each tinted from its Color entry, with a ring on the
 * chosen one. A tap first reports the position to the listener, then moves the chosen flag in the
 * shared Color list to that entry and redraws all rows, so after any tap only one color is chosen.
 */
package com.syneno.brushphoto.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syneno.brushphoto.R;
import com.syneno.brushphoto.entity.Color;
import com.syneno.brushphoto.interfaces.onItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyViewHolder> {

    private Context mContext;
    private List<Color> mListColor;
    private View itemView;
    private onItemClickListener mOnItemClickListener;

    public ColorAdapter(Context mContext, List<Color> mListColor, onItemClickListener mOnItemClickListener) {
        this.mContext = mContext;
        this.mListColor = mListColor;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(mContext).inflate(R.layout.item_color, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int pos) {
        final Color item = mListColor.get(pos);

        holder.imgColor.setCircleBackgroundColor(item.getColor());
        holder.imgColorChosen.setCircleBackgroundColor(item.getColor());

        // The chosen ring is shown or hidden on every bind, so recycled holders do not keep a
        // previous swatch's state.
        holder.imgColorChosen.setVisibility(mListColor.get(pos).isChosen() ? View.VISIBLE : View.GONE);

        holder.imgColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the flags change, so during the call it still sees the
                // previously chosen entry as chosen.
                mOnItemClickListener.onClick(pos);
                // Clearing every flag and then setting one leaves a single chosen color. For
                // example, tapping position 2 after position 0 clears 0 and sets 2, and
                // notifyDataSetChanged redraws both rings.
                for (int i = 0; i < mListColor.size(); i++) {
                    mListColor.get(i).setChosen(false);
                }
                mListColor.get(pos).setChosen(true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListColor.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgColor, imgColorChosen;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgColor = itemView.findViewById(R.id.imgColor);
            imgColorChosen = itemView.findViewById(R.id.imgColorChosen);
        }
    }
}
