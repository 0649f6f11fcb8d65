/*
 * Opens PictureSelector screens for camera capture or gallery picking. Each method configures the
 * selector through one builder chain and starts it with forResult(PictureConfig.CHOOSE_REQUEST),
 * so the calling activity gets the result in onActivityResult under that request code. The methods
 * differ in media type (image, video or both), single or multiple selection, count and length
 * limits, and whether Glide loads thumbnails.
 */
package com.torsaria.cmyx.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.loging.GlidePicImageEngine;

/**
 * 选择图片工具
 **/
public class PicSelectorUtil {
    /**
     * Opens the camera for one image, with Glide as the image engine.
     */
    public static void justTakePhotoRadio(AppCompatActivity activity) {
        // 拍照单选
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlidePicImageEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Opens the image gallery for a single pick, with no camera tile in the grid.
     */
    public static void justAlbumRadio(AppCompatActivity activity) {
        // 相册单选
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlidePicImageEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Opens the camera for an image with the selector's default options.
     */
    public static void justTakePhotos(AppCompatActivity activity) {
        // 拍照
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Despite its name, this also opens the camera for an image rather than the gallery, with
     * default options.
     */
    public static void justAlbum(AppCompatActivity activity) {
        // 拍照
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Opens the camera to record a video with default options.
     */
    public static void justvideo(AppCompatActivity activity) {
        // 录视频
        PictureSelector.create(activity).openCamera(PictureMimeType.ofVideo())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Same camera-for-image call as justTakePhotos.
     */
    public static void custom(AppCompatActivity activity) {
        // 拍照
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Up to 3 images, 4 per row, thumbnails through Glide. GIFs are allowed, and camera shots are
     * saved as PNG.
     */
    public static void addPictures(AppCompatActivity activity) {
        // Camera shots go to the folder "/CustomPath", previewEggs is on, and clicking a grid
        // image zooms it.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(3)//选择个数
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .previewEggs(true)
                .imageFormat(PictureMimeType.ofPNG())// 再拍照模式下设置
                .isZoomAnim(true)//图片列表点击 缩放效果
                .imageEngine(GlidePicImageEngine.createGlideEngine())
                .setOutputCameraPath("/CustomPath")// 自定义文件夹名字
                .isGif(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void addVideo(Activity activity) {
        // Uses the multiple-selection UI but caps the pick at one video. Both picked and recorded
        // videos are limited to 30 seconds, and camera video quality is set to 1.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewVideo(true)
                .isCamera(true)
                .videoQuality(1)// 拍照视频质量
                .videoMaxSecond(30)
                .recordVideoSecond(30)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void addMedia(Activity activity) {
        // Mixes images and videos in one gallery with up to 4 picks, combining the image options
        // of addPictures with the video limits of addVideo.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_default_style)
                .maxSelectNum(4)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.ofPNG())// 再拍照模式下设置
                .isZoomAnim(true)
                .imageEngine(GlidePicImageEngine.createGlideEngine())
                .setOutputCameraPath("/CustomPath")// 自定义文件夹名字
                .isGif(true)
                .videoQuality(1)// 拍照视频质量
                .videoMaxSecond(30)
                .recordVideoSecond(30)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
