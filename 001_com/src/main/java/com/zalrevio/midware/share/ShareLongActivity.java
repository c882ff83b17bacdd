/*
 * Full-screen share page that reads share options from the launching intent. It shows either a
 * saved image file or the bitmap that callers placed in the static sharedBitmap, and it hands
 * weather data plus the image path to ShareBottomView. On the bitmap route, buildShareImage
 * appends a captured logo strip below the bitmap, saves the result and passes the new file path
 * on. Callers must call setSharedBitmap before starting the activity, and finish clears it, so the
 * bitmap lives for one visit only. If the weather info or the area is missing, the page closes at
 * once.
 */
package com.zalrevio.midware.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.BitmapHelper;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.FileUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.AreaWeatherRepository;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.midware.share.view.ShareBottomView;

import java.io.File;

/**
 * 长图预览页
 */
public class ShareLongActivity extends BaseActivity {
    private AreaWeatherInfo areaWeatherInfo;
    private DTOWeather weather;
    private DBMenuArea area;

    private ImageView shareLongImage;
    private ShareBottomView bottomView;
    private View logoLayout;
    private View miniProgramLogoView;

    private String shareFrom;
    private boolean shareWithPic; //是否带有分享图
    private String imagePath;
    private int shareStyle;
    private boolean keepRawWidth;

    /**
     * Shared across instances and set before launch; read by initView and buildShareImage, and
     * dropped in finish.
     */
    public static Bitmap sharedBitmap;
    public static boolean sharedBitmapPending;

