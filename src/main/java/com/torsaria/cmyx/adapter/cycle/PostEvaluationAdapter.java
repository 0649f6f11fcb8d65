/*
 * Drives a RecyclerView of picked photos followed by an add tile, up to selectMax photos.
 * Positions 0 to list.size()-1 show images from list, and position list.size() is the add tile,
 * which exists only while fewer than selectMax photos are picked. Taps on the add tile go to
 * OnAddPicClickListener. Taps on a photo or its clear button go to mOnItemClickEvent with the
 * bound position. The caller changes the photos through setList.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.api.Apis;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.loging.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class PostEvaluationAdapter extends RecyclerView.Adapter {

    public static final int TYPE_CAMERA = 1;// 第一个itemType(拍照)
    public static final int TYPE_PICTURE = 2;// 第二个itemType(图片)

    public List<LocalMedia> intermediateSet = new ArrayList<>();
    public List<LocalMedia> list = new ArrayList<>();
    public List<String> workUrl = new ArrayList<>();


    /**
     * Photo limit, and also the denominator of the counter on the add tile, for example 1/3.
     */
    private int selectMax = 3;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnAddPicClickListener mOnAddPicClickListener;
    public Apis.OnItemClickEvent mOnItemClickEvent;

    public PostEvaluationAdapter(Context context, OnAddPicClickListener onAddPicClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaViewholder holder;
        View layout = mInflater.inflate(R.layout.item_madia_file, null);
        holder = new MediaViewholder(layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MediaViewholder viewholder = (MediaViewholder) holder;
        // The add tile shows the counter list.size()/selectMax, so two photos give 2/3.
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewholder.mAddLogo.setImageResource(R.mipmap.pho_but);
            viewholder.mTvText.setText(list.size() + "/" + selectMax);
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        // The position passed here is the add tile's own, which equals list.size()
                        // at bind time.
                        mOnAddPicClickListener.onAddPicClick(v, "", position);
                    }
                }
            });
        } else {
            // A photo row hides the add icon and counter, shows the image and the clear button,
            // then loads the image from its local path.
            LocalMedia localMedia = list.get(position);
            OtherUtils.setViewBlack(View.GONE, viewholder.mAddLogo, viewholder.mTvText);
            OtherUtils.setViewVisible(viewholder.mPicMediaFile, viewholder.mClearBtn);
            viewholder.mPicMediaFile.setVisibility(View.VISIBLE);
            GlideUtils.loadImageView(mContext, localMedia.getPath(), viewholder.mPicMediaFile);
            // The image and the clear button share one callback, so the listener tells them apart
            // by the view it receives.
            setViewEvent(viewholder.mPicMediaFile, position);
            setViewEvent(viewholder.mClearBtn, position);
        }
    }

    /**
     * The listener keeps the position captured at bind time; after the list changes, setList's
     * notifyDataSetChanged rebinds every row so the captured positions are current again.
     */
    private void setViewEvent(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("mOnItemClickEvent");
                if (mOnItemClickEvent != null) {
                    LogUtils.e("mOnItemClickEvent");
                    mOnItemClickEvent.itemEvent(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return calculateCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * True only for the slot right after the last photo. When the list is full, calculateCount
     * leaves that slot out, so no row has this position.
     */
    private boolean isShowAddItem(int position) {
        return position == list.size();
    }

    private int calculateCount() {
        // Adds one slot for the add tile while below the limit: 0 photos give 1 row, 2 give 3, and
        // 3 give 3 with no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    /**
     * Keeps the caller's list by reference and redraws every row; later edits to that list show
     * only after another notify.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
        LogUtils.e(list.size());
        notifyDataSetChanged();
    }

    public void setOnItemClickEvent(Apis.OnItemClickEvent onItemClickEvent) {
        this.mOnItemClickEvent = onItemClickEvent;
    }

    private class MediaViewholder extends RecyclerView.ViewHolder {
        public MediaViewholder(View itemView) {
            super(itemView);
            mPicMediaFile = itemView.findViewById(R.id.pic_media_file);
            mAddLogo = itemView.findViewById(R.id.add_logo);
            mTvText = itemView.findViewById(R.id.tv_text);
            mClearBtn = itemView.findViewById(R.id.clear_btn);
        }

        ImageView mPicMediaFile;
        ImageView mAddLogo;
        TextView mTvText;
        ImageView mClearBtn;
    }

    /**
     * Receives the add tile's view and position; the flag argument is passed as an empty string
     * here.
     */
    public interface OnAddPicClickListener {
        void onAddPicClick(View view, String addFlage, int position);
    }


}
