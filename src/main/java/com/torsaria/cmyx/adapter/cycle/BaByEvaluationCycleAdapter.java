/*
 * Binds a product's review list into rows with the reviewer's avatar, nickname and review text,
 * using the context given to the constructor for image loading.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.utils.loging.GlideTools;

import java.util.List;

public class BaByEvaluationCycleAdapter extends BaseQuickAdapter<DetailsResult.CommentBean.CommentListBean, BaseViewHolder> {
    private final Context context;

    public BaByEvaluationCycleAdapter(Context mContext, int layoutResId, List<DetailsResult.CommentBean.CommentListBean> data) {
        super(layoutResId, data);
        context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailsResult.CommentBean.CommentListBean item) {
        ImageView imageView = helper.getView(R.id.user);
        // The avatar goes through the mosaic variant of the circular loader.
        GlideTools.loadPFEACircularImageMosaic(context, item.getU_avatar(), imageView);
        // concat is called on the nickname, so a null nickname throws here; the shown name ends
        // with one space.
        helper.setText(R.id.user_name, item.getU_nickname().concat(" "))
                .setText(R.id.evaluation_content, item.getContent());
    }
}
