/*
 * Binds review entries into rows that show the reviewer, the text, view and like counts, the
 * reviewed product and up to four media thumbnails. convert gathers image URLs from the
 * comma-separated images string and appends the video URL last. The media count then chooses which
 * one of four layouts is visible, and the others are hidden. Any NullPointerException while
 * binding is logged and stops the rest of that row's binding.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.CommentReviewedResult;
import com.torsaria.cmyx.result.GoodsBean;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.utils.loging.GlideUtils;
import com.torsaria.cmyx.widght.IView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AllEvaluationCyclerAdapter extends BaseQuickAdapter<CommentReviewedResult, BaseViewHolder> {
    private final List<CommentReviewedResult> mData;

    public AllEvaluationCyclerAdapter(int layoutResId, List<CommentReviewedResult> data) {
        super(layoutResId, data);
        mData = data;
        // Registers the like button so taps on it reach the base adapter's child-click listener.
        this.addChildClickViewIds(R.id.likeButton);
    }

    /**
     * These view fields are shared by every row and are re-pointed at the current row's views at
     * the start of each convert, so they are only meaningful inside that call.
     */
    CircleImageView mUHeadPortrait;
    TextView        mUName;
    TextView        mEvaluationTime;
    TextView        mCommentContent;
    ImageView       mAFileIv;
    ImageView       mAFileVideoIdentification;
    FrameLayout     mAFile;
    ImageView       mTwoFilesIv;
    ImageView       mTwoFilesVideoIdentification;
    ImageView       mTwoFilesIvTwo;
    RelativeLayout  mTwoFiles;
    ImageView       mThreeFilesIv;
    ImageView       mThreeFilesVideoIdentification;
    ImageView       mThreeFilesIvTwo;
    ImageView       mThreeFilesIvThree;
    RelativeLayout  mThreeFiles;
    ImageView       mAllFilesIv;
    ImageView       mAllFilesVideoIdentification;
    FrameLayout     mFirstFl;
    ImageView       mAllFilesIvTwo;
    ImageView       mAllFilesIvThree;
    ImageView       mAllFilesIvFour;
    RelativeLayout  mAllFiles;
    TextView        mViews;
    TextView        mLiked;
    ImageView       mLikeButton;


    @Override
    protected void convert(BaseViewHolder helper, CommentReviewedResult item) {
        View view = helper.itemView;
        Context context = helper.itemView.getContext();

        mUHeadPortrait = view.findViewById(R.id.u_head_portrait);
        mUName = view.findViewById(R.id.u_name);
        mEvaluationTime = view.findViewById(R.id.evaluationTime);
        mCommentContent = view.findViewById(R.id.commentContent);
        mAFileIv = view.findViewById(R.id.aFile_iv);
        mAFileVideoIdentification = view.findViewById(R.id.aFile_videoIdentification);
        mAFile = view.findViewById(R.id.aFile);
        mTwoFilesIv = view.findViewById(R.id.twoFiles_iv);
        mTwoFilesVideoIdentification = view.findViewById(R.id.twoFiles_videoIdentification);
        mTwoFilesIvTwo = view.findViewById(R.id.twoFiles_iv_two);
        mTwoFiles = view.findViewById(R.id.twoFiles);
        mThreeFilesIv = view.findViewById(R.id.threeFiles_iv);
        mThreeFilesVideoIdentification = view.findViewById(R.id.threeFiles_videoIdentification);
        mThreeFilesIvTwo = view.findViewById(R.id.threeFiles_iv_two);
        mThreeFilesIvThree = view.findViewById(R.id.threeFiles_iv_three);
        mThreeFiles = view.findViewById(R.id.threeFiles);
        mAllFilesIv = view.findViewById(R.id.allFiles_iv);
        mAllFilesVideoIdentification = view.findViewById(R.id.allFiles_videoIdentification);
        mFirstFl = view.findViewById(R.id.first_fl);
        mAllFilesIvTwo = view.findViewById(R.id.allFiles_iv_two);
        mAllFilesIvThree = view.findViewById(R.id.allFiles_iv_three);
        mAllFilesIvFour = view.findViewById(R.id.allFiles_iv_four);
        mAllFiles = view.findViewById(R.id.allFiles);
        mViews = view.findViewById(R.id.views);
        mLiked = view.findViewById(R.id.liked);
        mLikeButton = view.findViewById(R.id.likeButton);

        try {
            GlideTools.loadPFEACircularImage(context, item.getU_avatar(), mUHeadPortrait);
            mUName.setText(item.getU_nickname());
            // createtime is in seconds; multiplying by 1000 gives milliseconds for formatting. The
            // text is set here, but the view is hidden further down, where month_date receives the
            // same formatted time.
            mEvaluationTime.setText(TimeUtils.millis2String(Long.valueOf(item.getCreatetime()) * 1000L, "yyyy年MM月dd日 HH:mm"));
            mCommentContent.setText(item.getContent());
            mViews.setText("浏览" + item.getPageview() + "次");
            mLiked.setText(item.getApplaud() + "");
            ArrayList<String> paths = new ArrayList<>();
            String images = item.getImages();
            String video = item.getVideo();
            // An empty images string adds nothing; otherwise each comma-separated URL is kept
            // except the bare upload-root entry. For images "a,b", paths becomes [a, b].
            if (images != null && !images.isEmpty()){
                String[] split = images.split(",");
                for (String url : split) {
                    // 跳过只有上传根地址的空图片
                    if (url.equals("http://upload.shop.example/")){
                        continue;
                    }
                    paths.add(url);
                }
            }
            boolean uploadVideo = false;
            // The video is appended after the images, so when present it is the last entry, yet
            // each layout draws it in the first slot and fills the remaining slots from
            // paths.get(0) onward. Example: images "a,b" with video v gives [a, b, v], size 3, the
            // three-file layout, with v first, then a and b.
            if (video != null && !StringUtils.isEmpty(video)) {
                paths.add(video);
                uploadVideo = true;
            }
            // The count picks the layout: 0 hides all four, 1 to 4 show the matching one and hide
            // the rest, and more than 4 hides all.
            int madiaNumber = paths.size();
            LogUtils.e("paths -> " + paths.toString(), "madiaNumber -> " + madiaNumber);
            if (madiaNumber == 0) {
                OtherUtils.setViewBlack(View.GONE, mAFile, mTwoFiles, mThreeFiles, mAllFiles);
            } else if (madiaNumber == 1) {
                // 显示第一个
                mAFile.setVisibility(View.VISIBLE);
                OtherUtils.setViewBlack(View.GONE, mTwoFiles, mThreeFiles, mAllFiles);
                // With one item and a video, that item is the video itself, so it is loaded with
                // the video mark shown.
                if (uploadVideo) {
                    mAFileVideoIdentification.setVisibility(View.VISIBLE);
                    GlideUtils.loadDefaultFilletImage(context, video, mAFileIv);
                } else {
                    mAFileVideoIdentification.setVisibility(View.GONE);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(0), mAFileIv);
                }
            } else if (madiaNumber == 2) {
                // 显示两个的
                mTwoFiles.setVisibility(View.VISIBLE);
                OtherUtils.setViewBlack(View.GONE, mAFile, mThreeFiles, mAllFiles);
                // With a video, paths holds one image and then the video, so the image is
                // paths.get(0) and the video goes in the first slot.
                if (uploadVideo) {
                    mTwoFilesVideoIdentification.setVisibility(View.VISIBLE);
                    GlideUtils.loadDefaultFilletImage(context, video, mTwoFilesIv);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(0), mTwoFilesIvTwo);
                } else {
                    mTwoFilesVideoIdentification.setVisibility(View.GONE);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(0), mTwoFilesIv);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(1), mTwoFilesIvTwo);
                }
            } else if (madiaNumber == 3) {
                mThreeFiles.setVisibility(View.VISIBLE);
                // 三个
                OtherUtils.setViewBlack(View.GONE, mAFile, mTwoFiles, mAllFiles);
                // This tests the video string directly, which matches uploadVideo: a video was
                // added exactly when it is non-null and non-empty.
                if (video != null && !StringUtils.isEmpty(video)) {
                    mThreeFilesVideoIdentification.setVisibility(View.VISIBLE);
                    GlideUtils.loadDefaultFilletImage(context, video, mThreeFilesIv);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(0), mThreeFilesIvTwo);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(1), mThreeFilesIvThree);
                } else {
                    mThreeFilesVideoIdentification.setVisibility(View.GONE);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(0), mThreeFilesIv);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(1), mThreeFilesIvTwo);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(2), mThreeFilesIvThree);

                }
            } else if (madiaNumber == 4) {
                mAllFiles.setVisibility(View.VISIBLE);
                // 四个
                OtherUtils.setViewBlack(View.GONE, mAFile, mTwoFiles, mThreeFiles);
                // With a video, the mark is shown and video goes in the first slot, and paths 0
                // to 2 fill the three smaller slots. Without one, paths 0 to 3 fill the four slots.
                if (uploadVideo) {
                    mAllFilesVideoIdentification.setVisibility(View.VISIBLE);
                    GlideTools.loadDefaultFilletImage(context, video, mAllFilesIv);

                    GlideUtils.loadDefaultFilletImage(context, paths.get(0), mAllFilesIvTwo);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(1), mAllFilesIvThree);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(2), mAllFilesIvFour);
                } else {
                    mAllFilesVideoIdentification.setVisibility(View.GONE);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(0), mAllFilesIv);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(1), mAllFilesIvTwo);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(2), mAllFilesIvThree);
                    GlideUtils.loadDefaultFilletImage(context, paths.get(3), mAllFilesIvFour);
                }
            } else {
                // Five or more items, for example four images plus a video, leave every media
                // layout hidden.
                OtherUtils.setViewBlack(View.GONE, mAFile, mTwoFiles, mThreeFiles, mAllFiles);
            }

            /**
             * 共用样式处理-隐藏
             */
            mEvaluationTime.setVisibility(View.GONE);
            // The shared styling hides the view-count layout and the standalone time, and shows
            // the like button and the date and specification row instead.
            helper.setGone(R.id.viewsLayout, true);
            helper.setVisible(R.id.likeButton, true).setVisible(R.id.dateAndSpecificationsLayout, true);
            // Uses the same seconds-to-milliseconds conversion as above; a null attributes value
            // is shown as empty text.
            helper.setText(R.id.month_date, TimeUtils.millis2String(item.getCreatetime() * 1000L, "yyyy年MM月dd日 HH:mm"))
                .setText(R.id.specifications, item.getAttributes() != null ? item.getAttributes() : "");
            // A null goods or price leaves the product views empty.
            GoodsBean goods = item.getGoods();
            // 加载网络图片
            GlideImageLoding loding = GlideImageLoding.create();
            // A null goods passes a null URL to the image loader.
            loding.defaultImage(context, goods != null ? goods.getImage() : null, helper.getView(R.id.commodityPicture));
            helper.setText(R.id.commodity_name, goods != null ? goods.getName() : "");
            // Example: a price of "9.90" is shown as ￥9.90.
            helper.setText(R.id.commodityPrice, goods != null && goods.getPrice() != null ? "￥".concat(goods.getPrice()) : "");
        } catch (NullPointerException e) {
            // Logging here keeps a null field from crashing the list; the views already set for
            // this row keep their new values, and the rest keep whatever the recycled view held
            // before.
            Log.e("adapter_log", "convert: ", e);
        }
    }


}
