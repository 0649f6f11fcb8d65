/*
 * Carries one post's submission values together with the picker media, adapter and widgets used
 * while editing it, so a single object can be passed around both to read the user's input and to
 * update its views. Scalar fields hold the text, media strings, shop and goods ids, price string
 * and sku values, the LocalMedia fields and lists hold picker results, and the view fields hold
 * widget references that the owner assigns. Every setter returns the same instance, so values can
 * be set in one chained expression, and nothing is checked or copied on the way in.
 */
package com.torsaria.cmyx.evaluate;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.adapter.cycle.PostPictureAdapter;

import java.util.List;

/**
 * Plain mutable holder with no constructor logic: every field starts null, or 0 for the two ids,
 * until a setter assigns it.
 */
public class PostParam {
    private String content;
    /**
     * Kept as one string, separately from imageList; the two are set independently and nothing
     * here keeps them in step.
     */
    private String images;
    //评价图片
    private List<String> imageList;
    /**
     * Video as a string, while videoMedia holds the picker's LocalMedia form; each has its own
     * setter and neither updates the other.
     */
    private String video;
    /**
     * Ids default to 0 when unset, so a reader cannot tell an unset id from an explicit 0.
     */
    private int shop_id;
    private int goods_id;
    private String goods_name;
    /**
     * Held as a string rather than a number, so any formatting or parsing is left to callers.
     */
    private String realmoney;
    private String sku;
    private String sku_condition;

    private LocalMedia videoMedia;
    // 图片选择编辑
    private List<LocalMedia> picList;
    /**
     * Second LocalMedia list, independent of picList; both are stored by reference.
     */
    private List<LocalMedia> selectList;

    // 图片编辑
    private PostPictureAdapter postPictureAdapter;

    //评价编辑
    private EditText inputEvaluate;
    //媒体选择
    private RecyclerView mediaCycler;

    /**
     * The widget fields below hold view references owned by a screen; keeping this object alive
     * keeps those views, and through them their Context, reachable.
     */
    private RelativeLayout rlCenter;
    private LinearLayout llBg;
    private TextView numberWords;
    private ImageView picMadiaFile;
    private ImageView addLogo;
    private ImageView clearBtn;
    private ImageView ivCenter;
    private TextView tvText;

    public String getContent() {
        return content;
    }

    /**
     * Returns this so calls chain, e.g. new
     * PostParam().setContent(text).setShop_id(3).setGoods_id(7) builds the whole object in one
     * expression.
     */
    public PostParam setContent(String content) {
        this.content = content;
        return this;
    }

    public String getImages() {
        return images;
    }

