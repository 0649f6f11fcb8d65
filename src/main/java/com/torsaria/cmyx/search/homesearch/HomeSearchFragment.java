/*
 * Home search screen that shows the saved search history, discovery and popular keyword tags from
 * the server, and a ranked hot-selling list. initData loads the history and starts two independent
 * network requests, whose callbacks fill the tag layouts and the recycler view. Each callback
 * checks its view for null first, because unbinding can clear the views before a reply arrives.
 * The history drawing, folding and clearing code all share recentlySearchedData, so its contents
 * and the views in recentSearch must stay in step. Every path that picks a keyword goes through
 * setSearchResults, which records the keyword, opens the results screen and closes the host
 * activity.
 */
package com.torsaria.cmyx.search.homesearch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.key.KeyAdapter;
import com.torsaria.cmyx.app.http.HttpManager;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.Server;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.entity.RealTimeHotSearchListBean;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HomeSearchFindResult;
import com.torsaria.cmyx.utils.CmyxUtils;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideUtils;
import com.torsaria.cmyx.widght.IView.FlowLayout;
import com.torsaria.cmyx.widght.popup.ReminderPopup;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.observers.ResourceObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页搜索
 */
public class HomeSearchFragment extends BaseFragment {
    private String TAG = "HomeSearchFragment";
    @BindView(R.id.recent_search)
    FlowLayout recentSearch;
    @BindView(R.id.clearing)
    ImageView clearing;
    @BindView(R.id.search_discovery)
    TagFlowLayout searchDiscovery;
    @BindView(R.id.popular_searches)
    TagFlowLayout popularSearches;
    private KeyAdapter adapter;
    /**
     * Index passed in by newInstance under "param_id", defaulting to 0. It is sent to the server
     * as op = operationType + 1 and forwarded unchanged to the results screen.
     */
    private int operationType = 0;
    /**
     * Backing list for the history tags. While the history is folded it also holds the arrow
     * marker "箭头" at the fold index, so its size is then one more than the stored history.
     */
    private List<String> recentlySearchedData = new ArrayList<>();
    @BindView(R.id.image_search_discovery)
    ImageView imageSearchDiscovery;
    @BindView(R.id.image_top_search)
    ImageView imageTopSearch;
    @BindView(R.id.recently_searched_container)
    LinearLayout recentlySearchedContainer;
    /**
     * Fold flags for the discovery, popular and hot-selling sections; true means the section is
     * hidden. showIbtn and showHotSellingListBtn choose the icons from these flags.
     */
    private boolean isFoldT = false;
    private boolean isFoldR = false;
    private boolean isFoldRHotSellingList = false;
    @BindView(R.id.real_time_hot_search_list)
    RecyclerView recyclerViewRealTimeHotSearchList;
    /**
     * Filled only by the hot-list callback and read by RealTimeHotSearchListAdapter; the adapter
     * is attached only after this list is built.
     */
    private List<RealTimeHotSearchListBean> hotList;
    @BindView(R.id.image_hot_selling_list)
    ImageView imageHotSellingList;
    /**
     * Stores id in the arguments under "param_id", which onBindView reads back into operationType.
     */
    public static HomeSearchFragment newInstance(int id) {
        HomeSearchFragment fragment = new HomeSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("param_id",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View contentView) {
        Bundle bundle = getArguments();
        // Missing arguments leave operationType at 0.
        if (bundle != null) {
            int op = bundle.getInt("param_id",0);
            operationType = op;
        }
    }

    @Override
    protected void initData() {
        // The history must be loaded before setAdapter, which decides visibility from the size of
        // this list.
        recentlySearchedData = OtherUtils.getHomeSearchHistoryList();
        setAdapter();
        // The server op is one-based: an operationType of 0 is sent as "1".
        int op = operationType + 1;
        HttpUtils.home_searchFind("v3/home/searchFind",new FormBody.Builder().add("op",String.valueOf(op)).build())
                .subscribe(new ResourceObserver<BaseData<HomeSearchFindResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and the tag sections stay empty.
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseData<HomeSearchFindResult> homeSearchFindResultBaseData) {
                        // Only code 200 fills the tags; any other code shows the server message as
                        // a toast.
                        if (homeSearchFindResultBaseData.getCode() == 200) {
                            HomeSearchFindResult result = homeSearchFindResultBaseData.getResult();
                            List<String> find = result.getFind();
                            List<String> hot = result.getHot();
                            // The lists are cast to ArrayList because KeyAdapter takes that type.
                            // The click listeners capture the same lists, so a tag position maps
                            // straight to its keyword.
                            KeyAdapter keyAdapter = new KeyAdapter((ArrayList<String>) find);
                            // The reply can arrive after the views have been unbound and set to
                            // null, so each layout is checked first.
                            if (searchDiscovery != null) {
                                searchDiscovery.setAdapter(keyAdapter);
                                searchDiscovery.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                    /**
                                     * 设置Tag点击
                                     */
                                    @Override
                                    public boolean onTagClick(View view, int position, com.zhy.view.flowlayout.FlowLayout parent) {
                                        setSearchResults(find.get(position));
                                        return true;
                                    }
                                });
                            }
                            KeyAdapter keyAdapter2 = new KeyAdapter((ArrayList<String>) hot);
                            if (popularSearches != null) {
                                popularSearches.setAdapter(keyAdapter2);
                                popularSearches.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                    @Override
                                    public boolean onTagClick(View view, int position, com.zhy.view.flowlayout.FlowLayout parent) {
                                        setSearchResults(hot.get(position));
                                        return true;
                                    }
                                });
                            }
                        }else {
                            ToastUtils.showShort(homeSearchFindResultBaseData.getMsg());
                        }
                    }
                });
        // The icons are set once from the fold flags, which start false, so all three sections
        // show the expanded icon.
        showIbtn();
        showHotSellingListBtn();


        //点击热购推荐接口
        Server server = HttpManager.getRetrofit(CmyxUtils.getInstance().getBaseUrl("v3/various/privacy")).create(Server.class);
        Map<String,String>map = new HashMap<>();
        map.put("","");
        Call<ResponseBody> call = server.getRealTimeHotSearchList(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // A missing body ends the handling without any message.
                    if (body == null) {
                        return;
                    }
                    // The body is read once into a string, and all parsing below works from that
                    // string.
                    String string = body.string();
                    Integer code = response.code();
                    if (code == 200) {
                        // A new list replaces any earlier one, so a repeated reply does not append
                        // duplicates.
                        hotList = new ArrayList<>();
                        RealTimeHotSearchListBean bean;
                        JSONObject jsonObject = new JSONObject(string);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // Each element of "result" must carry every field read here. A missing or
                        // mistyped field throws JSONException, which stops parsing and leaves the
                        // recycler without an adapter.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject js = jsonArray.getJSONObject(i);
                            int id = js.getInt("id");
                            String name = js.getString("name");
                            String image = js.getString("image");
                            int sales = js.getInt("sales");
                            int shipping_method = js.getInt("shipping_method");
                            int type = js.getInt("type");
                            int platform = js.getInt("platform");
                            String sales_text = js.getString("sales_text");
                            //用bean类接受 ，写入list中
                            bean = new RealTimeHotSearchListBean(id, name, image, sales, shipping_method, type, platform, sales_text);
                            // Index i always equals the current size, so this appends in server
                            // order, which is also the ranking order the adapter shows.
                            hotList.add(i, bean);
                        }
                        // Checked after parsing because the fragment's views may have been unbound
                        // in the meantime.
                        if (recyclerViewRealTimeHotSearchList == null) {
                            return;
                        }
                        // A fresh layout manager and adapter are set on each successful reply.
                        recyclerViewRealTimeHotSearchList.setLayoutManager(new LinearLayoutManager(mContext));
                        RealTimeHotSearchListAdapter rtadapter = new RealTimeHotSearchListAdapter();
                        recyclerViewRealTimeHotSearchList.setAdapter(rtadapter);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, and the hot-selling list stays empty.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    /**
     * Shared exit point for every keyword tap; a null query does nothing. The keyword is saved to
     * the history first and the returned list redraws the history tags. Then the results screen is
     * opened with the keyword and operationType, and the host activity is finished.
     */
    private void setSearchResults(String query) {
        if (query==null){
            return ;
        }
        setRecentSearchData(OtherUtils.homeSearchHistory(query));
        Intent intent = new Intent(mActivity,SearchResultsActivity.class);
        intent.putExtra("SearchResultsActivity_key",query);
        intent.putExtra("SearchResultsActivity_op",operationType);
        startActivity(intent);
        getActivity().finish();
    }


    @Override
    protected void updataUi() {
        super.updataUi();
        // Reloads the history from storage each time this runs, so the tags follow the stored
        // history.
        setRecentSearchData(OtherUtils.getHomeSearchHistoryList());
    }


    @Override
    protected void initView() {
        // Each toggle flips its section between GONE and VISIBLE and sets the matching fold flag
        // to the new state before refreshing the icon.
        imageSearchDiscovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchDiscovery.getVisibility() == View.GONE){
                    searchDiscovery.setVisibility(View.VISIBLE);
                    isFoldT = false;
                    showIbtn();
                }else {
                    searchDiscovery.setVisibility(View.GONE);
                        isFoldT = true;
                    showIbtn();
                }
            }
        });
        imageTopSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popularSearches.getVisibility() == View.GONE){
                    popularSearches.setVisibility(View.VISIBLE);
                    isFoldR = false;
                    showIbtn();
                }else {
                    popularSearches.setVisibility(View.GONE);
                    isFoldR = true;
                    showIbtn();
                }
            }
        });
        imageHotSellingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerViewRealTimeHotSearchList.getVisibility() == View.GONE){
                    recyclerViewRealTimeHotSearchList.setVisibility(View.VISIBLE);
                    isFoldRHotSellingList = false;
                    showHotSellingListBtn();
                }else {
                    recyclerViewRealTimeHotSearchList.setVisibility(View.GONE);
                    isFoldRHotSellingList = true;
                    showHotSellingListBtn();

                }
            }
        });


        // Draws every history entry first; the posted task below runs after layout, when the flow
        // layout knows which tags did not fit.
        setFlowLayoutNormal();
        //折叠：超出的部分用箭头代替
        recentSearch.post(new Runnable() {
            @Override
            public void run() {
                //获取第一个被隐藏的标签
            View lastGoneView = recentSearch.getLastGoneView();
                // A null here means the flow layout reported no hidden view, so no arrow is added.
                if (lastGoneView == null) {
                    return;
                }
                //获取该标签的 tag
                final int tag = (int) lastGoneView.getTag();
                //然后集合添加一个箭头标记 “添加一个放在指定的位置”
                recentlySearchedData.add(tag, "箭头");
                //设置标签适配器
                setFlowLayoutArrow();
                // Posted again so the rebuilt children exist before lookup. Child index tag is
                // then the arrow, because setFlowLayoutArrow stops right after adding it.
                recentSearch.post(new Runnable() {
                    @Override
                    public void run() {
                        //点击事件 可以这么理解setOnClickListener(点击事件是跟着View绘制出来的，所以顺序很重要)
                        recentSearch.getChildAt(tag).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //关闭折叠功能。删除最后的箭头
                                recentlySearchedData.remove(tag);
                                recentSearch.setLimit(false);
                                //设置常规显示
                                setFlowLayoutNormal();
                            }
                        });
                    }
                });
            }
        });
        /**
         * 设置点击事件。搜索历史点击事件
         */
        recentSearch.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view) {
                //获取其本身的对象
                if (view instanceof TextView){
                    // Reached only for TextView tags, so the arrow image never starts a search;
                    // the tag's own text becomes the query.
                    String text = ((TextView) view).getText().toString();
                    setSearchResults(text);
                }
            }
        });
    }
    /**
     * 设置是否显示
     */
    private void setAdapter() {
        //没有数据时隐藏
        if (recentlySearchedData==null||recentlySearchedData.size()==0){
            // Null or empty history hides both the container and the layout; otherwise both are
            // shown. Only visibility changes here, and the tags are drawn elsewhere.
            recentlySearchedContainer.setVisibility(View.GONE);
            recentSearch.setVisibility(View.GONE);
        }else {
            recentlySearchedContainer.setVisibility(View.VISIBLE);
            recentSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置正常情况下的显示
     */
    private void setFlowLayoutNormal() {
        // Clears all existing tags first, so repeated calls do not stack duplicates. Then it adds
        // one TextView per entry, in list order.
        recentSearch.removeAllViews();
        for (int i = 0; i < recentlySearchedData.size(); i++) {
            // Only the TextView found inside the inflated item is added, not the inflated root.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_key, null, false);
            TextView viewById = inflate.findViewById(R.id.key_tv);
            String s = recentlySearchedData.get(i);
            viewById.setText(s);
            recentSearch.addView(viewById);
            //设置间距
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewById.getLayoutParams();
            params.setMargins(8,8,8,8);
            viewById.setLayoutParams(params);
        }
    }
    /**
     * 设置折叠显示，在箭头标记处放上箭头
     */
    private void setFlowLayoutArrow() {
        // Draws the entries up to the first marker, then the arrow in its place, and nothing after
        // it.
        recentSearch.removeAllViews();
        for (int i = 0; i < recentlySearchedData.size(); i++) {
            // An arrow view is inflated on every pass but added only when the marker is reached;
            // it is also marked clickable.
            View other = LayoutInflater.from(getActivity()).inflate(R.layout.item_key_image, null, false);
            ImageView haine = other.findViewById(R.id.key_tv_image);
            haine.setImageResource(R.drawable.hine_hine);
            haine.setClickable(true);
            String s = recentlySearchedData.get(i);
            if (s.equals("箭头")){
                recentSearch.addView(haine);
                //设置间距
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) haine.getLayoutParams();
                params.setMargins(8,8,8,8);
                haine.setLayoutParams(params);
                // Stops here, so the entries after the marker stay undrawn while the history is
                // folded.
                break;
            }
            View commonly = LayoutInflater.from(getActivity()).inflate(R.layout.item_key, null, false);
            TextView keyTv = commonly.findViewById(R.id.key_tv);
            keyTv.setText(s);
            recentSearch.addView(keyTv);
            //设置间距
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) keyTv.getLayoutParams();
            params.setMargins(8,8,8,8);
            keyTv.setLayoutParams(params);

        }
    }

    /**
     * 设置数据
     */
    void setRecentSearchData(List<String>data){
        // Null or empty data only hides the section and leaves the current list untouched.
        if (data==null||data.size()==0){
            recentlySearchedContainer.setVisibility(View.GONE);
            recentSearch.setVisibility(View.GONE);
        }else {
            // The field keeps its list instance, which is cleared and refilled.
            recentlySearchedData.clear();
            recentlySearchedData.addAll(data);
            recentlySearchedContainer.setVisibility(View.VISIBLE);
            recentSearch.setVisibility(View.VISIBLE);
            setFlowLayoutNormal();
            // The adapter is notified only when one has been set.
            if (adapter!=null){
                adapter.notifyDataChanged();
            }
        }

    }
    @OnClick(R.id.clearing)
    public void onViewClicked() {
        // Asks for confirmation; only a click on the view with id right_btn clears the history.
        new ReminderPopup(mContext, new ReminderPopup.OnClickEvent() {
            @Override
            public void onClick(View whichView) {
                int id = whichView.getId();
                if (id == R.id.right_btn) {
                    // Removes the stored history key. The list is then reloaded from OtherUtils so
                    // the field reflects storage, and setAdapter re-evaluates visibility from it.
                    if (SPStaticUtils.contains("homeRecentlySearched")){
                        SPStaticUtils.remove("homeRecentlySearched");
                    }
                    recentlySearchedContainer.setVisibility(View.GONE);
                    recentSearch.setVisibility(View.GONE);
                    recentlySearchedData = OtherUtils.getHomeSearchHistoryList();
                    setAdapter();

                }
            }
        },"确认删除全部历史纪录？","","取消","确定")
                .showPopupWindow(Gravity.CENTER);
    }


    /**
     * hine marks a folded section and showw an expanded one; the discovery and popular icons are
     * set together.
     */
    private void showIbtn(){
        if (isFoldT) {
            imageSearchDiscovery.setImageResource(R.drawable.hine);
        }else {
            imageSearchDiscovery.setImageResource(R.drawable.showw);
        }
        if (isFoldR) {
            imageTopSearch.setImageResource(R.drawable.hine);
        }else {
            imageTopSearch.setImageResource(R.drawable.showw);
        }


    }
    //热购推荐图标
    private void showHotSellingListBtn() {
        // Uses the same two icons as showIbtn, driven by the hot-selling fold flag.
        if (isFoldRHotSellingList){
            imageHotSellingList.setImageResource(R.drawable.hine);
        }else {
            imageHotSellingList.setImageResource(R.drawable.showw);
        }
    }

    /**
     * Shows hotList as a ranked list. It reads the fragment's hotList field directly, so it must
     * not be attached before that list is built.
     */
    class RealTimeHotSearchListAdapter extends RecyclerView.Adapter<RealTimeHotSearchListAdapter.ViewHolder> {

        @NonNull
        @Override
        public RealTimeHotSearchListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_real_time_hot_search_list, null);


            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RealTimeHotSearchListAdapter.ViewHolder holder, int position) {
            // Positions 0-2 get red rank text, a visible thumbnail loaded from the item's image,
            // and a badge for their rank; later rows get grey text and hide the thumbnail.
            if (position < 3) {
                holder.tvHot.setTextColor(Color.RED);
                holder.relativeTopThree.setVisibility(View.VISIBLE);
                //图片地址通过glide加载进去
                GlideUtils.loadDefaultPlaceholderImage(mContext, hotList.get(position).getImage(),holder.imageViewTopThree);
                switch (position) {
                    case 0:
                        holder.imageViewThermodynamicDiagram.setImageResource(R.drawable.hot_search_img_one);
                        break;
                    case 1:
                        holder.imageViewThermodynamicDiagram.setImageResource(R.drawable.hot_search_img_two);
                        break;
                    case 2:
                        holder.imageViewThermodynamicDiagram.setImageResource(R.drawable.hot_search_img_three);
                        break;
                }
            } else {
                // Views are recycled, so both branches set colour and visibility; a reused
                // top-three row would otherwise keep its red text.
                holder.tvHot.setTextColor(Color.rgb(173, 171, 183));
                holder.relativeTopThree.setVisibility(View.GONE);
            }
            // Rank is one-based: position 0 shows "1".
            holder.tvHot.setText((position + 1) + "");
            holder.tvName.setText(hotList.get(position).getName());

            // Tapping the row opens the product details screen with the item's id.
            holder.zhengTi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                    intent.putExtra("CommodityDetailsActivity_id", hotList.get(position).getId());
                    startActivity(intent);
                }
            });

        }


        @Override
        public int getItemCount() {
            // hotList is non-null here because the adapter is created only after the list is
            // built.
            return hotList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewThermodynamicDiagram;
            TextView tvHot;
            TextView tvName;
            RelativeLayout relativeTopThree;
            ImageView imageViewTopThree;
            ConstraintLayout zhengTi;

            /**
             * Looks up each row view by id once, when the holder is created.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvHot = itemView.findViewById(R.id.tv_ranking);
                tvName = itemView.findViewById(R.id.tv_ranking_commodity);
                zhengTi = itemView.findViewById(R.id.zhengti);
                relativeTopThree = itemView.findViewById(R.id.relative_pricture);
                imageViewTopThree = itemView.findViewById(R.id.image_top_three);
                imageViewThermodynamicDiagram = itemView.findViewById(R.id.image_rexiaotu);
            }
        }
    }


    @Override
    protected int loadLayout() {
        return R.layout.fragment_home_search;
    }
}
