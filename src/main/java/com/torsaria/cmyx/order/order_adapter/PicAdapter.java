package com.torsaria.cmyx.order.order_adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.loging.GlideUtils;

import java.util.List;

/**
 * Adapter for up to three picked pictures plus one trailing add tile; the row count, view types
 * and items come from the data field, not from the base adapter.
 */
public class PicAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    private final Context context;
    private List<LocalMedia> data;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    public OnAddPicClickListener onAddPicClickListener;


    public PicAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<LocalMedia> data, OnAddPicClickListener onAddPicClickListener) {
        super(layoutResId, data);
        //图片信息列表
        this.context = context;
        // Kept as a field because the row count and view type are computed from it. It is the
        // base adapter's list, an empty one for a null list.
        this.data = getData();
        this.onAddPicClickListener = onAddPicClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, LocalMedia item) {
        LogUtils.e("convert");
        // Captured at bind time and used later by the click listener below.
        final int position = helper.getLayoutPosition();
        View itemView = helper.itemView;
        int dataSize = data.size();
        ImageView imageView = helper.getView(R.id.pic_media_file);
        ImageView add_logo = helper.getView(R.id.add_logo);
        TextView tv_text = helper.getView(R.id.tv_text);
        ImageView clear_btn = helper.getView(R.id.clear_btn);
        LinearLayout ll_bg = helper.getView(R.id.ll_bg);
        RelativeLayout rl_center = helper.getView(R.id.rl_center);

        // The camera branch sets no visibility, so the add tile keeps the layout's default look.
        if (getItemViewType(position) == TYPE_CAMERA) {
            add_logo.setImageResource(R.mipmap.pho_but);
            // Shows how many pictures are held out of three, e.g. two pictures give "2/3".
            tv_text.setText(dataSize + "/3");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddPicClickListener.onAddPicClick(v, position);
                }
            });
        } else {
            LogUtils.e("convert.path", item.getPath());
            OtherUtils.setViewBlack(View.GONE, add_logo, tv_text);
            OtherUtils.setViewVisible(imageView, clear_btn, rl_center);
            ll_bg.setBackground(ResourcesUtil.getResources(context).getDrawable(R.drawable.shape_white_bg));
            imageView.setVisibility(View.VISIBLE);
            GlideUtils.loadImageView(context, item.getPath(), imageView);
        }
    }

    /**
     * Reads the data field, as count and view type do; the add tile past the last picture has no
     * item.
     */
    @Override
    public LocalMedia getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return calculateCount();
    }

    /**
     * Sizes 0, 1 and 2 add one add tile (1, 2 and 3 rows); at 3 there is no add tile. Any other
     * size gives 0 rows.
     */
    private int calculateCount() {
        int dataSize = data.size();
        int count = 0;
        switch (dataSize) {
            case 0:
                count = 1;
                break;
            case 1:
                count = 2;
                break;
            case 3:
                count = 3;
                break;
            case 2:
                count = 3;
                break;
            default:
                break;

        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int dataType = TYPE_CAMERA;
        // The position right after the last picture is the add tile, e.g. with 2 pictures,
        // positions 0 and 1 are pictures and 2 is the add tile.
        if (data.size() == position) {
            dataType = TYPE_CAMERA;
        } else {
            dataType = TYPE_PICTURE;
        }
        return dataType;
    }

    public interface OnAddPicClickListener {
        void onAddPicClick(View view, int pos);
    }

    public void setOnAddPicClickListener(OnAddPicClickListener onAddPicClickListener) {
        this.onAddPicClickListener = onAddPicClickListener;
    }


    /**
     * Count, view type and items read this field, so the new list sets the rows after the refresh.
     */
    public void setPicList(List<LocalMedia> pic) {
        this.data = pic;
        notifyDataSetChanged();
    }

}