    public PostParam setImages(String images) {
        this.images = images;
        return this;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits by the caller show through
     * getImageList().
     */
    public PostParam setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public String getVideo() {
        return video;
    }

    public PostParam setVideo(String video) {
        this.video = video;
        return this;
    }

    public int getShop_id() {
        return shop_id;
    }

    public PostParam setShop_id(int shop_id) {
        this.shop_id = shop_id;
        return this;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public PostParam setGoods_id(int goods_id) {
        this.goods_id = goods_id;
        return this;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public PostParam setGoods_name(String goods_name) {
        this.goods_name = goods_name;
        return this;
    }

    public String getRealmoney() {
        return realmoney;
    }

    public PostParam setRealmoney(String realmoney) {
        this.realmoney = realmoney;
        return this;
    }

    public String getSku() {
        return sku;
    }

    public PostParam setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public String getSku_condition() {
        return sku_condition;
    }

    public PostParam setSku_condition(String sku_condition) {
        this.sku_condition = sku_condition;
        return this;
    }

    public LocalMedia getVideoMedia() {
        return videoMedia;
    }

    public PostParam setVideoMedia(LocalMedia videoMedia) {
        this.videoMedia = videoMedia;
        return this;
    }

    public List<LocalMedia> getPicList() {
        return picList;
    }

    /**
     * Same sharing as setImageList: the picker list is kept by reference.
     */
    public PostParam setPicList(List<LocalMedia> picList) {
        this.picList = picList;
        return this;
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    public PostParam setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;
        return this;
    }

    public PostPictureAdapter getPostPictureAdapter() {
        return postPictureAdapter;
    }

    /**
     * The adapter is stored alongside the lists; changing picList here does not notify it, so
     * callers must refresh it themselves.
     */
    public PostParam setPostPictureAdapter(PostPictureAdapter postPictureAdapter) {
        this.postPictureAdapter = postPictureAdapter;
        return this;
    }

    public EditText getInputEvaluate() {
        return inputEvaluate;
    }

    /**
     * Only the EditText reference is kept; content is not synced from it, so getContent() returns
     * whatever was last passed to setContent.
     */
    public PostParam setInputEvaluate(EditText inputEvaluate) {
        this.inputEvaluate = inputEvaluate;
        return this;
    }

    public RecyclerView getMediaCycler() {
        return mediaCycler;
    }

    public PostParam setMediaCycler(RecyclerView mediaCycler) {
        this.mediaCycler = mediaCycler;
        return this;
    }

    public RelativeLayout getRlCenter() {
        return rlCenter;
    }

    public PostParam setRlCenter(RelativeLayout rlCenter) {
        this.rlCenter = rlCenter;
        return this;
    }

    public LinearLayout getLlBg() {
        return llBg;
    }

    public PostParam setLlBg(LinearLayout llBg) {
        this.llBg = llBg;
        return this;
    }

    public TextView getNumberWords() {
        return numberWords;
    }

    public PostParam setNumberWords(TextView numberWords) {
        this.numberWords = numberWords;
        return this;
    }

    public ImageView getPicMadiaFile() {
        return picMadiaFile;
    }

    public PostParam setPicMadiaFile(ImageView picMadiaFile) {
        this.picMadiaFile = picMadiaFile;
        return this;
    }

    public ImageView getAddLogo() {
        return addLogo;
    }

    public PostParam setAddLogo(ImageView addLogo) {
        this.addLogo = addLogo;
        return this;
    }

    public ImageView getClearBtn() {
        return clearBtn;
    }

    public PostParam setClearBtn(ImageView clearBtn) {
        this.clearBtn = clearBtn;
        return this;
    }

    public ImageView getIvCenter() {
        return ivCenter;
    }

    public PostParam setIvCenter(ImageView ivCenter) {
        this.ivCenter = ivCenter;
        return this;
    }

    public TextView getTvText() {
        return tvText;
    }

    public PostParam setTvText(TextView tvText) {
        this.tvText = tvText;
        return this;
    }

    /**
     * Concatenates every field; view and adapter fields print through their own toString, and
     * unset string fields print as null inside quotes, e.g. content='null'.
     */
    @Override
    public String toString() {
        return "PostParam{" +
                "content='" + content + '\'' +
                ", images='" + images + '\'' +
                ", imageList=" + imageList +
                ", video='" + video + '\'' +
                ", shop_id=" + shop_id +
                ", goods_id=" + goods_id +
                ", goods_name='" + goods_name + '\'' +
                ", realmoney='" + realmoney + '\'' +
                ", sku='" + sku + '\'' +
                ", sku_condition='" + sku_condition + '\'' +
                ", videoMedia=" + videoMedia +
                ", picList=" + picList +
                ", selectList=" + selectList +
                ", postPictureAdapter=" + postPictureAdapter +
                ", inputEvaluate=" + inputEvaluate +
                ", mediaCycler=" + mediaCycler +
                ", rlCenter=" + rlCenter +
                ", llBg=" + llBg +
                ", numberWords=" + numberWords +
                ", picMadiaFile=" + picMadiaFile +
                ", addLogo=" + addLogo +
                ", clearBtn=" + clearBtn +
                ", ivCenter=" + ivCenter +
                ", tvText=" + tvText +
                '}';
    }
}
