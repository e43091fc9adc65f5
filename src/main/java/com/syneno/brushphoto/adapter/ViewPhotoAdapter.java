/*
 * Feeds the photo pager one inflated page per image path and loads each file into the page's image
 * view with Glide.
 */
package com.syneno.brushphoto.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.syneno.brushphoto.R;

import java.io.File;
import java.util.List;

public class ViewPhotoAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mListPhoto;
    private LayoutInflater mLayoutInflater;


    public ViewPhotoAdapter(Context mContext, List<String> mListPhoto) {
        this.mContext = mContext;
        this.mListPhoto = mListPhoto;
        mLayoutInflater=(LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mListPhoto.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.item_view_photo, container, false);
        final ImageView imgView = view.findViewById(R.id.photoView);

        File photo = new File(mListPhoto.get(position));
        Glide.with(mContext).load(photo).into(imgView);

        // The page must be added to the container here, because the pager does not attach it
        // itself.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Relies on the root of item_view_photo being a RelativeLayout; any other root type makes
        // this cast throw.
        container.removeView((RelativeLayout) object);
    }
}