    /**
     * Composes the final image. With keepRawWidth, a 1080x3000 bitmap and a 900x200 logo give a
     * logo width of round(1080*0.6)=648 and a height of round(200*648/900)=144, so the result is
     * 1080x3144 with the logo centred in a white strip. Without keepRawWidth, the logo keeps its
     * captured size and sits at row bitmapHeight-1, overlapping the last row. The whole result is
     * then scaled to width 720, so 1080x3150 becomes 720x2100.
     */
    private void buildShareImage() {
        if (logoLayout == null || miniProgramLogoView == null || sharedBitmap == null) {
            return;
        }
        try {
            View captureView = shareStyle == ShareConstant.ShareStyle.NO_PREVIEW_MINI_PROGRAM ? miniProgramLogoView : logoLayout;
            Bitmap bitmapLogo = BitmapHelper.captureView(captureView);
            String sharePath = FileUtil.getExternalSubDir(mContext, "mediaFiles");
            int bitmapWidth = sharedBitmap.getWidth();
            int bitmapHeight = sharedBitmap.getHeight();
            int logoNewWidth = 0;
            int logoNewHeight;
            if (keepRawWidth && bitmapLogo != null && bitmapLogo.getWidth() > 0) {
                logoNewWidth = Math.round(bitmapWidth * 0.6F);
                logoNewHeight = Math.round(bitmapLogo.getHeight() * (logoNewWidth * 1.0F / bitmapLogo.getWidth()));
            } else {
                logoNewHeight = shareStyle == ShareConstant.ShareStyle.NO_PREVIEW_MINI_PROGRAM ? miniProgramLogoView.getHeight() : logoLayout.getHeight();
            }
            // A logo view that has not been laid out yet has height 0; the method then returns
            // with imagePath unchanged, so onShareHandled can try again.
            if (logoNewHeight <= 0) {
                return;
            }
            Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight + logoNewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(sharedBitmap, 0, 0, null);
            if (keepRawWidth) {
                drawLogoStrip(canvas, bitmapLogo, bitmapWidth, bitmapHeight, logoNewWidth, logoNewHeight);
            } else {
                canvas.drawBitmap(bitmapLogo, 0, bitmapHeight - 1, null);
            }

            if (!keepRawWidth) {
                newBitmap = BitmapHelper.scaleBitmap(newBitmap, 720, (int) (newBitmap.getHeight() * 720 * 1.0F / newBitmap.getWidth()));
            }
            if (newBitmap == null) {
                return;
            }
            // Only a successful save updates imagePath and the bottom view; otherwise the old path
            // stays.
            File newFile = ShareImageSaver.saveBitmap(mContext, newBitmap, sharePath);
            if (newFile != null) {
                imagePath = newFile.getAbsolutePath();
                bottomView.setShareImgPath(imagePath);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制logo区域
     *
     * @param canvas    原始画布
     * @param logo      logo图片源
     * @param rawWidth 原宽度
     * @param rawHeight 原高度
     * @param logoWidth 等比例缩放的宽度
     * @param logoHeight 等比例缩放的高度
     */
    private void drawLogoStrip(Canvas canvas, Bitmap logo, int rawWidth, int rawHeight, int logoWidth, int logoHeight) {
        if (canvas == null || logo == null || rawWidth <= 0 || logoWidth <= 0 || logoHeight <= 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, rawHeight, rawWidth, rawHeight + logoHeight, paint);
        // Centres the logo: with widths 1080 and 648, the left edge is 216.
        int left = (rawWidth - logoWidth) / 2;
        Rect source = new Rect(0, 0, logo.getWidth(), logo.getHeight());
        Rect target = new Rect(left, rawHeight, left + logoWidth, rawHeight + logoHeight);
        canvas.drawBitmap(logo, source, target, paint);
    }

    private void retryBuildShareImage() {
        buildShareImage();
    }

    /**
     * 分享操作回调，尚未生成图片时重新生成
     */
    private void onShareHandled(String platformName) {
        // An empty path means the earlier build returned early or failed, so building is tried
        // again when the user picks a share action; platformName is not used.
        if (TextUtils.isEmpty(imagePath)) {
            buildShareImage();
        }
    }

    public static void setSharedBitmap(Bitmap bitmap) {
        sharedBitmap = bitmap;
    }

    private void bindShareView() {
        bottomView.setShareStyle(shareStyle);
        bottomView.setWeatherInfo(areaWeatherInfo);
        bottomView.setWeather(weather);
        bottomView.setArea(area);
        bottomView.setShareImgPath(imagePath);
        bottomView.setShareWithPicture(shareWithPic);
        bottomView.setShareFrom(shareFrom);
        bottomView.setOnCancelListener(this::finish);
        bottomView.setOnHandleListener(this::onShareHandled);
    }

    /**
     * Sends nothing when shareFrom is empty; otherwise it sends a preview event carrying the
     * source label.
     */
    public static void trackSharePreview(String shareFrom) {
        if (!StringUtils.isNotEmpty(shareFrom)) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.setApp("show")
                .setType("sharePreview")
                .setExtra(shareFrom);

        Analytics.track(event);
    }

    private void initView() {
        shareLongImage = findViewById(R.id.iv_share_long);
        bottomView = findViewById(R.id.sbv_long);
        logoLayout = findViewById(R.id.layout_logo);
        // INVISIBLE rather than GONE keeps both logo views laid out, so they can be captured and
        // measured while hidden.
        logoLayout.setVisibility(View.INVISIBLE);
        miniProgramLogoView = findViewById(R.id.ll_mini_program_logo);
        miniProgramLogoView.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // Without an intent, nothing is read or bound.
        if (intent == null) {
            return;
        }
        shareWithPic = intent.getBooleanExtra(ShareConstant.ShareIntentKey.SHARE_WITH_PIC, false);
        keepRawWidth = intent.getBooleanExtra(ShareConstant.ShareIntentKey.KEEP_RAW_WIDTH, false);
        imagePath = intent.getStringExtra(ShareConstant.ShareIntentKey.IMAGE_PATH);
        shareStyle = intent.getIntExtra(ShareConstant.ShareIntentKey.SHARE_STYLE, ShareConstant.ShareStyle.PREVIEW);
        // Preview gets a light grey background; any other style gets a translucent dark one.
        if (shareStyle == ShareConstant.ShareStyle.PREVIEW) {
            findViewById(R.id.view_share_long_root).setBackgroundColor(ColorHelper.parseColor("#f8f8f8"));
        } else {
            findViewById(R.id.view_share_long_root).setBackgroundColor(ColorHelper.parseColor("#8f000000"));
        }

        shareFrom = intent.getStringExtra(ShareConstant.ShareIntentKey.SHARE_FROM);
        trackSharePreview(shareFrom);

        // A ready image path takes priority: the file is shown (in preview only) and no image is
        // composed.
        if (!TextUtils.isEmpty(imagePath)) {
            if (shareStyle == ShareConstant.ShareStyle.PREVIEW) {
                ImageService.loadFileWithCallback(shareLongImage, new File(imagePath), new ImageService.Callback() {

                    private void reloadFile() {
                        ImageService.loadFile(shareLongImage, new File(imagePath));
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // One retry after 300 ms with a plain load and no further callback.
                        shareLongImage.postDelayed(() -> reloadFile(), 300);

                    }
                });
            }

        } else if (sharedBitmap != null) {
            if (shareStyle == ShareConstant.ShareStyle.PREVIEW) {
                shareLongImage.setImageDrawable(new BitmapDrawable(getResources(), sharedBitmap));
            }

            // Composing waits 300 ms so the logo views have been measured; this runs for every
            // style, not only preview.
            logoLayout.postDelayed(this::retryBuildShareImage, 300);
        }

        areaWeatherInfo = AreaWeatherRepository.getInstance().getWeatherInfo();
        weather = WeatherDataManager.getInstance().getWeather();
        area = AreaModel.getInstance().getSelectedArea();

        // weather is not checked here; only the weather info and the area are needed to proceed.
        if (areaWeatherInfo == null || area == null) {
            finish();
            return;
        }

        bindShareView();
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_share_long;
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish so the large bitmap is not kept for the next launch.
        sharedBitmap = null;
        overridePendingTransition(0, R.anim.share_hide);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finish so the exit animation and the bitmap clearing apply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onViewInitialized() {
        initView();
    }
}
