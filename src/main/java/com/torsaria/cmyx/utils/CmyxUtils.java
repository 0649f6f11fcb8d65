/*
 * Singleton of shared helpers: choosing base URLs, rendering a view to a bitmap, saving a bitmap
 * into DCIM/Camera and the gallery, drawing a QR code bitmap with its white border cropped, and
 * masking the middle third of a string. getDNS returns false, so getBaseUrl(String) always returns
 * the shop-a hosts, and paths starting with "v3/" go to the api.server host.
 */
package com.torsaria.cmyx.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.apache.commons.lang.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class CmyxUtils {

    private volatile static CmyxUtils singleton;

    private CmyxUtils() {
    }

    public static CmyxUtils getInstance() {
        // Double-checked locking: volatile makes other threads see a fully built instance, and the
        // inner check stops two threads that both passed the outer check from each creating one.
        if (singleton == null) {
            synchronized (CmyxUtils.class) {
                if (singleton == null) {
                    singleton = new CmyxUtils();
                }
            }
        }
        return singleton;
    }

    public String getBaseUrl(String url) {
        if (getDNS()) {
            if (url.startsWith("v3/")) {
                return "https://api.server.shop-b.example/";
            }
            return "https://api.shop-b.example/";
        } else {
            if (url.startsWith("v3/")) {
                return "https://api.server.shop-a.example/";
            }
            return "https://api.shop-a.example/";

        }
    }

    /**
     * 把View转换为Bitmap
     */
    public Bitmap convertViewToBitmap(View view) {
        // Dropping the old cache makes getDrawingCache build a fresh one from the new layout.
        view.destroyDrawingCache();
        // UNSPECIFIED specs let the view measure at its natural size, which layout then applies
        // before the cache is drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache(true);

        return bitmap;
    }

    /**
     * 把生成的图片保存到相册
     * 加入系统广发通知更新相册
     *
     * @param context 上下文
     * @param bmp     需要保存的图片
     * @return 保存的文件
     */
    public File saveBmp2Gallery(final Context context, final Bitmap bmp) {
        String root = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;
        String fileName = System.currentTimeMillis() + "";
        FileOutputStream fos = null;
        File f = null;
        String filePath = null;
        try {
            f = new File(root, fileName + ".jpg");
            filePath = f.toString();
            fos = new FileOutputStream(filePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or writing returns null before the gallery insert and the
            // scan broadcast.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 把文件插入到系统图库
        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                bmp, filePath, null);
        //通知系统扫描文件
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan runs on the file just written and closed in the finally block.
        Uri uri = Uri.fromFile(f);
        intent.setData(uri);
        context.sendBroadcast(intent);
        //返回结果
        return f;
    }

    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     */
    public Bitmap Create2DCode(String url, int width, int height) {
        try {

            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            // H error correction plus a margin of 1 leaves a thin quiet zone, which deleteWhite
            // then crops away.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN, 1);

            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst); //生成二维码
            BitMatrix matrix = deleteWhite(bitMatrix);

            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] data = new int[w * h];

            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Set modules become opaque black 0xff000000 and the rest -1, which is opaque
                    // white 0xffffffff in ARGB.
                    if (matrix.get(x, y))
                        data[y * w + x] = 0xff000000;
                    else
                        data[y * w + x] = -1;
                }
            }

            // 生成二维码图片
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(data, 0, w, 0, 0, w, h);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除二维码的白边
     */
    private BitMatrix deleteWhite(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        // getEnclosingRectangle returns left, top, width and height; the +1 copies one extra
        // column and row past that rectangle.
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    public String replaceAction(String result) {
        String replace;
        int len = result.length();
        // Lengths 1 and 2 are fully starred. Otherwise the middle ceil(len/3) characters are
        // replaced: for "abcdefg", len 7 gives firstfix 2, hfitx 3, endfix 2, so the result is
        // "ab***fg". For len 4 it is "a**d", and an empty string stays empty.
        if (len < 3 && len > 0) {
            replace = len == 1 ? "*" : "**";
        } else {
            Integer hfitx = new Double(Math.ceil(new Double(len).doubleValue() / 3)).intValue();
            Integer firstfix = new Double(Math.floor(new Double(len).doubleValue() / 3)).intValue();
            Integer endfix = len - firstfix - hfitx;
            String mids = StringUtils.repeat("*", hfitx);
            replace = result.replaceAll("(.{" + firstfix + "})(.{" + hfitx + "})(.{" + endfix + "})", "$1" + mids + "$3");
        }
        return replace;
    }


    public boolean getDNS() {
        return false;
    }

    public String getBaseUrl() {
        return "https://api.shop-a.example/";
    }

    public String getWs() {
        return "wss://chat.shop-a.example:";
    }

    public String getBaseApiUrl() {
        return "https://api.shop-a.example/";
    }

    public String getH5Url() {
        return "https://h5.shop-a.example/";
    }

    /**
     * true selects the api.server host, the same choice getBaseUrl(String) makes for "v3/" paths.
     */
    public String getBaseUrl(boolean url) {
        if (url) {
            return "https://api.server.shop-a.example/";
        }
        return "https://api.shop-a.example/";
    }
}
