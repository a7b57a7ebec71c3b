/*
 * Loads and scales Android bitmaps from app resources or from files in the app's files directory.
 * Results are kept in a map of soft references, so the garbage collector may reclaim them when
 * memory runs short. The constructor picks a base downsampling factor from the screen's shorter
 * side and from free memory. getBitmapForGles starts from that factor, while getBitmap and
 * getBitmapFromFile start at 1 and cache both the full decode and each requested size. Decodes
 * that run out of memory are retried with a larger sample size, and the cache map and sample-size
 * table are created on first use.
 */
package app.render;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache
{
    /**
     * Keys are "id|" or "filename|" for a full decode and "id|width|height" or
     * "filename|width|height" for a scaled copy; an entry whose bitmap was collected reads as a
     * miss.
     */
    private HashMap<String, SoftReference<Bitmap>> softCache;
    /**
     * Base inSampleSize for getBitmapForGles, fixed by the constructor at 1, 2 or 4.
     */
    public int sampleSize;
    /**
     * Powers of two from 1 to 2^20, each mapped to itself, used only as a membership test on
     * decoded sizes.
     */
    SparseIntArray sampleSizes;

    BitmapCache() {
          DisplayMetrics metrics=new DisplayMetrics();
          App.getGame().getWindowManager().getDefaultDisplay().getMetrics(metrics);
          int minSide=Math.min(metrics.widthPixels,metrics.heightPixels);
        int sampleSize = 1;

        // Doubles until 512 / sampleSize fits within the shorter side: a 300-pixel side gives
        // 512/300 > 1, then 256/300 < 1, so 2.
        while ((512.0f / sampleSize) / minSide > 1) {
            sampleSize *= 2;
        }

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) App.getGame().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        final long availableMegs = memoryInfo.availMem / 1048576L;
        int memorySampleSize = 1;
        // Same rule against 100 MB of available memory: 60 MB free gives 100/60 > 1, then 50/60 <
        // 1, so 2.
        while ((100.0f / memorySampleSize) / availableMegs > 1) {
            memorySampleSize *= 2;

        }
        AppLog.logInfo("int inSampleSize = ", sampleSize + "  " + memorySampleSize +"  availableMegs=" +availableMegs);
        // The larger, stricter factor wins but is capped at 4, so a 300-pixel screen with 20 MB
        // free (factor 8) still gets 4.
        sampleSize = Math.max(sampleSize, memorySampleSize);
        sampleSize = Math.min(4, sampleSize);


        this.sampleSize = sampleSize;


    }

    Bitmap createBitmap(int width, int height, Bitmap.Config conf) {
        Bitmap bitmap = null;
        try {

            // Zero sizes return null before any allocation; any other failure, OutOfMemoryError
            // included, is logged and also yields null.
            if (width == 0 || height == 0) {
                AppLog.logInfo("UM", "width:" + width + "  height:" + height);
                return null;
            }
            bitmap = Bitmap.createBitmap(width, height, conf);
        } catch (Throwable e) {
            App.getGame().getErrorLogger().logExceptionIn(e, "createBitmap");
        }

        return bitmap;
    }


    /**
     * Holds 1 plus the 20 doublings after it, from 2 up to 1048576.
     */
    SparseIntArray buildSampleSizes(){
        SparseIntArray sampleSizes = new SparseIntArray();
        int sampleSize = 1;
        sampleSizes.put(sampleSize, sampleSize);

        for (int i = 0; i < 20; i++) {
            sampleSize *= 2;
            sampleSizes.put(sampleSize, sampleSize);
        }
        return sampleSizes;
    }

    public Bitmap getBitmap(Context context, int imageId, int width, int height) {

        Bitmap bitmap = null;
        try {

            if (width == 0 || height == 0) {
                AppLog.logInfo("UM", "width:" + width + "  height:" + height);
                return null;
            }
            if (softCache == null) {
                softCache = new HashMap<String, SoftReference<Bitmap>>();
            }

            SoftReference<Bitmap> ref = softCache.get(imageId + "|" + width + "|" + height);

            if (ref != null) {
                bitmap = ref.get();

            }
            // A cached scaled copy that has been recycled counts as a miss and is rebuilt.
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
            // On a miss the full-size decode is reused if still cached, so only the scaling step
            // repeats for a new size.
            ref = softCache.get(imageId + "|");
            Bitmap preResult = null;
            if (ref != null) {
                preResult = ref.get();

            }
            int i = 1;
            // Each OutOfMemoryError raises inSampleSize by 1 and retries; once it reaches 100,
            // null is returned.
            while (preResult == null || preResult.isRecycled()) {
                try {
                    if (i == 100) {
                        AppLog.logInfo("UM", "preResult==null");
                        return null;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = i;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    preResult = BitmapFactory.decodeResource(context
                            .getResources(), imageId, options);
                    if (preResult != null) {
                        softCache.put(imageId + "|",
                                new SoftReference<Bitmap>(preResult));
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    i++;
                }
            }

            bitmap = Bitmap.createScaledBitmap(preResult, width, height, true);


            // The scaled copy goes under its size key while the full decode stays under the
            // id-only key, ready for later sizes.
            softCache.put(imageId + "|" + width + "|" + height,
                    new SoftReference<Bitmap>(bitmap));

        } catch (Exception e) {
            // Any exception is logged, and null is returned unless scaling had already succeeded.
            App.getGame().getErrorLogger().logExceptionIn(e, "getBitmap");
        }

        return bitmap;
    }


    /**
     * Returns a bitmap for GLES, with its size limited by maxSize.
     */
    Bitmap getBitmapForGles(int imageId, int maxSize) {
        Bitmap preResult = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // factor can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(App.getAppContext()
                .getResources(), imageId, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        if (sampleSizes == null) {

            sampleSizes = buildSampleSizes();
        }

        int sampleSize = this.sampleSize;

        // Doubles the factor until both integer-divided sides fit maxSize: a 2048x1024 image with
        // base 1 and maxSize 1024 stops at 2, giving 1024x512.
        while ((float) (imageWidth / sampleSize) > maxSize || (float) (imageHeight / sampleSize) > maxSize) {
            sampleSize *= 2;
        }


        // Each OutOfMemoryError is logged and doubles the factor; once it reaches 1000 the loop
        // ends and null is returned.
        while (preResult == null && sampleSize < 1000) {
            try {
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = sampleSize;
                // Turning off inScaled stops the resource being resized for screen density, so
                // only the sample size sets the decoded size.
                decodeOptions.inScaled = false;

                preResult = BitmapFactory.decodeResource(App.getAppContext()
                        .getResources(), imageId, decodeOptions);
            } catch(java.lang.OutOfMemoryError e){

                App.getGame().getErrorLogger().logExceptionIn(e, "getBitmapForGLES");
                sampleSize*=2;

            }
        }




        // A decoded side that is not a power of two from 1 to 2^20 is missing from the table and
        // reads as 0, so the image is logged as wrong-sized and null returned.
        if(preResult!=null && (sampleSizes.get(preResult.getWidth())<=0||sampleSizes.get(preResult.getHeight())<=0)) {


            App.getGame().getErrorLogger().logException(new Throwable("Wrong image size:(" + imageWidth + "," + imageHeight + ")!"));
            return null;
        }
        return preResult;
    }

    Bitmap getBitmapFromFile(Context context, String filename, int width, int height) {

        Bitmap bitmap = null;

        try {

            if (width == 0 || height == 0) {
                AppLog.logInfo("UM", "width:" + width + "  height:" + height);
                return null;
            }
            if (softCache == null) {
                softCache = new HashMap<String, SoftReference<Bitmap>>();
            }

            SoftReference<Bitmap> ref = softCache.get(filename + "|" + width + "|" + height);

            if (ref != null) {
                bitmap = ref.get();

            }
            // Unlike getBitmap, a cached scaled copy is returned here without checking whether it
            // was recycled.
            if (bitmap != null) {
                return bitmap;
            }
            try{
            ref = softCache.get(filename + "|");
            Bitmap preResult = null;
            if (ref != null) {
                preResult = ref.get();

            }

            PackageManager packageManager = context.getPackageManager();
            String dataDir = context.getPackageName();
            try {
                PackageInfo info = packageManager.getPackageInfo(dataDir, 0);
                dataDir = info.applicationInfo.dataDir;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("UM", "Error Package name not found ", e);
            }
            // The path is built from context.getFilesDir(); a missing file throws out of the
            // decode loop and ends in the catch below with null.
            File file = new File(context.getFilesDir() + "/" + filename);
            int i = 1;
            while (preResult == null) {
                try {
                    if (i == 100) {
                        AppLog.logInfo("UM", "preResult==null");
                        return null;
                    }

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = i;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;



                        try (FileInputStream in = new FileInputStream(file)) {
                            preResult = BitmapFactory.decodeStream(in, null, options);
                        }


                    if (preResult != null) {
                        softCache.put(filename + "|",
                                new SoftReference<Bitmap>(preResult));
                    }
                    // A null decode, from a file that is not a readable image, ends the search
                    // with null instead of retrying.
                    if (preResult == null) {
                        return null;
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    // Same retry rule as getBitmap: inSampleSize grows by 1 per OutOfMemoryError,
                    // giving up at 100.
                    i++;
                }
            }
            bitmap = Bitmap.createScaledBitmap(preResult, width, height, true);
            }catch (Throwable e){
                // No bitmap has been assigned yet at this point, so any failure in loading or
                // scaling returns null.
                return bitmap;
            }

            // An immutable result is replaced by a mutable copy and the immutable one is recycled,
            // unless it is the cached full decode itself, as scaling to its own size returns. If
            // recycling throws, the copy is returned uncached.
            if (!bitmap.isMutable()) {
                Bitmap old = bitmap;
                bitmap = bitmap.copy(bitmap.getConfig(), true);
                try {
                    if (old != softCache.get(filename + "|").get())
                        old.recycle();
                } catch (Throwable e) {
                    return bitmap;
                }
            }



            // Only a mutable bitmap reaches the cache: the scaled result itself or its mutable
            // copy.
            softCache.put(filename + "|" + width + "|" + height,
                    new SoftReference<Bitmap>(bitmap));

        } catch (Throwable e) {
            // the bitmap is returned as it is, without caching
        }


        return bitmap;
    }

}
