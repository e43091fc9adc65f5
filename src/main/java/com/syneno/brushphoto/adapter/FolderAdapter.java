/*
 * Lists folders as cover thumbnails with a shortened name underneath, and reports the tapped
 * position to a listener supplied by the caller. Each cover is loaded with Glide from the file
 * path held in its Folder entry.
 */
package com.syneno.brushphoto.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syneno.brushphoto.R;
import com.syneno.brushphoto.entity.Folder;
import com.syneno.brushphoto.interfaces.onItemClickListener;

import java.io.File;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MyViewHolder> {

    private Context mContext;
    private List<Folder> mListFolder;
    private View itemView;
    private onItemClickListener mOnItemClickListener;

    public FolderAdapter(Context mContext, List<Folder> mListFolder, onItemClickListener mOnItemClickListener) {
        this.mContext = mContext;
        this.mListFolder = mListFolder;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(mContext).inflate(R.layout.item_folder, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        Folder folder = mListFolder.get(i);
        String name = folder.getName();
        // Names of 15 characters or fewer are shown whole; longer ones keep their first 13
        // characters plus "...", so a 20-character name is shown as 16 characters.
        if (name.length() > 15) name = folder.getName().substring(0, 13) + "...";

        myViewHolder.txtName.setText(name);

        // getCoverPhoto must return a path, since new File throws on null.
        File coverPhoto = new File(folder.getCoverPhoto());
        Glide.with(mContext).load(coverPhoto.getAbsoluteFile()).into(myViewHolder.imgCover);
        // Only the cover image is clickable. The position passed on is the one captured at bind
        // time, which matches the list as long as every change to the list is followed by a
        // rebind.
        myViewHolder.imgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(i);
            }
        });
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView imgCover;
        TextView txtName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.imgCover);
            txtName = itemView.findViewById(R.id.txtName);
        }
    }

    @Override
    public int getItemCount() {
        return mListFolder.size();
    }
}
