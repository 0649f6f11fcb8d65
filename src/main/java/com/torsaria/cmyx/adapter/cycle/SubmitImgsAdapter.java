/*
 * Feedback image-picker adapter using one layout, item_submit_imgs, for every holder, with mImg
 * and mClear bound by ButterKnife. getItemViewType chooses between the add-picture type and the
 * picture type through isShowAddItem. Clicks are meant to reach either onAddPicClickListener or
 * the shared OnItemClickEvent.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.api.Apis;

/**
 * 意见反馈提交图片
 */
public class SubmitImgsAdapter extends RecyclerView.Adapter {
    /**
     * TYPE_CAMERA marks the add-picture cell and TYPE_PICTURE marks a chosen image.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    /**
     * 条目点击的通用回调
     */
    public Apis.OnItemClickEvent mOnItemClickEvent;
    private final Context mContext;
    private onAddPicClickListener mOnAddPicClickListener;

    private int maxCount = 3;
    private int taggetCount = 0;
    /**
     * Evaluates to "/3", the same limit of 3 as maxCount.
     */
    private String tagMax = "/" + 3;

    public SubmitImgsAdapter(Context context,onAddPicClickListener addPicClickListener) {
        mContext = context;
        mOnAddPicClickListener = addPicClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the XML root's layout params are not applied.
        View view = View.inflate(mContext, R.layout.item_submit_imgs, null);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder holder1 = (ViewHolder) holder;
    }
    /**
     * 是否添加“征集”的按钮图标
     */
    private boolean isShowAddItem(int position){
        // Returning false maps every position to TYPE_PICTURE.
        return false;
    }
    @Override
    public int getItemCount() {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView mImg;
        @BindView(R.id.clear)
        ImageView mClear;
        /**
         * bind fills mImg and mClear and throws if either view is missing from the layout.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Implemented by the host screen to react to the add-picture cell.
     */
    public interface onAddPicClickListener{
        void onAddPicClick();
    }
    /**
     * Replaces any earlier general item callback.
     */
    public void setOnItemClickEvent(Apis.OnItemClickEvent onItemClickEvent) {
        mOnItemClickEvent = onItemClickEvent;
    }
}
