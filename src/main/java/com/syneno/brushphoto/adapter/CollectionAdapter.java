/*
 * Binds Photo objects to a grid of rounded thumbnails loaded with Glide and marks selected items
 * with an overlay. Selection is held as a list of photo ids, not positions, and is set from
 * outside through setSelectedList; the adapter handles no clicks itself.
 */
package com.syneno.brushphoto.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syneno.brushphoto.R;
import com.syneno.brushphoto.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MyViewHolder> {

    private Context mContext;
    private List<Photo> mListPhoto;
    private View itemView;

    /**
     * Holds photo ids; it starts empty, so nothing is marked until a list is supplied.
     */
    private List<Integer> mListSelected = new ArrayList<>();

    public CollectionAdapter(Context context, List<Photo> listPhoto) {
        this.mContext = context;
        this.mListPhoto = listPhoto;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(mContext).inflate(R.layout.item_collection, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        Photo photo = mListPhoto.get(i);
        final File photoItem = new File(photo.getPath());
        Glide.with(mContext).load(photoItem.getAbsoluteFile()).into(myViewHolder.imgPhoto);

        int id = mListPhoto.get(i).getId();
        // Items are compared by id, so a photo stays marked even if its position changes. The
        // overlay is set in both branches because recycled holders keep the visibility of their
        // previous item.
        if (mListSelected.contains(id)) {
            myViewHolder.viewSelected.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.viewSelected.setVisibility(View.GONE);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView imgPhoto;
        View viewSelected;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
            viewSelected = itemView.findViewById(R.id.viewSelected);
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list appear on the next
     * rebind; notifyDataSetChanged rebinds every row at once.
     */
    public void setSelectedList(List<Integer> list) {
        this.mListSelected = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mListPhoto.size();
    }

    public Photo getItem(int position) {
        return mListPhoto.get(position);
    }
}
