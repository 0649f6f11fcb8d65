/*
 * Shows the logged-in user's chat list in a paged, pull-to-refresh RecyclerView, or a blank panel
 * with a login button when there is no login or no token. initData builds the adapter and
 * registers for MsgRefreshListEvent and for the refresh and load-more gestures. Each of these
 * paths, and onResume, ends in httpChatList, which requests the current page. A successful reply
 * replaces or extends the list, stores each shop's unread count locally, passes the list to the
 * adapter and then chooses the list or the blank panel through settingsPage. The gesture listeners
 * and the reply handlers share page, total, refreshAction and loadMoreAction.
 */
package com.torsaria.cmyx.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import retrofit2.HttpException;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.first.jwebsocket.ChatActivity;
import com.torsaria.cmyx.first.jwebsocket.cycler.IMServerListAdapter;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.MsgItemModel;
import com.torsaria.cmyx.greendao.daobean.MsgItemModelUtls;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.login.LoginAfterActivity;
import com.torsaria.cmyx.order.logistics.LogisticsInformActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.ChatListResult;
import com.torsaria.cmyx.result.MsgRefreshListEvent;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMFragment extends BaseFragment {

    private static final String KEY = "IMFragment";
    private static final String TAG = "IMFragment_TAG";

    @BindView(R.id.toolbar_bg)
    ImageView toolbarBg;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.im_cycler)
    RecyclerView imCycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private IMServerListAdapter imServerListAdapter;
    private List<ChatListResult.DataListBean> dataList = new ArrayList<>();
    /**
     * One-based page number sent in the page form field. A refresh and onResume set it to 1, and
     * load-more raises it.
     */
    int page = 1;

    /**
     * Each flag marks which gesture started the pending request, so the reply closes only that
     * spinner. A flag is cleared as soon as its spinner is finished.
     */
    boolean refreshAction = false;
    boolean loadMoreAction = false;

    /**
     * Page total from the last successful reply. It stays 0 until that reply arrives, so load-more
     * sends nothing before then.
     */
    private int total = 0;

    /**
     * Holds the list-request subscriptions; onDestroyView clears it, which disposes any request
     * still pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Must run before any httpChatList call, because the reply handlers use imServerListAdapter.
     * Later replies hand the adapter a new list through setNewData.
     */
    private void chatList() {
        imCycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        //初始化Adapter
        imServerListAdapter = new IMServerListAdapter(R.layout.item_im, dataList);
        imCycler.setAdapter(imServerListAdapter);

        // Inflated by getHeaderView and shown above the first chat row.
        imServerListAdapter.addHeaderView(getHeaderView());

        imServerListAdapter.setOnItemClickEvent(new IMServerListAdapter.OnItemClickObjEvent() {
            @Override
            public void itemEvent(View view, ChatListResult.DataListBean item) {
                switch (view.getId()) {
                    case R.id.rl_item:
                        // Items of type 3 open the logistics screen instead of a chat.
                        if (item.getType() == 3) {
                            startPager(LogisticsInformActivity.class);
                        } else {
                            // The chat screen receives the merchant name, the merchant id and the
                            // chat id under these three keys.
                            Intent intent = new Intent(mActivity, ChatActivity.class);
                            //传入用户名、商家id
                            intent.putExtra("ChatActivity", item.getMname());
                            intent.putExtra("ChatActivity_KEY_shop_id", item.getMid());
                            intent.putExtra("chat_id", item.getId());

                            startActivity(intent);
                        }

                        break;

                    case R.id.delete:
                        // The delete request sends the merchant id as mid, not the chat id. The
                        // row is removed locally only after the server answers with code 200.
                        HttpUtils.chatDelList(new FormBody.Builder().add("mid", item.getMid() + "").build())
                                .subscribe(new ResourceObserver<BaseData>() {
                                    @Override
                                    public void onNext(BaseData baseData) {
                                        LogUtils.e(baseData.toString());
                                        if (baseData.getCode() == 200) {
                                            ToastUtils.showShort("删除成功");
                                            dataList.remove(item);

                                            // Removing the last row switches to the blank panel
                                            // instead of redrawing an empty list.
                                            if (dataList.size() > 0) {
                                                imServerListAdapter.notifyDataSetChanged();
                                            } else {
                                                blankPage();
                                            }
                                        } else {
                                            ToastUtils.showShort(baseData.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtils.e(e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                        break;
                }
            }
        });
    }

    /**
     * Sends a request only when the stored user is logged in and has a non-empty token; otherwise
     * it shows the blank panel. The reply handlers run against the fields as they are when the
     * reply arrives, not as they were when the request was sent.
     */
    private void httpChatList() {
        //初始化参数并发送网络请求
        UserModel userModel = GreenDaoUtils.getInstance().unique();
        if (userModel.getIsLogin()) {
            if (!StringUtils.isEmpty(userModel.getToken())) {
                disposables.add(HttpUtils.chat_list(new FormBody.Builder()
                        .add("page", page + "")
                        .build())
                        .subscribeWith(new ResourceObserver<BaseData<ChatListResult>>() {
                            @Override
                            public void onNext(BaseData<ChatListResult> chatListResultBaseData) {
                                if (chatListResultBaseData.getCode() == 200) {
                                    ChatListResult data = chatListResultBaseData.getResult();
                                    //总页数
                                    total = data.getTotal();
                                    // Page 1 takes the server's list as the new dataList, so a
                                    // refresh or onResume does not repeat rows. Later pages are
                                    // appended: 10 rows plus a 10-row page 2 gives 20.
                                    if (page == 1) {
                                        dataList = data.getDataList();
                                    } else {
                                        dataList.addAll(data.getDataList());
                                    }
                                    // Stores the unread count for every shop in the whole list,
                                    // not only the new page, keyed by the merchant id parsed as a
                                    // Long. The connection is closed once, after the loop.
                                    for (ChatListResult.DataListBean shop : dataList) {
                                        MsgItemModelUtls.getInstance().insertMsgItemModel(new MsgItemModel(Long.valueOf(shop.getMid()), shop.getUnread()));
                                    }
                                    MsgItemModelUtls.getInstance().closeConnection();
                                    imServerListAdapter.setNewData(dataList);

                                    // finishRefresh and finishLoadMore take a delay of 2000 ms.
                                    // Clearing each flag keeps a later reply from closing the same
                                    // spinner again.
                                    if (refreshAction) {
                                        refreshLayout.finishRefresh(2000);
                                        refreshAction = false;
                                    }
                                    if (loadMoreAction) {
                                        refreshLayout.finishLoadMore(2000);
                                        loadMoreAction = false;
                                    }

                                    settingsPage();
                                } else {
                                    // A non-200 code is handled like a failed request: the spinner
                                    // ends as failed, and a load-more page is given back before
                                    // the page is chosen.
                                    finishFailedRequest();
                                    settingsPage();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.w("chat_list", e.getMessage());
                                finishFailedRequest();
                                // An HTTP error keeps the current view and only shows a toast. Any
                                // other error goes on to settingsPage, which shows the blank panel
                                // when no rows are loaded.
                                if (e instanceof HttpException) {
                                    ToastUtils.showLong("网络请求错误，请检测您的网络环境");
                                } else {
                                    settingsPage();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
            } else {
                blankPage();
            }
        } else {
            blankPage();
        }


    }

    /**
     * Ends the gesture of a request that failed; a failed load-more gives its page back.
     */
    private void finishFailedRequest() {
        if (refreshAction) {
            // Passing success as false marks the gesture as failed. The third argument leaves the
            // no-more-data state unset.
            refreshLayout.finishRefresh(2000, false, false);
            refreshAction = false;
        }
        if (loadMoreAction) {
            refreshLayout.finishLoadMore(2000, false, false);
            loadMoreAction = false;
            // Example: load-more moved page from 2 to 3 and the request failed, so page returns to
            // 2 and the next load-more asks for page 3 again. The page > 1 check keeps page from
            // dropping below 1.
            if (page > 1) {
                page--;
            }
        }
    }

    private void settingsPage() {
        // A null list and an empty list both lead to the blank panel.
        if (dataList == null || dataList.size() == 0) {
            blankPage();
        } else {
            displayPage();
        }
    }


    /**
     * Hides the list and shows the blank panel. Its text and the login button depend on the same
     * login-and-token test that httpChatList uses, so a logged-out user gets the login prompt.
     */
    private void blankPage() {
        // Each visibility is changed only when it differs from the target value.
        if (srlBlank.getVisibility() != View.VISIBLE) {
            srlBlank.setVisibility(View.VISIBLE);
        }
        //设置登录
        UserModel userModel = GreenDaoUtils.getInstance().unique();

        UserModel userModel1 = GreenDaoUtils.getInstance().unique();
        String token = userModel1.getToken();

        if (userModel.getIsLogin() && !StringUtils.isEmpty(token)) {

            //已经登录显示空白页
            if (goLogin.getVisibility() != View.GONE) {
                goLogin.setVisibility(View.GONE);
            }
            blankTv.setText("亲~暂时还没有消息呦~");
        } else {
            //未登录显示空白页和登录按钮
            if (goLogin.getVisibility() != View.VISIBLE) {
                goLogin.setVisibility(View.VISIBLE);
            }
            blankTv.setText("您还没有登录，无法查看哦~");
        }

        if (refreshLayout.getVisibility() != View.GONE) {
            refreshLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The inverse of blankPage: it hides the blank panel and shows the list.
     */
    private void displayPage() {

        if (srlBlank.getVisibility() != View.GONE) {
            srlBlank.setVisibility(View.GONE);
        }

        //显示列表
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected int loadLayout() {
        return R.layout.fragment_im;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

    }


    /**
     * The order matters here: chatList creates the adapter before the listeners or the first
     * httpChatList can use it.
     */
    @Override
    protected void initData() {
        //初始化的时候请求网络数据数据
        initStatusbar();
        eventBus = EventBus.getDefault();
        //将当前的fragment注册成订阅者
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        toolbarTitle.setText("消息");
        chatList();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh empties the list and redraws it at once, so old rows disappear before
                // page 1 is loaded again.
                refreshAction = true;
                page = 1;
                dataList.clear();
                imServerListAdapter.notifyDataSetChanged();
                httpChatList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page advances only while page < total. On page 1 with no further page no
                // request and no toast.
                if (page < total) {
                    loadMoreAction = true;
                    page++;
                    httpChatList();
                } else if (page != 1) {
                    ToastUtils.showShort("已经没有更多数据了哦");
                }

                // Runs on every path, so the load-more spinner closes even when no request was
                // sent.
                refreshlayout.finishLoadMore(2000, false, false);
            }
        });

        // The first load uses the same login-and-token test as httpChatList; without a login or
        // token, the blank panel is shown.
        UserModel userModel = GreenDaoUtils.getInstance().unique();
        if (userModel.getIsLogin()) {
            if (!StringUtils.isEmpty(userModel.getToken())) {
                httpChatList();
            } else {
                blankPage();
            }
        } else {
            blankPage();
        }
    }

    @Override
    protected void initView() {

    }

    private View getHeaderView() {
        // Inflated with no parent view, so the adapter places it as the list header.
        return View.inflate(mContext, R.layout.view_top_blank_dp, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        //根据保存的皮肤显示相应皮肤的图片
        if (SPStaticUtils.getString("currentlyUsingSkin", "").equals("cmyx")) {
            toolbarBg.setImageResource(R.drawable.shape_white_bg);
        } else {
            toolbarBg.setImageResource(R.drawable.nav_home_bg);
        }
        initStatusbar();

        // Each return to the fragment runs the login test again, so logging in or out elsewhere is
        // reflected here.
        UserModel userModel = GreenDaoUtils.getInstance().unique();
        if (userModel.getIsLogin()) {
            if (!StringUtils.isEmpty(userModel.getToken())) {
                // Reloads from page 1, so a page reached by load-more is not appended again.
                page = 1;
                httpChatList();
            } else {
                blankPage();
            }
        } else {
            blankPage();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposes pending list requests before the views are released, so their handlers do not
        // run against unbound views.
        disposables.clear();
        super.onDestroyView();
    }

    public static IMFragment newInstance() {

        return new IMFragment();
    }

    @BindView(R.id.blank_iv)
    ImageView blankIv;
    @BindView(R.id.blank_tv)
    TextView blankTv;
    @BindView(R.id.go_login)
    TextView goLogin;
    @BindView(R.id.im_blank)
    LinearLayout imBlank;
    @BindView(R.id.srl_blank)
    SmartRefreshLayout srlBlank;

    @OnClick(R.id.go_login)
    public void onViewClicked() {
        // Opens the login screen from the button on the blank panel.
        startPager(LoginAfterActivity.class);
    }

    private EventBus eventBus;

    /**
     * Any MsgRefreshListEvent reloads the current page on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsgRefreshList(MsgRefreshListEvent msgRefreshListEvent) {
        httpChatList();
    }
}
