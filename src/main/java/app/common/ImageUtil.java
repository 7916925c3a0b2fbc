/*
 * Collects image helpers for an Android app: Glide-based loading into ImageViews with circle-crop,
 * rounded-corner or plain transforms, a blocking blur, Glide cache clearing, header-only reads of
 * an image file's type and size, region decoding, JPEG saving and matrix scaling. Each loader
 * first checks isActivityAlive so that no request starts for a finishing or destroyed Activity,
 * logs the URL, and then builds a request from GlideHelper for that context. The loadWithResource
 * variants all funnel into loadWithResourceInternal, which chooses the crop mode from the view's
 * layout size.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.BlurTransformation;

import com.bumptech.glide.request.RequestOptions;

import app.AppContext;

import app.norvaria.skybase.widget.GlideHelper;
import app.norvaria.skybase.widget.ImageRequestBuilder;

public class ImageUtil {
    public static final String TAG = "SkyImageUtil";

    /**
     * Blurs a copy through Glide at the source bitmap's own width and height and waits on get(),
     * so the calling thread blocks until the result is ready; Glide requires this wait to happen
     * on a background thread. Returns null when the request fails or the wait is interrupted.
     */
    public static Bitmap blur(Context context, Bitmap bitmapOriginal) {
        try {
            return GlideHelper.getRequestManagerForContext(context).asBitmap().
                    load(bitmapOriginal).apply(RequestOptions.bitmapTransform(new BlurTransformation()))
                    .submit(bitmapOriginal.getWidth(),bitmapOriginal.getHeight())
                    .get();
        } catch (ExecutionException e) {
            e.getMessage();
        } catch (InterruptedException e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Only an Activity can be judged dead; any other Context, such as the application context, is
     * treated as alive.
     */
    public static boolean isActivityAlive(Context context) {
        if (context instanceof Activity ) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    public static void clearDiskCacheAsync() {
        // Runs on a new thread because Glide's disk cache clearing must not happen on the main
        // thread.
        new Thread(ImageUtil::clearDiskCache).start();
    }

    public static void clearMemoryCache() {
        GlideHelper.get(AppContext.instance).clearMemory();
    }

    /**
     * 获取图片文件的大小
     *
     * @param path 传入的图片文件的地址
     * @return 返回图片作件的大小。
     */
    public static long getFileSize(String path) {
        // File.length gives 0 for a missing file, so a result of 0 does not prove the image is
        // empty.
        File file = new File(path);
        return file.length();
    }

    //获取图片的类型
    public static String getImageType(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is parsed, so no pixel memory is allocated; outMimeType stays null when
        // the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        return mimeToExtension(options.outMimeType);
    }

    /**
     * Maps a MIME type to a file extension by case-insensitive substring, checked in order:
     * "image/jpeg" gives "jpg", "image/x-icon" gives "ico", and an unmatched type such as
     * "image/heic" is returned unchanged.
     */
    public static String mimeToExtension(String mime) {
        if (StringUtils.isEmpty(mime))
            return null;
        if (mime.toLowerCase().contains("jpeg"))
            return "jpg";
        else if (mime.toLowerCase().contains("png"))
            return "png";
        else if (mime.toLowerCase().contains("gif"))
            return "gif";
        else if (mime.toLowerCase().contains("webp"))
            return "webp";
        else if (mime.toLowerCase().contains("bmp"))
            return "bmp";
        else if (mime.toLowerCase().contains("ico"))
            return "ico";
        else
            return mime;
    }

    public static int[] getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Both values are -1 when the file cannot be decoded.
        return new int[]{options.outWidth, options.outHeight};
    }


    public static void scanMediaFile(String imagePath) {
        // The static scanFile connects, waits for the connection, scans and then disconnects.
        MediaScannerConnection.scanFile(AppContext.instance, new String[]{imagePath}, new String[]{"image/*"}, null);
    }

    public static void clearDiskCache() {
        Glide.get(AppContext.instance).clearDiskCache();
    }


    public static void load(Context context, ImageView imageView, String imgUrl) {
        loadWithPlaceholder(context, imageView, imgUrl, 0);

    }

    public static void loadWithPlaceholder(Context context, ImageView imageView, String imgUrl, int placeHolder) {
        if (!isActivityAlive(context)) return;
        if (imgUrl!=null) {
            Logger.logVerbose(TAG,imgUrl);
        }
        ImageRequestBuilder<Drawable> imageRequestBuilder = GlideHelper.getRequestManagerForContext(context).load(imgUrl);
        // Zero, as passed by load, means no placeholder.
        if (placeHolder > 0) {
            imageRequestBuilder.placeholder(placeHolder);
        }
        imageRequestBuilder
                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(imageView);
    }

    public static void loadRaw(Context context, ImageView imageView, String imgUrl) {
        if (!isActivityAlive(context)) return;
        if (imgUrl!=null) {
            Logger.logVerbose(TAG,imgUrl);
        }
        isActivityAlive(context);
        GlideHelper.getRequestManagerForContext(context).load(imgUrl).into(imageView);
    }



    public static Bitmap decodeRegion(String path,Rect rect) {

        BitmapRegionDecoder decoder;
        Bitmap bitmap;
        try {
            decoder = BitmapRegionDecoder.newInstance(path,false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;   //根据情况进行修改
            bitmap = decoder.decodeRegion(rect,options);


            // 只截取了部分区域时回收解码器
            if (rect.width() < decoder.getWidth() || rect.height() < decoder.getHeight()) {

                decoder.recycle();

            }


        } catch (IOException e) {

            bitmap = null;
            Logger.logError(TAG,"加载失败:"+e.getMessage());

        }
        return bitmap;

    }
    public static void loadWithResource(Context context,int id,ImageView imageView,String imgUrl){
        loadWithResourceSized(context,id,imageView,imgUrl,0);
    }

    /**
     * Passes shouldBeSync as true, so these loaders keep Glide's memory cache; only a false value
     * skips it.
     */
    public static void loadWithResourceSized(Context context,int id,ImageView imageView,String imgUrl,int placeHolder){
        loadWithResourceInternal(context,id,imageView,imgUrl,true,placeHolder);
    }

    /**
     * The id argument is used as the rounded-corner radius. When the view's layout params give a
     * positive width and height, the image is center-cropped and decoded at exactly that size.
     * Otherwise, as with WRAP_CONTENT or MATCH_PARENT where the values are negative, it is
     * fit-centered at its natural size.
     */
    public static void loadWithResourceInternal(Context context,int id,final ImageView imageView,String imgUrl,boolean shouldBeSync,int placeHolder) {
        if (!isActivityAlive(context)) return;
        if (imgUrl!=null) {
            Logger.logVerbose(TAG,imgUrl);
        }
        ImageRequestBuilder requestBuilder = GlideHelper.getRequestManagerForContext(context)
                .load(imgUrl);
        if (placeHolder!=0) {
            requestBuilder.placeholder(placeHolder);
        }
        if (!shouldBeSync) {
            requestBuilder.skipMemoryCache(true);
        }

        com.bumptech.glide.load.MultiTransformation<Bitmap> transformation;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams!=null&&layoutParams.width>0&&layoutParams.height>0) {
            transformation = new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    new RoundedCorners(id));
            requestBuilder = requestBuilder.override(layoutParams.width,layoutParams.height);
        } else {
            transformation = new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.FitCenter(),
                    new RoundedCorners(id));
        }
        requestBuilder.apply(RequestOptions.bitmapTransform(transformation)).into(imageView);
    }

    public static void saveJpeg(Bitmap bitmap, String path) {
        FileOutputStream out=null;
        try{
            out=new FileOutputStream(new File(path));
            // Quality 100 keeps the most detail; any exception is logged and the stream is still
            // closed, which can leave a partial file.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,out);
            out.flush();
        }catch(Exception e){
            Logger.logError(TAG,"写入文件失败");
        }finally {
            if (out!=null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * Scales both axes by the same factor with filtering, so a 200x100 bitmap at 0.5 becomes
     * 100x50. The source bitmap is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap,float scale) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0,0,width,height,matrix,true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The 1.0f factors force float division, since 50/200 in int arithmetic would be 0. A
        // 200x100 bitmap resized to 50x50 scales by 0.25 and 0.5.
        matrix.postScale(width*1.0f/bitmapWidth,height*1.0f/bitmapHeight);
        return Bitmap.createBitmap(bitmap, 0,0,bitmapWidth,bitmapHeight,matrix,true);
    }
}
