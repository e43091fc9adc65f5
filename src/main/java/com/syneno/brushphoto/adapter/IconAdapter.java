/*
 * Shows a list of icons loaded with Glide, with a marker over the chosen one, and lets the user
 * pick one by tapping. A tap reports the position to the listener, then moves the chosen flag in
 * the shared Icon list and redraws every row. Because the choice lives in the items, it survives
 * scrolling and recycling.
 */
package com.syneno.brushphoto.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syneno.brushphoto.R;
import com.syneno.brushphoto.entity.Icon;
import com.syneno.brushphoto.interfaces.onItemClickListener;

import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.MyViewHolder> {

    private List<Icon> mListIcon;
    private View itemView;
    private onItemClickListener onItemClickListener;
    private Context mContext;

    public IconAdapter(Context context, List<Icon> mListIcon,onItemClickListener onItemClickListener) {
        this.mListIcon = mListIcon;
        this.onItemClickListener = onItemClickListener;
        this.mContext=context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(mContext).inflate(R.layout.item_icon, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int pos) {
        Icon item = mListIcon.get(pos);
        Glide.with(mContext).load(item.getIcon()).into(myViewHolder.imgIcon);
        // Set on every bind because holders are reused and would otherwise show another item's
        // marker.
        myViewHolder.viewChosenIcon.setVisibility(item.isChosen() ? View.VISIBLE : View.GONE);

        myViewHolder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the flags move, so during the call the old icon is
                // still flagged as chosen.
                onItemClickListener.onClick(pos);
                // All flags are cleared before one is set, so after a tap exactly one icon is
                // chosen, even if the list started with several.
                for (int i = 0; i < mListIcon.size(); i++) mListIcon.get(i).setChosen(false);
                mListIcon.get(pos).setChosen(true);
                notifyDataSetChanged();
            }
        });


    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View viewChosenIcon;
        ImageView imgIcon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            viewChosenIcon = itemView.findViewById(R.id.viewChosenIcon);
            imgIcon = itemView.findViewById(R.id.imgIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mListIcon.size();
    }
}
