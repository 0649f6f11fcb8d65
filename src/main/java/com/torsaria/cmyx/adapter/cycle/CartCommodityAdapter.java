/*
 * Binds shopping-cart goods into rows showing name, image, price and quantity, loading the image
 * through the context passed to the constructor. Each bind looks up the row's views, including its
 * checkbox, quantity controls and delete button, and fills the name, image, price and count.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.ShopCarIndex;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.loging.GlideTools;

import java.util.List;

public class CartCommodityAdapter extends BaseQuickAdapter<ShopCarIndex.GoodsBean, BaseViewHolder> {
    private final Context mContext;

    public CartCommodityAdapter(Context context,int layoutResId, List<ShopCarIndex.GoodsBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarIndex.GoodsBean item) {
        LogUtils.e("CartCommodityAdapter_convert");
        View itemView = helper.itemView;
        CheckBox cb = itemView.findViewById(R.id.child_shop_cb);
        TextView commodity_name = itemView.findViewById(R.id.commodity_name);
        TextView reduce = itemView.findViewById(R.id.reduce);
        TextView add = itemView.findViewById(R.id.add);
        Button btnDelete = itemView.findViewById(R.id.btnDelete);
        ImageView commodity_image = itemView.findViewById(R.id.commodity_image);
        TextView commodity_price = itemView.findViewById(R.id.commodity_price);
        TextView commodity_num = itemView.findViewById(R.id.commodity_num);
        // With clickable off, a tap does not toggle the checkbox itself, so its checked state is
        // left to be set in code.
        cb.setClickable(false);

        commodity_name.setText(item.getName());
        // 加载图片
        GlideTools.loadPfeFilletImage(mContext, item.getImage(), commodity_image);

        commodity_price.setText(item.getPrice());
        // Appending an empty string turns the count into a String for setText.
        commodity_num.setText(item.getNum() + "");
    }
}
