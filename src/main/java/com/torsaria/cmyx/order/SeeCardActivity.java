/*
 * Shows the card codes issued for one order. On create, the activity finds its views and then
 * requests data: it reads the order serial from the intent extra under KEY_order_sn, posts it as
 * form field order_sn to HttpUtils.extractCdk, and, on code 200, fills the product image, name,
 * amount paid and URL. It then lists the returned entries in the recycler. When there are more
 * than defItemCount entries, only the first defItemCount are shown at first, and seeMoreFromKami
 * switches the adapter between that folded list and the full one. The request observer is kept in
 * a field so onDestroy can dispose it.
 */
package com.torsaria.cmyx.order;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.SeeCardAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.ExtractCdkResult;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.utils.mingw.CopyButtonLibrary;
import com.torsaria.cmyx.widght.IView.MaxHeightRecyclerView;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.torsaria.cmyx.widght.popup.ViewCardPopup;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class SeeCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both as the log tag and as the prefix of the public extra key.
     */
    private static final String KEY = "SeeCardActivity";
    /**
     * Callers put the order serial under this key, which is "SeeCardActivity_order_sn".
     */
    public static final String KEY_order_sn = KEY + "_order_sn";
    private FrameLayout toolbar;
    private ImageView toolbarBg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_card);
        initStatusbar();
        // initView must run before http, because the response callback writes straight into the
        // views that initView looks up.
        initView();
        http();
    }

    private SeeCardAdapter adapter;

    private void http() {
        // Replaces the empty default of order_sn with the caller's extra.
        order_sn = this.getIntent().getStringExtra(KEY_order_sn);
        LogUtils.e(KEY, order_sn);
        FormBody requestBody = new FormBody.Builder()
                .add("order_sn", order_sn)
                .build();
        LogUtils.e("extractCdk --- " +  order_sn);

        // The observer is kept in a field so onDestroy can dispose the pending request.
        cdkObserver = new ResourceObserver<BaseData<ExtractCdkResult>>() {
            @Override
            public void onNext(BaseData<ExtractCdkResult> extractCdkResultBaseData) {
                // Only code 200 touches the screen; any other code just toasts the server's
                // message.
                if (extractCdkResultBaseData.getCode() == 200) {
                    // request was completed successfully
                    result = extractCdkResultBaseData.getResult();
                    GlideTools.loadPfeFilletImage(mContext, result.getGoods_image(), productMap);
                    productName.setText(result.getGoods_name());
                    // The label reads "Amount paid: ￥" followed by the realmoney value as
                    // returned.
                    commodityPrice.setText("实付款： ￥" + result.getRealmoney());
                    upUrl.setText(result.getCdkey_url());
                    dataList = result.getDataList();
                    // A question_sheet of 1 skips the list entirely: the button loses its click
                    // listener and becomes a notice telling the user that no card codes were
                    // detected and that support will send them manually.
                    if (result.getQuestion_sheet() == 1)
                    {
                        seeMoreFromKami.setOnClickListener(null);
                        seeMoreFromKami.setText("系统检测此商品暂无卡密，请联系客服进行人工发送卡密。");
                    }else if (dataList != null && !dataList.isEmpty()){
                        // Example with defItemCount 1: for 3 entries, foldList gets entry 0 and is
                        // shown, and the toggle is set up; for 1 entry, dataList is shown as is
                        // and the toggle is hidden.
                        if (dataList.size() > defItemCount){
                            for (int i =0;i<defItemCount;i++){
                                foldList.add(dataList.get(i));
                            }
                            revealList = foldList;
                        }else {
                            revealList = dataList;
                        }
                        // The adapter is created only here, so the toggle's click handler depends
                        // on this branch having run first.
                        adapter = new SeeCardAdapter(R.layout.see_card_item, revealList);
                        recyclerView.setAdapter(adapter);
                        // A blank spacer layout is added after the items as a footer.
                        adapter.addFooterView(View.inflate(SeeCardActivity.this, R.layout.view_top_blank_dp, null));

                        // This uses the same threshold as above, so the toggle appears exactly
                        // when foldList was used.
                        if (dataList.size() > defItemCount){
                            getFooterView();
                        }else {
                            seeMoreFromKami.setVisibility(View.GONE);
                            kamiCutView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtils.showShort(extractCdkResultBaseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are logged, and their message is shown to the user.
                LogUtils.e(e.getMessage());
                showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        HttpUtils.extractCdk(requestBody).subscribe(cdkObserver);
    }

    private ResourceObserver<BaseData<ExtractCdkResult>> cdkObserver;

    @Override
    protected void onDestroy() {
        if (cdkObserver != null) {
            // Disposing cancels the subscription, so a late response stops being delivered after
            // the activity is gone.
            cdkObserver.dispose();
        }
        super.onDestroy();
    }

    private void showMessage(String msg) {
        // Null or empty messages are ignored, so no blank toast appears.
        if (StringUtils.isEmpty(msg)) return;
        Log.w("BfctEventsFragment", "showMessage: " + msg);
        ToastUtils.showShort(msg);
    }

    private String order_sn = "";

    /**
     * The full list returned by the server.
     */
    private List<ExtractCdkResult.DataListBean> dataList = new ArrayList<>();
    /**
     * The first defItemCount entries, shown while folded.
     */
    private List<ExtractCdkResult.DataListBean> foldList = new ArrayList<>();
    /**
     * Whichever of the two lists the adapter currently displays.
     */
    private List<ExtractCdkResult.DataListBean> revealList = new ArrayList<>();
    /**
     * The number of entries visible before expanding.
     */
    private int defItemCount = 1;
    /**
     * 展开
     */
    private boolean expansion = false;

    private void getFooterView() {

        // Each tap flips expansion, swaps the adapter's data between dataList and foldList, and
        // relabels the button. With 3 entries, the first tap shows all 3 and the second goes back
        // to 1.
        seeMoreFromKami.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*修改展开值*/
                expansion = !expansion;
                /*刷新布局*/
                adapter.notifyDataSetChanged();
                /*切换显示的集合*/
                revealList =  expansion ? dataList  : foldList;
                /*刷新集合*/
                adapter.setNewData(revealList);
                /*修改刷新按钮文字*/
                setFooterViewText();
            }
        });
        // This sets the initial label; since expansion starts false, it reads "View more card
        // codes".
        setFooterViewText();
    }

    private void setFooterViewText(){
        // The label is "Collapse" while expanded and "View more card codes" while folded.
        seeMoreFromKami.setText(expansion ? "收起" : "查看更多卡密");
    }


    private ImageView returnPager;
    private TextView toolbarTitle;
    private ImageView navMenu;
    private View kamiCutView;
    /**
     * Only looks up views and attaches the toolbar and copy listeners; the seeMoreFromKami
     * behaviour is set later, from the response.
     */
    private void initView() {
        toolbarBg = findViewById(R.id.toolbar_bg);
        returnPager = findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navMenu = findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        productMap = findViewById(R.id.product_img);
        productName = findViewById(R.id.product_name);
        commodityPrice = findViewById(R.id.commodity_price);
        commodity = findViewById(R.id.commodity);
        copy_url = findViewById(R.id.copy_url);
        copy_url.setOnClickListener(this);
        commodity.setOnClickListener(this);
        topUpUrl =  findViewById(R.id.top_up_url);
        upUrl =  findViewById(R.id.up_url);
        // The title means "View card codes".
        toolbarTitle.setText("查看卡密");
        cartLayout = findViewById(R.id.cart_layout);
        seeMoreFromKami =  findViewById(R.id.seeMoreFromKami);
        recyclerView = findViewById(R.id.see_card_recycler);
        kamiCutView = findViewById(R.id.kamiCutView);
    }
    private TextView cardNumberText;
    private TextView passwordText;
    private LinearLayout cartLayout;
    private TextView cardNumber;
    private TextView password;
    private Button copyCardNumber;
    private Button copyPassword;
    private Button copy_url;
    private TextView seeMoreFromKami;
    private ImageView productMap;
    private TextView productName;
    private TextView commodityPrice;
    private RelativeLayout commodity;
    private TextView topUpUrl;
    private TextView upUrl;
    private TextView textView;
    private MaxHeightRecyclerView recyclerView;
    private ExtractCdkResult result;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.nav_menu:
                new MenuPopup(this).showPopupWindow(v);
                break;
            case R.id.copy_url:
                // Passes the view holding the top-up URL to CopyButtonLibrary.
                new CopyButtonLibrary(getApplicationContext(), upUrl).init();
                break;
            case R.id.seeMoreFromKami:
                new ViewCardPopup(this, dataList).showPopupWindow(Gravity.CENTER);
                break;
            default:
        }
    }
}
