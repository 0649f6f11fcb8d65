/*
 * Shows one product review: the launching intent gives a review id, a display type and optional
 * goods, the id is posted to the review-details request, and the reply fills a vertical media
 * list. The list has at most one video first, then the images, a header with the reviewer's info
 * and, when the type is nonzero, a footer linking to the product. Tapping a media item opens a
 * preview screen with the whole media list and the tapped position. The request's Disposable is
 * kept so onDestroy can cancel it.
 */
package com.torsaria.cmyx.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.MadiaDisplayListAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CommentDetailsResult;
import com.torsaria.cmyx.result.GoodsBean;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.widght.IView.CircleImageView;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class EvaluationDetailsActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Intent extra key for the review id; callers must put an int, and a missing extra makes the
   * request send "0".
   */
  public static final String KEY_id = "EvaluationDetailsActivity_id";
  /**
   * Key under which the media bundle is handed to PreviewPageActivity.
   */
  private static final String KEY = "EvaluationDetailsActivity";
  private ImageView mToolbarBg;
  private ImageView mReturnPager;
  private TextView mToolbarTitle;
  private ImageView mNavMenu;
  private FrameLayout mToolbar;
  private RecyclerView mMadiaDisplayList;
  private CircleImageView mUHeadPortrait;
  private TextView mUName;
  private TextView mPageviews;
  private TextView mMonthDate;
  private TextView mSpecifications;
  private TextView mComments;
  /**
   * These four footer views are assigned only inside getFooterView, so they stay null unless the
   * type extra is nonzero.
   */
  private RelativeLayout relativeLayout;
  private ImageView commodityPicture;
  private TextView commodityName;
  private TextView commodityPrice;

  /**
   * May be null when the caller passed no "commodity" extra; both the footer fill and the footer
   * click check for that.
   */
  private GoodsBean goodsBean;
  /**
   * Shared by the adapter and the preview intent, so the order items are added here is the order
   * shown and previewed.
   */
  private ArrayList<LocalMedia> mLocalMedia;
  private MadiaDisplayListAdapter mAdapter;
  private Disposable mDetailsDisposable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_evaluation_details);
    initStatusbar();
    // Must run before getData, which writes to mToolbarTitle.
    initView();
    getData();
  }

  private void getData() {
    Intent intent = getIntent();
    int id = intent.getIntExtra(KEY_id, 0);
    // 0 means a plain review with no product footer; any other value adds the footer.
    final int type = intent.getIntExtra("type", 0);
    goodsBean = intent.getParcelableExtra("commodity");
    mToolbarTitle.setText("评价详情");
    mLocalMedia = new ArrayList<>();
    // The id goes as a form field string, e.g. 42 becomes "42".
    RequestBody body = new FormBody.Builder()
        .add("id", id + "")
        .build();
    mDetailsDisposable = HttpUtils.comment_commentDetails(body)
        .subscribeWith(new ResourceObserver<BaseData<CommentDetailsResult>>() {

          @Override
          public void onNext(BaseData<CommentDetailsResult> baseData) {
            // Only code 200 counts as success; any other code just toasts the server message and
            // builds no list.
            if (baseData.getCode() == 200) {
              CommentDetailsResult result = baseData.getResult();
              String video = result.getVideo();
              // The video field is comma-separated but only its first entry is used, e.g.
              // "a.mp4,b.mp4" adds only a.mp4. An empty field splits to one empty entry, which the
              // check below skips.
              String[] split = video.split(",");
              if (!StringUtils.isEmpty(split[0])) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(split[0]);
                localMedia.setMimeType("video/mp4");
                mLocalMedia.add(localMedia);
              }
              String images = result.getImages();
              if (!StringUtils.isEmpty(images)) {
                // Empty entries are skipped, so "x.jpg,,y.jpg" adds two images.
                String[] img = images.split(",");
                for (String i : img) {
                  if (!StringUtils.isEmpty(i)) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(i);
                    localMedia.setMimeType("image/jpeg");
                    mLocalMedia.add(localMedia);
                  }
                }
              }
              // The layout manager and adapter are set only after the data arrives, so the list is
              // empty until then.
              LinearLayoutManager layoutManager = new LinearLayoutManager(EvaluationDetailsActivity.this,
                  LinearLayoutManager.VERTICAL, false);
              mMadiaDisplayList.setLayoutManager(layoutManager);
              mAdapter = new MadiaDisplayListAdapter(R.layout.item_media_img, mLocalMedia);
              mMadiaDisplayList.setAdapter(mAdapter);
              // getView both inflates the header and fills it from the result.
              View headerView = getView(result);
              mAdapter.addHeaderView(headerView);
              mAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent1 = new Intent(EvaluationDetailsActivity.this, PreviewPageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", mLocalMedia);
                // The position from the click callback is passed through unchanged.
                bundle.putInt("int", position);
                intent1.putExtra(KEY,bundle);
                startActivity(intent1);
              });
              if (type != 0) {
                // getFooterView assigns relativeLayout and the product views, so it must run
                // before the lines below use them.
                mAdapter.addFooterView(getFooterView());
                relativeLayout.setVisibility(View.VISIBLE);
                if (goodsBean != null) {
                  GlideImageLoding.create().loadImage(EvaluationDetailsActivity.this,
                      goodsBean.getImage(), commodityPicture);
                  commodityName.setText(goodsBean.getName());
                  // The price is shown after a yuan sign, e.g. "99.00" becomes "￥99.00".
                  commodityPrice.setText("￥".concat(goodsBean.getPrice()));
                }
              }
            } else {
              ToastUtils.showShort(baseData.getMsg());
            }
          }

          @Override
          public void onError(Throwable e) {
            // Failures are only logged; the screen keeps its title and an empty list.
            LogUtils.e(e.getMessage());
          }

          @Override
          public void onComplete() {

          }
        });

  }

  /**
   * Inflates the product footer and stores its views in fields; tapping it opens the product
   * details page with the goods id, or does nothing when no goods were passed.
   */
  private View getFooterView() {
    View inflate = View.inflate(this, R.layout.evaluation_details_footerview, null);
    relativeLayout = inflate.findViewById(R.id.relativeLayout);
    commodityPicture = inflate.findViewById(R.id.commodityPicture);
    commodityName = inflate.findViewById(R.id.commodityName);
    commodityPrice = inflate.findViewById(R.id.commodityPrice);
    relativeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (goodsBean != null) {
          Intent intent = new Intent(EvaluationDetailsActivity.this, CommodityDetailsActivity.class);
          intent.putExtra("CommodityDetailsActivity_id", goodsBean.getId());
          startActivity(intent);
        }
      }
    });

    return inflate;
  }

  /**
   * Inflates the header, keeps its views in fields and fills them from the result.
   */
  private View getView(CommentDetailsResult result) {
    View inflate = View.inflate(this, R.layout.item_media_img_header_view, null);
    mUHeadPortrait = inflate.findViewById(R.id.u_head_portrait);
    mUName = inflate.findViewById(R.id.u_name);
    mPageviews = inflate.findViewById(R.id.pageviews);
    mMonthDate = inflate.findViewById(R.id.month_date);
    mSpecifications = inflate.findViewById(R.id.specifications);
    mComments = inflate.findViewById(R.id.comments);
    GlideTools.loadPFEACircularImageMosaic(mContext, result.getU_avatar(), mUHeadPortrait);
    mUName.setText(result.getU_nickname());
    mPageviews.setText(result.getPageview() + "人浏览");
    // createtime holds seconds, so it is multiplied by 1000 for millis2String, e.g. 1700000000
    // becomes 1700000000000.
    mMonthDate.setText(TimeUtils.millis2String(Long.valueOf(result.getCreatetime()) * 1000, "yyyy年MM月dd日 HH:mm"));
    mComments.setText(result.getContent());
    CommentDetailsResult.AttributesBean attributes = result.getAttributes();
    // Without attributes the specification line keeps its layout text.
    if (attributes != null) {
      mSpecifications.setText("尺寸：" +
          attributes.getSize() + " " + "颜色：" + attributes.getColor());
    }
    return inflate;
  }


  private void initView() {
    mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
    mReturnPager = (ImageView) findViewById(R.id.return_pager);
    mReturnPager.setOnClickListener(this);
    mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
    mNavMenu = (ImageView) findViewById(R.id.nav_menu);
    mNavMenu.setOnClickListener(this);
    mToolbar = (FrameLayout) findViewById(R.id.toolbar);
    mMadiaDisplayList = (RecyclerView) findViewById(R.id.madia_display_list);
  }

  /**
   * The back arrow closes the screen; the menu button opens a MenuPopup anchored to itself.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.return_pager:
        EvaluationDetailsActivity.this.finish();
        break;
      case R.id.nav_menu:
        MenuPopup menuPopup = new MenuPopup(EvaluationDetailsActivity.this);
        menuPopup.showPopupWindow(v);
        break;
    }
  }

  @Override
  protected void onDestroy() {
    if (mDetailsDisposable != null) {
      // Cancels a request still in flight so onNext cannot touch the views after the screen is
      // gone.
      mDetailsDisposable.dispose();
    }
    super.onDestroy();
  }
}
