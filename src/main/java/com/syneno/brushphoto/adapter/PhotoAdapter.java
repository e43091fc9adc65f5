/*
 * Shows image files, given as path strings, in a RecyclerView, with Glide loading each thumbnail
 * from its absolute file. The adapter holds no selection state; a tap only passes the item's
 * position to the listener.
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
import com.syneno.brushphoto.interfaces.onItemClickListener;

import java.io.File;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Read at bind and count time without copying, so the caller must notify the adapter after
     * changing the list it passed in.
     */
    private List<String> mListPhoto;
    private View itemView;
    private onItemClickListener mOnItemClickListener;

    public PhotoAdapter(Context context, List<String> listPhoto, onItemClickListener mOnItemClickListener) {
        this.mContext = context;
        this.mListPhoto = listPhoto;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        String path = mListPhoto.get(position);
        final File photoItem = new File(path);
        Glide.with(mContext).load(photoItem.getAbsoluteFile()).into(myViewHolder.imgPhoto);
        // The listener is set anew on each bind, so a recycled view reports its current item's
        // position, not the one it was first bound to.
        myViewHolder.imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(position);
            }
        });

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPhoto;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);

        }
    }

    @Override
    public int getItemCount() {
        return mListPhoto.size();
    }
}
