/*
 * Shows a paged list of reviews for one item, fetched through HttpUtils.goodsComment with the item
 * id, a media filter and a page number. initData reads the arguments, sets up the list, its click
 * handler and three pull listeners, then asks for the first page when mIsFirstLoad is true;
 * updataUi asks again when it is false. Each response is merged into the shared result list, and
 * setPage then shows either the list or the blank page and finishes whichever gesture the
 * refreshAction and loadMoreAction flags mark as pending. The inner adapter binds each review row
 * and places its images and video in one of four grids.
 */
package com.torsaria.cmyx.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.evaluate.EvaluationDetailsActivity;
import com.torsaria.cmyx.login.LoginAfterActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CommentIndexResult;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.utils.loging.GlideUtils;
import com.torsaria.cmyx.widght.IView.CircleImageView;
import com.torsaria.cmyx.widght.itemdecoration.RecyclerViewSpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

/**
 * Holds the paging state (page, result, the two gesture flags) as fields, so every listener and
 * callback below reads and changes the same values.
 */
public class CommentListFragment extends BaseFragment {
    /**查看商品评论 > 你的gid ?*/
    public static final String KEY_gid = "gid";
    /**所有评价的type*/
    public static final String KEY_type = "type";
    /**商品详情 > 评论区评价类型 */
    private int type = -1;
    /**商品id */
    private int gid = 0;
    @BindView(R.id.all_evaluation_cycler)
    RecyclerView allEvaluationCycler;
    /**
     * 1-based page sent with every request: reset to 1 by both refresh listeners, raised by
     * load-more, and stepped back when a load-more fails.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter and read by the item click handler by position, so its
     * order must match the rows on screen.
     */
    private List<CommentIndexResult.DataBean> result = new ArrayList<>();
    private EvaluationCyclerAdapter adapter;
    /**
     * Set by either refresh listener and cleared in displayPage or blankPage once the refresh
     * animation is told to finish.
     */
    private boolean refreshAction = false;
    /**
     * Set by load-more; it tells setPage to finish the load-more animation and tells the failure
     * paths to roll page back.
     */
    private boolean loadMoreAction = false;
    @BindView(R.id.blank_iv)
    ImageView blankIv;
    @BindView(R.id.blank_tv)
    TextView blankTv;
    @BindView(R.id.ll_blank)
    LinearLayout llBlank;
    /**空白页刷新控件*/
    @BindView(R.id.srl_blank)
    SmartRefreshLayout srlBlank;
    /**
     * Wraps the list. It is shown while result has entries and hidden in favour of srlBlank when
     * result is empty.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected void initView() {

    }

    /**
     * Only sets up the status bar; list setup and loading wait for initData.
     */
    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState, View view) {
        //在碎片运用透明状态栏的方法
        initStatusbar();
    }

    /**
     * Called from initData before the first request, so the adapter and listeners exist when a
     * response arrives; each part is skipped when its view is null.
     */
    private void initList() {
        if (null != allEvaluationCycler) {
            //创建线性布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            //设置布局管理器
            allEvaluationCycler.setLayoutManager(layoutManager);
            // Only the bottom_decoration key is set, and SizeUtils.dp2px turns 12dp into pixels
            // for the current screen.
            HashMap<String, Integer> spacesValue = new HashMap<>();
            spacesValue.put("bottom_decoration", SizeUtils.dp2px(12));
            //创建分割线
            RecyclerViewSpacesItemDecoration decoration = new RecyclerViewSpacesItemDecoration(spacesValue);
            //设置分割线的间隔
            allEvaluationCycler.addItemDecoration(decoration);
            //设置 创建数据适配器 绑定布局管理器
            adapter = new EvaluationCyclerAdapter(R.layout.item_babay_evaluation_cycler, result);
            allEvaluationCycler.setAdapter(adapter);

        }

        if (null != adapter) {
            // Opens the detail screen for the tapped review, passing its id. position is used
            // directly as an index into result.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                CommentIndexResult.DataBean dataBean = result.get(position);
                Intent intent = new Intent(mActivity, EvaluationDetailsActivity.class);
                intent.putExtra("EvaluationDetailsActivity_id", dataBean.getId());
                startActivity(intent);
            });
        }

        if (null != refreshLayout) {
            // Restarts from page 1: result is cleared and the adapter notified before the request,
            // so the page-1 response is not added to stale rows.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    refreshAction = true;
                    page = 1;
                    result.clear();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                    httpCommentReviewed();
                }
            });
        }

        if (null != refreshLayout) {
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // The existing note covers the page step; this flag is what lets the failure
                    // paths know a load-more is the one to undo.
                    loadMoreAction = true;
                    // The page is advanced before the request; a failed load-more steps it back.
                    // After an empty page, the next load-more asks for the page after.
                    page = page + 1;
                    httpCommentReviewed();
                }
            });
        }

        if (null != srlBlank) {
            // Same reset as the list's refresh, so pulling on the empty page retries page 1 and
            // can bring the list back.
            srlBlank.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    refreshAction = true;
                    page = 1;
                    result.clear();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                    httpCommentReviewed();
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Without arguments gid stays 0 and type stays -1. With arguments, a missing type reads as
        // 0, which httpCommentReviewed maps to all.
        Bundle arguments = getArguments();
        if (null != arguments) {
            gid = arguments.getInt(KEY_gid, 0);
            type = arguments.getInt(KEY_type, 0);
        }
        // initList must come before the request so the adapter is in place when setPage runs;
        // mIsFirstLoad comes from BaseFragment and gates this first load.
        initList();
        if (mIsFirstLoad) {
            httpCommentReviewed();
        }
    }

    @Override
    protected void updataUi() {
        super.updataUi();

        // Requests the current page value without clearing result, so the response replaces the
        // list when page is 1 and is appended otherwise.
        if (!mIsFirstLoad) {
            httpCommentReviewed();
        }
    }

    /**
     * Posts id, type and page as a form and handles the single response. It reads gid, type, page
     * and the gesture flags from fields, so callers set those first.
     */
    private void httpCommentReviewed() {
        //0 全部 1有图 2有视频
        String keyType = "all";
        // type 0, 1 and 2 map to all, images and video; any other value, including the -1 default,
        // keeps all.
        if (type == 0) {
            keyType = "all";
        } else if (type == 1) {
            keyType = "images";
        } else if (type == 2) {
            keyType = "video";
        }

        FormBody build = new FormBody.Builder()
                .add("id", gid + "")
                .add("type", keyType )
                .add("page", page + "")
                .build();

        LogUtils.e("goodsComment", "httpCommentReviewed: ", gid, keyType, page );
        HttpUtils.goodsComment(build)
                .subscribe(new ResourceObserver<BaseData<CommentIndexResult>>() {
                    @Override
                    public void onNext(BaseData<CommentIndexResult> commentIndexResultBaseData) {
                        LogUtils.e("goodsComment", commentIndexResultBaseData.toString());
                        // On code 200, page 1 replaces result and later pages append. For example,
                        // page 3 with 10 items grows a 20-entry list to 30.
                        if (commentIndexResultBaseData.getCode() == 200) {
                            CommentIndexResult result_raw = commentIndexResultBaseData.getResult();
                            List<CommentIndexResult.DataBean> dataList = result_raw.getData();
                            if (page == 1) {
                                result.clear();
                            }
                            result.addAll(dataList);
                            setPage();
                        }else if (commentIndexResultBaseData.getCode() == 401){
                            Toast.makeText(mContext,commentIndexResultBaseData.getMsg(),Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(mContext, LoginAfterActivity.class));
                            getActivity().finish();
                        }else {
                            // Only a load-more past page 1 is rolled back. For example, a failed
                            // request for page 3 returns page to 2, so the next load-more asks for
                            // 3 again; setPage still runs to end the gesture.
                            if (loadMoreAction && page > 1) {
                                page--;
                            }
                            setPage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same rollback as a non-200 code, so a network failure and a rejected
                        // response leave paging in the same state.
                        if (loadMoreAction && page > 1) {
                            page--;
                        }
                        setPage();
                        LogUtils.e("goodsComment", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Chooses the view by whether result is empty, not by what the last response held, so a failed
     * load-more on a filled list still shows the list.
     */
    private void setPage() {
        if (result.size() == 0) {
            blankPage();
        }else {
            displayPage();
            if (null != adapter) {
                adapter.setNewData(result);
            }
        }
    }

    /**
     * Shows the list and hides the blank page, then ends pending gestures. refreshAction is
     * cleared only after both layouts were told to finish, so a refresh started from either one is
     * closed.
     */
    private void displayPage() {
        if (null != srlBlank && srlBlank.getVisibility() != View.GONE) {
            srlBlank.setVisibility(View.GONE);
        }
        if (null != refreshLayout && refreshLayout.getVisibility() != View.VISIBLE){
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (null != srlBlank && refreshAction) {
            srlBlank.finishRefresh();
        }
        if (null != refreshLayout && refreshAction) {
            refreshAction = false;
            refreshLayout.finishRefresh();
        }
        if (null != refreshLayout && loadMoreAction) {
            loadMoreAction = false;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Mirror of displayPage for an empty result, also filling in the blank image and text.
     */
    private void blankPage() {
        if (null != srlBlank && srlBlank.getVisibility() != View.VISIBLE) {
            srlBlank.setVisibility(View.VISIBLE);
        }
        if (null != refreshLayout && refreshLayout.getVisibility() != View.GONE){
            refreshLayout.setVisibility(View.GONE);
        }
        if (null != srlBlank && refreshAction) {
            srlBlank.finishRefresh();
        }
        if (null != refreshLayout && refreshAction) {
            refreshAction = false;
            refreshLayout.finishRefresh();
        }
        if (null != refreshLayout && loadMoreAction) {
            loadMoreAction = false;
            refreshLayout.finishLoadMore();
        }
        // blankTv is set inside the blankIv check; the catch stops a null blankTv from ending the
        // method with an exception.
        if (null != blankIv) {
            try {
                blankIv.setImageResource(R.mipmap.evaluate_ikon);
                blankTv.setText("暂无评价");
            } catch (NullPointerException nl) {
                nl.printStackTrace();
            }
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_comment_list;
    }

    /**
     * Binds each review row. The view fields are looked up again on every convert call and so
     * point only at the row bound last.
     */
    private class EvaluationCyclerAdapter extends BaseQuickAdapter<CommentIndexResult.DataBean, BaseViewHolder> {

        /***用户头像*/
        CircleImageView mUHeadPortrait;
        /***用户名字*/
        TextView mUName;
        /***评论时间*/
        TextView mEvaluationTime;
        /***评论内容*/
        TextView mCommentContent;
        /***显示一张图片*/
        ImageView mAFileIv;
        ImageView mAFileVideoIdentification;
        FrameLayout mAFile;
        /***显示两张图片 true/false 动态刷新*/
        ImageView mTwoFilesIv;
        ImageView mTwoFilesVideoIdentification;
        ImageView mTwoFilesIvTwo;
        RelativeLayout mTwoFiles;
        /***显示三张图片 true/false 动态刷新*/
        ImageView mThreeFilesIv;
        ImageView mThreeFilesVideoIdentification;
        ImageView mThreeFilesIvTwo;
        ImageView mThreeFilesIvThree;
        RelativeLayout mThreeFiles;
        /***显示四张图片 true/false 动态刷新*/
        ImageView mAllFilesIv;
        ImageView mAllFilesVideoIdentification;
        FrameLayout mFirstFl;
        ImageView mAllFilesIvTwo;
        ImageView mAllFilesIvThree;
        ImageView mAllFilesIvFour;
        RelativeLayout mAllFiles;
        /***浏览次数*/
        TextView mViews;
        /***点赞数量*/
        TextView mLiked;
        /***点赞按钮*/
        ImageView mLikeButton;

        public EvaluationCyclerAdapter(int layoutResId, @Nullable List<CommentIndexResult.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CommentIndexResult.DataBean item) {
            View itemView = helper.itemView;
            mUHeadPortrait = itemView.findViewById(R.id.u_head_portrait);
            mUName = itemView.findViewById(R.id.u_name);
            mEvaluationTime = itemView.findViewById(R.id.evaluationTime);
            mCommentContent = itemView.findViewById(R.id.commentContent);
            mAFileIv = itemView.findViewById(R.id.aFile_iv);
            mAFileVideoIdentification = itemView.findViewById(R.id.aFile_videoIdentification);
            mAFile = itemView.findViewById(R.id.aFile);
            mTwoFilesIv = itemView.findViewById(R.id.twoFiles_iv);
            mTwoFilesVideoIdentification = itemView.findViewById(R.id.twoFiles_videoIdentification);
            mTwoFilesIvTwo = itemView.findViewById(R.id.twoFiles_iv_two);
            mTwoFiles = itemView.findViewById(R.id.twoFiles);
            mThreeFilesIv = itemView.findViewById(R.id.threeFiles_iv);
            mThreeFilesVideoIdentification = itemView.findViewById(R.id.threeFiles_videoIdentification);
            mThreeFilesIvTwo = itemView.findViewById(R.id.threeFiles_iv_two);
            mThreeFilesIvThree = itemView.findViewById(R.id.threeFiles_iv_three);
            mThreeFiles = itemView.findViewById(R.id.threeFiles);
            mAllFilesIv = itemView.findViewById(R.id.allFiles_iv);
            mAllFilesVideoIdentification = itemView.findViewById(R.id.allFiles_videoIdentification);
            mFirstFl = itemView.findViewById(R.id.first_fl);
            mAllFilesIvTwo = itemView.findViewById(R.id.allFiles_iv_two);
            mAllFilesIvThree = itemView.findViewById(R.id.allFiles_iv_three);
            mAllFilesIvFour = itemView.findViewById(R.id.allFiles_iv_four);
            mAllFiles = itemView.findViewById(R.id.allFiles);
            mViews = itemView.findViewById(R.id.views);
            mLiked = itemView.findViewById(R.id.liked);
            mLikeButton = itemView.findViewById(R.id.likeButton);


            /**头像*/
            GlideTools.loadPFEACircularImageMosaic(mContext, item.getU_avatar(), mUHeadPortrait);
            /**用户昵称*/
            mUName.setText(item.getU_nickname());
            LogUtils.e("aaaaa--- " + item.getU_nickname());
            /**评论时间*/
            long getcreatetime = Long.valueOf(item.getCreatetime());
            String millis2String = TimeUtils.millis2String(getcreatetime * 1000, "yyyy年MM月dd日 HH:mm");
            mEvaluationTime.setText(millis2String);
            /**评论内容*/
            mCommentContent.setText(item.getContent());
            /**浏览次数*/
            mViews.setText("浏览" + item.getPageview() + "次");
            /**点赞数量*/
            mLiked.setText(String.valueOf(item.getApplaud()));
            /**点赞按钮*/
            if (item.getIs_applaud() == 0) {
                mLikeButton.setImageDrawable(ResourcesUtil.getDrawable(mContext, R.mipmap.praise_gray));
            } else {
                mLikeButton.setImageDrawable(ResourcesUtil.getDrawable(mContext, R.mipmap.btn_praise));
            }
            // Any response, whatever its code, flips is_applaud and moves the count by one;
            // onError changes nothing. The views are fetched again through helper because the
            // adapter fields may by then belong to another row.
            mLikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpUtils.like("v3/comment/like", item.getId())
                            .subscribe(new ResourceObserver<BaseData>() {
                                @Override
                                public void onNext(BaseData dataBeanBaseData) {
                                    LogUtils.e("onClicklike", dataBeanBaseData.getCode());
                                    if (item.getIs_applaud() == 0) {
                                        item.setIs_applaud(1);
                                        ImageView likeButton = helper.getView(R.id.likeButton);
                                        likeButton.setImageResource(R.mipmap.btn_praise);
                                        TextView liked = helper.getView(R.id.liked);
                                        // The count is read back from the text, so if liked shows
                                        // 5, a like makes it 6 and an unlike makes it 5 again.
                                        // parseInt throws if the text is not a plain integer.
                                        int i = Integer.parseInt(liked.getText().toString());
                                        liked.setText(String.valueOf(++i));
                                    } else {
                                        item.setIs_applaud(0);
                                        ImageView likeButton = helper.getView(R.id.likeButton);
                                        likeButton.setImageResource(R.mipmap.praise_gray);
                                        TextView liked = helper.getView(R.id.liked);
                                        int i = Integer.parseInt(liked.getText().toString());
                                        liked.setText(String.valueOf(--i));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            });

            /**评论的图片和视频*/
            List<String> list = new ArrayList<>();

            // images is a comma-separated list; any entry equal to the fixed prefix string is
            // dropped. The video, if present, is appended last.
            String images = item.getImages();
            String video = item.getVideo();
            boolean isHaveVideo = false;
            if (null != images && !images.isEmpty()) {
                String[] split = images.split(",");
                for (String s : split) {
                    if (!s.equals("http://upload.shop.example/")) {
                        list.add(s);
                    }
                }
            }

            if (null != video && !StringUtils.isEmpty(video)) {
                isHaveVideo = true;
                list.add(video);
            }

            // Counts images plus video, so two images and a video give 3 and use the three-slot
            // grid.
            int madiaNumber = list.size();

            LogUtils.e("paths -> " + list.toString(), "madiaNumber -> " + madiaNumber);
            // Each branch makes one grid visible and hides the other three through setViewBlack
            // with GONE.
            if (madiaNumber == 0) {
                /**无评论图片*/
                OtherUtils.setViewBlack(View.GONE, mAFile, mTwoFiles, mThreeFiles, mAllFiles);

            } else if (madiaNumber == 1) {
                /**只有一张评论图片*/
                mAFile.setVisibility(View.VISIBLE);
                OtherUtils.setViewBlack(View.GONE, mTwoFiles, mThreeFiles, mAllFiles);
                /*只有一张视频*/
                if (isHaveVideo) {
                    mAFileVideoIdentification.setVisibility(View.VISIBLE);
                    GlideUtils.loadDefaultFilletImage(mContext, video, mAFileIv);
                } else {
                    mAFileVideoIdentification.setVisibility(View.GONE);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(0), mAFileIv);
                }

            } else if (madiaNumber == 2) {
                /**只有二张评论图片*/
                mTwoFiles.setVisibility(View.VISIBLE);
                OtherUtils.setViewBlack(View.GONE, mAFile, mThreeFiles, mAllFiles);

                // The video goes in the first slot. Since it was added at the end of list,
                // list.get(0) is the first image, and the video entry is not loaded twice.
                if (isHaveVideo) {
                    /**二张图 有视频*/
                    mTwoFilesVideoIdentification.setVisibility(View.VISIBLE);
                    GlideUtils.loadDefaultFilletImage(mContext, video, mTwoFilesIv);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(0), mTwoFilesIvTwo);
                } else {
                    /**二张图 无视频*/
                    mTwoFilesVideoIdentification.setVisibility(View.GONE);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(0), mTwoFilesIv);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(1), mTwoFilesIvTwo);
                }

            } else if (madiaNumber == 3) {
                /**只有三张评论图片*/
                mThreeFiles.setVisibility(View.VISIBLE);
                OtherUtils.setViewBlack(View.GONE, mAFile, mTwoFiles, mAllFiles);
                // Tests video directly, which gives the same result as isHaveVideo.
                if (video != null && !StringUtils.isEmpty(video)) {
                    /**三张图 有视频*/
                    mThreeFilesVideoIdentification.setVisibility(View.VISIBLE);
                    GlideUtils.loadDefaultFilletImage(mContext, video, mThreeFilesIv);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(0), mThreeFilesIvTwo);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(1), mThreeFilesIvThree);
                } else {
                    /**三张图 无视频 一次性加载三张图片*/
                    mThreeFilesVideoIdentification.setVisibility(View.GONE);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(0), mThreeFilesIv);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(1), mThreeFilesIvTwo);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(2), mThreeFilesIvThree);
                }

            } else if (madiaNumber == 4) {
                /**有四张评论图片*/
                mAllFiles.setVisibility(View.VISIBLE);
                OtherUtils.setViewBlack(View.GONE, mAFile, mTwoFiles, mThreeFiles);

                // With a video, the three images are list.get(0) to list.get(2), and list.get(3)
                // is the video already placed in the large slot.
                if (isHaveVideo) {
                    /**大图显示视频*/
                    mAllFilesVideoIdentification.setVisibility(View.VISIBLE);
                    GlideTools.loadDefaultFilletImage(mContext, video, mAllFilesIv);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(0), mAllFilesIvTwo);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(1), mAllFilesIvThree);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(2), mAllFilesIvFour);
                } else {
                    /**四张图 无视频*/
                    mAllFilesVideoIdentification.setVisibility(View.GONE);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(0), mAllFilesIv);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(1), mAllFilesIvTwo);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(2), mAllFilesIvThree);
                    GlideUtils.loadDefaultFilletImage(mContext, list.get(3), mAllFilesIvFour);
                }

            }else{
                // More than four media hides every grid, so a review with five images shows no
                // media at all.
                OtherUtils.setViewBlack(View.GONE, mAFile, mTwoFiles, mThreeFiles,mAllFiles);
            }



        }


    }

    /**查看商品评论 > 你的gid ?*/
    public static CommentListFragment newInstance(int id, int type) {
        // Builds the arguments initData reads: the id under KEY_gid and the type under KEY_type (0
        // all, 1 images, 2 video).
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_gid, id);
        bundle.putInt(KEY_type, type);
        CommentListFragment commentListFragment = new CommentListFragment();
        commentListFragment.setArguments(bundle);
        return commentListFragment;
    }
}
