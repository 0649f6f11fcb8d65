/*
 * Shows up to three picked photos, followed by an add tile while fewer than three are picked.
 * calculateCount both sets the row count and caches the photo count in mSize, which the add tile
 * uses for its n/3 counter. The counter therefore reflects the size seen at the last count. The
 * context and inflater are taken from the parent in onCreateViewHolder, so they stay null until
 * the first holder is created. Photo and clear taps go to mOnItemClickEvent, and add-tile taps go
 * to OnAddPicClickListener.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.api.Apis;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.loging.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class PostPictureAdapter extends RecyclerView.Adapter {

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    public Apis.OnItemClickEvent mOnItemClickEvent;
    public List<LocalMedia> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private OnAddPicClickListener mOnAddPicClickListener;
    private int mSize;

    public PostPictureAdapter(OnAddPicClickListener onAddPicClickListener) {
        mOnAddPicClickListener = onAddPicClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is kept for image loading and resource lookup in onBindViewHolder.
        mContext = parent.getContext();
        mInflater = LayoutInflater.from(mContext);
        View layout = mInflater.inflate(R.layout.item_madia_file, null);
        return new PictureViewholder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PictureViewholder viewholder = (PictureViewholder) holder;
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewholder.mAddLogo.setImageResource(R.mipmap.pho_but);

            // mSize was set by the latest calculateCount, so one photo shows 1/3.
            viewholder.mTvText.setText(mSize + "/3");

            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick(v, "", position);
                    }
                }
            });
        } else {
            LocalMedia localMedia = list.get(position);
            OtherUtils.setViewBlack(View.GONE, viewholder.mAddLogo, viewholder.mTvText);
            // Photo rows also show the centre layout and get the white background drawable.
            OtherUtils.setViewVisible(viewholder.mPicMediaFile, viewholder.mClearBtn,viewholder.mRlCenter);
            Drawable drawable = ResourcesUtil.getResources(mContext).getDrawable(R.drawable.shape_white_bg);
            viewholder.mLlBg.setBackground(drawable);
            viewholder.mPicMediaFile.setVisibility(View.VISIBLE);
            GlideUtils.loadImageView(mContext, localMedia.getPath(), viewholder.mPicMediaFile);
            setViewEvent(viewholder.mPicMediaFile, position);
            setViewEvent(viewholder.mClearBtn, position);
        }


    }

    @Override
    public int getItemCount() {
        return calculateCount();
    }

    /**
     * Row count by photo count: 0 gives only the add tile, 1 gives a photo plus the add tile, 2
     * gives two photos plus the add tile, and 3 gives three photos with no add tile. Any other
     * size gives no rows.
     */
    private int calculateCount() {
        int size = list.size();
        // Cached for the counter text on the add tile.
        this.mSize = list.size();
        switch (size) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
            case 3:
                return 3;

            default:
                return 0;

        }

    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last photo is the add tile. With three photos the count of 3
        // leaves no such slot.
        if (list.size() == position) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * The image and its clear button both report the bound position, so the listener tells them
     * apart by the view.
     */
    private void setViewEvent(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickEvent != null) {
                    mOnItemClickEvent.itemEvent(v, position);
                }
            }
        });
    }

    /**
     * Keeps the caller's list and rebinds every row, which recounts the rows and so refreshes
     * mSize.
     */
    public void setList(List<LocalMedia> list) {
        LogUtils.e(list.size());
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickEvent(Apis.OnItemClickEvent onItemClickEvent) {
        this.mOnItemClickEvent = onItemClickEvent;
    }

    public interface OnAddPicClickListener {
        void onAddPicClick(View view, String addFlage, int position);
    }

    /**
     * Holds the views of item_madia_file; only photo rows use mRlCenter and mLlBg.
     */
    private class PictureViewholder extends RecyclerView.ViewHolder {
        ImageView mPicMediaFile;
        ImageView mAddLogo;
        TextView mTvText;
        ImageView mClearBtn;
        LinearLayout mLlBg;
        private final RelativeLayout mRlCenter;

        public PictureViewholder(View itemView) {
            super(itemView);
            mPicMediaFile = itemView.findViewById(R.id.pic_media_file);
            mAddLogo = itemView.findViewById(R.id.add_logo);
            mTvText = itemView.findViewById(R.id.tv_text);
            mClearBtn = itemView.findViewById(R.id.clear_btn);
            mLlBg = itemView.findViewById(R.id.ll_bg);
            mRlCenter = itemView.findViewById(R.id.rl_center);
        }
    }
}
