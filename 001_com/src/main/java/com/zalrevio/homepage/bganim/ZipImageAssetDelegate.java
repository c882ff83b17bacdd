/*
 * Supplies Lottie with image assets read out of a zip archive on disk rather than from the app's
 * assets. For each requested asset, fetchBitmap scans the archive entries in order and decodes the
 * first entry whose name contains the asset's file name. It then passes the bitmap to
 * verifyBitmapSize, which compares it with the size the composition declares and only reports a
 * mismatch. Exceptions and out-of-memory errors are reported and yield a null bitmap.
 */
package com.zalrevio.homepage.bganim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.melvinex.core.statistic.wlb.WlbReporter;
import com.melvinex.core.utils.FileUtils;
import com.melvinex.core.utils.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 从zip文件中读取Lottie图片资源
 */
public class ZipImageAssetDelegate implements ImageAssetDelegate {
        /**
         * Archive to read from; when it is null every fetch returns null without touching the
         * disk.
         */
        private File cacheFile;
        private LottieComposition composition;
        /**
         * Used only as a label in reports and to locate the cached file that is deleted after an
         * out-of-memory error.
         */
        private String url;

        public ZipImageAssetDelegate(String url, File cacheFile, LottieComposition composition) {
            this.url = url;
            this.cacheFile = cacheFile;
            this.composition = composition;
        }

        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            try {
                if (cacheFile == null) {
                    return null;
                }

                Bitmap bmp = null;
                try (ZipInputStream inputStream = new ZipInputStream(
                        new FileInputStream(cacheFile))) {
                    // Entries can only be read in sequence, so each fetch reopens the archive and
                    // rescans it from the first entry.
                    for (ZipEntry entry = inputStream.getNextEntry(); entry != null; entry = inputStream.getNextEntry()) {
                        // Substring match: an entry named images/img_0.png matches the asset file
                        // name img_0.png. The first matching entry wins and the loop stops.
                        if (entry.getName().contains(asset.getFileName())) {
                            bmp = BitmapFactory.decodeStream(inputStream);
                            verifyBitmapSize(asset, bmp);
                            break;
                        } else {
                            inputStream.closeEntry();
                        }
                    }
                }
                return bmp;
            } catch (Exception e) {
                WlbReporter.reportError2("fetchBitmapException", e.getMessage());
            } catch (OutOfMemoryError e) {
                // Decoding a large image can exhaust the heap; the cached file for this url is
                // deleted and the method falls through to return null.
                FileUtils.deleteFile(BgAnimCacheHelper.getCacheFile(url));
                WlbReporter.reportError2("fetchBitmapOutOfMemory", e.getMessage());
            }
            return null;
        }

        private void verifyBitmapSize(LottieImageAsset asset, Bitmap bmp) {
            if (bmp == null || asset == null || composition == null) {
                return;
            }
            Map<String, LottieImageAsset> imagesMap = composition.getImages();
            if (imagesMap != null && !imagesMap.isEmpty()) {
                for (Map.Entry<String, LottieImageAsset> entry : imagesMap.entrySet()) {
                    LottieImageAsset inf = entry.getValue();
                    // Every composition image with the same file name is checked, so duplicates
                    // can each report a warning. The bitmap is returned unchanged either way.
                    if (inf != null && TextUtils.equals(inf.getFileName(), asset.getFileName())) {
                        int width = inf.getWidth();
                        int height = inf.getHeight();
                        if (width != bmp.getWidth() || height != bmp.getHeight()) {
                            Trace.d("lottie", "高宽不匹配");
                            WlbReporter.reportError2("lottieFormatWarning", url + ":json文件和图片宽高不一致");
                        }
                    }
                }
            }
        }
    }
