/*
 * Bundles helpers used from the order screens. A lazily created single instance starts the
 * order-detail and review activities, and two static methods turn a bitmap into a mosaic. Each
 * launch method builds an Intent with integer extras, adds FLAG_ACTIVITY_NEW_TASK so that any
 * Context can start it and not only an Activity, and starts it at once. The pixel-array mosaic
 * handles small blocks itself and hands off to the canvas-drawing version when one block would
 * cover the full width or height. Both mosaic methods log their elapsed time and return a new
 * bitmap without changing the input.
 */
package com.torsaria.cmyx.utils.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.torsaria.cmyx.evaluate.CommentMoreActivity;
import com.torsaria.cmyx.order.OrderDetailsActivity;
import com.torsaria.cmyx.order.OrderDetailsVirtualActivity;

public class OrderTools {
    /**
     * This must be volatile for double-checked locking, so that another thread never sees a
     * reference to an instance that is only partly built.
     */
    private static volatile OrderTools singleton;
    private OrderTools() {
    }

    public static OrderTools getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each creating one.
        if (singleton == null) {
            synchronized (OrderTools.class) {
                if (singleton == null) {
                    singleton = new OrderTools();
                }
            }
        }
        return singleton;
    }

    /**
     *
     * @param context       上下文
     * @param way           普通 和 虚拟订单 判断 0 普通 -1 虚拟
     * @param orderId       普通订单id
     * @param OrderDetails_mid      OrderDetails_mid
     */
    public void jumpOrderDetails(Context context,int way,int orderId,int OrderDetails_mid){
        Intent intent;
        // Only 0 opens the normal detail screen. Any other value, not just -1, opens the virtual
        // one.
        if (way ==0){
            intent = new Intent(context , OrderDetailsActivity.class);
        }else {
            intent = new Intent(context, OrderDetailsVirtualActivity.class);
        }
        intent.putExtra("id", orderId);
        // The extra key is chosen from way so that it matches the activity picked above.
        intent.putExtra(way == 0 ? "OrderDetailsActivity_mid" : "OrderDetailsVirtualActivity_mid", OrderDetails_mid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity(intent);
    }

    /**
     * 普通订单详情
     * @param context       上下文
     * @param orderId       普通订单id
     * @param OrderDetails_mid      OrderDetails_mid
     */
    private void jumpOrderDetails(Context context,int orderId,int OrderDetails_mid){
        jumpOrderDetails(context, 0, orderId, OrderDetails_mid);
    }

    /**
     * 虚拟产品订单详情
     * @param context       上下文
     * @param orderId       订单id
     * @param OrderDetails_mid      OrderDetails_mid
     */
    private void jumpVirtualOrderDetails(Context context,int orderId,int OrderDetails_mid){
        jumpOrderDetails(context, -1, orderId, OrderDetails_mid);
    }

    /**
     * 去评论
     * @param context
     * @param oid
     */
    public void evaluate(Context context,int oid){
        Intent intent = new Intent(context, CommentMoreActivity.class);
        intent.putExtra("oid",oid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity(intent);
    }

    /**
     * 追评
     * @param context
     * @param oid
     * @param scoreId
     */
    public void evaluate(Context context,int oid,int scoreId){
        Intent intent = new Intent(context, CommentMoreActivity.class);
        intent.putExtra("oid",oid);
        // Passing scoreId under the key "flag" is the only difference from the two-argument
        // overload.
        intent.putExtra("flag",scoreId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity(intent);
    }

    /**
     * 按像素块生成马赛克图片，块过大时改用绘制方式
     */
    public static Bitmap getMosaicsBitmaps(Bitmap bmp, double radio) {
        long TimeOne=System.currentTimeMillis();
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int allpixels = width * height;
        int pixels[] = new int[allpixels];
        int BLOCK=0;
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // blocknumW is the number of blocks across, and BLOCK is the block side in pixels. For
        // example, width 200 and radio 0.05 give 10 blocks of 20 px. If radio*width is below 1, it
        // truncates to 0 and BLOCK becomes the full width.
        int blocknumW = (int) (radio * width);
        if(blocknumW == 0)
            BLOCK = width;
        else
            BLOCK = width / blocknumW;
        // A block this large leaves nothing to average locally, so the work goes to the drawing
        // version.
        if(BLOCK>=width||BLOCK>=height)
            return getMosaicsBitmap(bmp,radio);
        for (int i = 0; i < height; i += BLOCK)
            for (int j = 0; j < width; j += BLOCK) {
                // This is the block's top-left pixel, and every pixel in the block is overwritten
                // with its colour.
                int curCenterPosition = i * width + j;
                for (int m = 0; m < BLOCK; ++m)
                    for (int n = 0; n < BLOCK; ++n) {
                        int curPosition = (i + m) * width + j + n;
                        // Blocks in the last column or rows can run past the right edge or the
                        // array end, so those writes are skipped.
                        if(j + n < width && curPosition<allpixels)
                            pixels[curPosition] = pixels[curCenterPosition];
                    }
            }
        long TimeTwo=System.currentTimeMillis();
        long TimeDraw = TimeTwo - TimeOne;
        Log.v("周一鸣转换世间：", "DrawTime:" + TimeDraw);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * 在画布上逐格绘制生成马赛克图片
     */
    public static Bitmap getMosaicsBitmap(Bitmap bmp, double radio) {
        long TimeOne = System.currentTimeMillis();
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        Bitmap mBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBmp);
        Paint paint = new Paint();
 
        // gridSize is the cell side in pixels, as a double. When radio is 0, it becomes one cell
        // as wide as the image.
        double gridSize = radio==0? w : 1/radio;
 
        // The cell counts can be fractional, and the loops run while the index is below them, so a
        // partial last row or column is still drawn. For example, w=250 and gridSize 100 give 2.5,
        // so x takes 0, 1 and 2.
        double _gridx = w / gridSize;
        double _gridy = h / gridSize;
 
        for (int y = 0 ; y < _gridy; y++) {
            for (int x = 0; x < _gridx; x++) {
                int mASample_X = (int)(gridSize * (x + 0.5));
                int mASample_Y = (int)(gridSize * (y + 0.5));
 
                int color;
                // In that third cell, the sample x is 250, which is outside the bitmap, so the
                // cell takes the image's centre pixel instead.
                if (mASample_X < w && mASample_Y < h)
                    color = bmp.getPixel(mASample_X, mASample_Y);
                else
                    color = bmp.getPixel(w/2, h/2);
                paint.setColor(color);
                // Coordinates are truncated to int. A right or bottom edge past the bitmap, such
                // as 300, is clipped by the canvas.
                canvas.drawRect((int)(x*gridSize), (int)(y*gridSize),
                        (int)((x+1) * gridSize), (int)((y+1) * gridSize), paint);
            }
        }
        // This detaches the canvas so that it no longer references mBmp.
        canvas.setBitmap(null);
        long TimeTwo=System.currentTimeMillis();
        long TimeDraw = TimeTwo-TimeOne;
        Log.v("周一鸣转换世间1","DrawTime:"+TimeDraw);
 
        return mBmp;
    }

}
