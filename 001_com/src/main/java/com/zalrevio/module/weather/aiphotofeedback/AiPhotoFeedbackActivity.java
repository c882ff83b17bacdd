/*
 * Lets the user report the weather with a sky photo. A picked photo is read off the main thread
 * and previewed at reduced size, then sent through a chain of three requests: get an upload
 * address, put the bytes there, and ask for recognition of the uploaded image. The recognition
 * result fills the weather choices. Submit sends the checked choice together with the area and the
 * shown weather. Two pieces of shared state tie these steps together: imageUrl is set only once an
 * upload has gone through and gates submitting, and recognized supplies the code and confidence
 * that submit sends.
 */
package com.zalrevio.module.weather.aiphotofeedback;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOAiPhotoFeedbackRecogResult;
import com.zalrevio.data.remote.model.DTOAiPhotoFeedbackResult;
import com.zalrevio.databinding.ActivityAiPhotoFeedbackBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.utils.WeatherRouter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Route target of /ar/activity/aiPhotoFeedback: report the weather with a sky photo. The photo
 * is uploaded and recognized; the user keeps or corrects the recognized weather and sends it with
 * the area and the weather the app shows now (realtimeWeather). A reward for the feedback is
 * announced to the home page.
 */
@Route(path = "/ar/activity/aiPhotoFeedback")
public class AiPhotoFeedbackActivity extends BaseActivity<ActivityAiPhotoFeedbackBinding> {

    /**
     * Matched in onActivityResult so only this page's own photo pick is handled.
     */
    private static final int REQUEST_PICK = 3001;
    /**
     * Each option is a code paired with a display name. The code goes into the radio button's tag
     * and is sent as the selected weather; the name is compared with the recognized name to avoid
     * offering it twice.
     */
    private static final String[][] OPTIONS = {{"0", "晴"}, {"1", "多云"}, {"2", "阴"}, {"7", "雨"}, {"14", "雪"}, {"18", "雾"}};

    /**
     * Null when neither the extra nor the id fields give an area; submit then sends empty strings
     * and zeros for every area field.
     */
    private DBMenuArea area;
    private String realtimeWeather;
    /**
     * Null until the current photo's bytes have been put to the upload address, and cleared again
     * for each new photo.
     */
    private String imageUrl;
    /**
     * Null when recognition failed or gave an invalid result.
     */
    private DTOAiPhotoFeedbackRecogResult recognized;

    public static void start(DBMenuArea area, String realtimeWeather) {
        Intent intent = new Intent(AppContextProvider.getContext(), AiPhotoFeedbackActivity.class);
        // No area extra is put when area is null, so onHandleArguments falls back to the id
        // fields.
        if (area != null) {
            intent.putExtra("area", area);
        }
        intent.putExtra("realtimeWeather", realtimeWeather);
        WeatherRouter.startIntent(AppContextProvider.getContext(), intent);
    }

    @Override
    protected ActivityAiPhotoFeedbackBinding inflateBinding() {
        return ActivityAiPhotoFeedbackBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return 0;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        // The instanceof test handles both a missing extra and one of another type; both fall
        // through to resolving the area from the route's id fields, with areaType defaulting to 0.
        Object areaExtra = arguments.getSerializable("area");
        area = areaExtra instanceof DBMenuArea ? (DBMenuArea) areaExtra : null;
        if (area == null) {
            area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder()
                    .setAreaId(arguments.getString("areaId"))
                    .setAreaType(arguments.getInt("areaType", 0))
                    .setAoiId(arguments.getString("aoiId"))
                    .setAoiName(arguments.getString("aoiName")));
        }
        realtimeWeather = arguments.getString("realtimeWeather");
    }

    @Override
    protected void onViewInitialized() {
        binding.ivBack.setOnClickListener(v -> finish());
        // Shows "--" when no current weather was passed in.
        binding.tvCondition.setText("当前显示天气：" + (StringUtils.isNotEmpty(realtimeWeather) ? realtimeWeather : "--"));
        binding.btnPick.setOnClickListener(v -> pickPhoto());
        binding.btnSubmit.setOnClickListener(v -> submit());
    }

    @Override
    protected void performDataRequest() {
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a uri, is ignored.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            onPhotoPicked(data.getData());
        }
    }

    private void onPhotoPicked(Uri uri) {
        Observable.fromCallable(() -> {
                    byte[] read = readAll(uri);
                    // An unreadable photo becomes an empty array, because an RxJava callable may
                    // not return null; onPhotoRead treats empty as a failure.
                    return read == null ? new byte[0] : read;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPhotoRead, e -> ToastUtil.show("无法读取照片"));
    }

    private void onPhotoRead(byte[] bytes) {
        // Covers both an unreadable photo and an empty file.
        if (bytes == null || bytes.length == 0) {
            ToastUtil.show("无法读取照片");
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, so the sample size can be set before the
        // full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // Divides the photo width by the screen width, never going below 1. For example, a 4000 px
        // photo on a 1080 px screen gives 4000/1080 = 3, while a photo narrower than the screen
        // gives 0, which becomes 1. The inner max guards against dividing by zero.
        options.inSampleSize = Math.max(1, options.outWidth / Math.max(1, getResources().getDisplayMetrics().widthPixels));
        options.inJustDecodeBounds = false;
        binding.ivPhoto.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
        binding.tvRecognized.setText("正在识别…");
        // Submit is disabled and the old url cleared so a choice cannot be sent with the previous
        // photo while this one uploads.
        binding.btnSubmit.setEnabled(false);
        imageUrl = null;
        // One timestamp names the file and goes into the upload-address request.
        long clientTime = System.currentTimeMillis();
        String fileName = "sky_" + clientTime + ".jpg";
        RequestApiFactory.getRequestApi()
                .getFileUploadUrl("aiFeedback", fileName, "image/jpeg", bytes.length, clientTime)
                .flatMap(upload -> {
                    // An invalid upload answer becomes an error, so neither the put nor the
                    // recognition runs.
                    if (!DTOBaseModel.isValidate(upload)) {
                        return Observable.error(new IOException("no upload address"));
                    }
                    return RequestApiFactory.getRequestApi()
                            .putFile(upload.getUrl(), RequestBody.create(MediaType.parse("image/jpeg"), bytes))
                            .flatMap(response -> {
                                // Set after the put succeeds but before recognition, so a failed
                                // recognition still leaves the photo submittable.
                                imageUrl = upload.getUrl();
                                return RequestApiFactory.getRequestApi()
                                        .aiPhotoFeedbackRecognize(upload.getUrl(), System.currentTimeMillis());
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOAiPhotoFeedbackRecogResult>() {
                    @Override
                    public void onNext(DTOAiPhotoFeedbackRecogResult result) {
                        onRecognized(result);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        // A failure anywhere in the chain is shown like an unrecognized photo, and
                        // the user then picks the weather by hand.
                        onRecognized(null);
                    }
                });
    }

    private byte[] readAll(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Stops when read returns 0 or -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A read error yields null, which the caller turns into an empty array.
            return null;
        }
    }

    /**
     * Offers the recognized weather first, then the others; the recognized one is checked.
     */
    private void onRecognized(DTOAiPhotoFeedbackRecogResult result) {
        // The answer can arrive after the page was closed.
        if (isFinishing()) {
            return;
        }
        recognized = DTOBaseModel.isValidate(result) ? result : null;
        binding.tvRecognized.setText(recognized == null ? "未能识别，请选择实际天气"
                : "识别结果：" + recognized.getWeatherName());
        // Drops the choices built for the previous photo.
        binding.rgWeather.removeAllViews();
        if (recognized != null) {
            addOption(recognized.getWeatherCode(), recognized.getWeatherName(), true);
        }
        for (String[] option : OPTIONS) {
            // Skips the option whose name matches the recognized one. For example, a recognition
            // of "多云" gives the list 多云 (checked), 晴, 阴, 雨, 雪, 雾.
            if (recognized == null || !option[1].equals(recognized.getWeatherName())) {
                addOption(option[0], option[1], false);
            }
        }
        // Enabled only when the upload went through, whether or not recognition succeeded.
        binding.btnSubmit.setEnabled(imageUrl != null);
    }

    private void addOption(String code, String name, boolean checked) {
        RadioButton button = new RadioButton(this);
        // A real id is needed so check() and getCheckedRadioButtonId can find the button.
        button.setId(View.generateViewId());
        button.setText(name);
        button.setTag(code);
        binding.rgWeather.addView(button);
        if (checked) {
            binding.rgWeather.check(button.getId());
        }
    }

    private void submit() {
        // With nothing checked, the lookup finds no view and the user is asked to choose.
        View checked = binding.rgWeather.findViewById(binding.rgWeather.getCheckedRadioButtonId());
        if (checked == null || imageUrl == null) {
            ToastUtil.show("请选择实际天气");
            return;
        }
        // Disabled to prevent a second send while this one runs; it is re-enabled only on failure.
        binding.btnSubmit.setEnabled(false);
        String selected = (String) checked.getTag();
        // Without a recognition, an empty code and confidence are sent, and the user's choice
        // still goes as selected.
        RequestApiFactory.getRequestApi()
                .aiPhotoFeedback(imageUrl,
                        recognized == null ? "" : recognized.getWeatherCode(),
                        recognized == null ? "" : recognized.getConfidence(),
                        selected,
                        "",
                        StringUtils.nullToEmpty(realtimeWeather),
                        area == null ? "" : String.valueOf(area.getRealNetAreaId()),
                        area == null ? "" : String.valueOf(area.getRealNetAreaType()),
                        area == null ? 0 : area.getLongitude(),
                        area == null ? 0 : area.getLatitude(),
                        area == null ? 0 : area.getAreaOrigin(),
                        area == null ? "" : area.getAreaGeo(),
                        area == null ? "" : area.getAreaAoiName(),
                        System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOAiPhotoFeedbackResult>() {
                    @Override
                    public void onNext(DTOAiPhotoFeedbackResult result) {
                        ToastUtil.show(StringUtils.isNotEmpty(result.getMessage()) ? result.getMessage() : "感谢您的反馈");
                        if (StringUtils.isNotEmpty(result.getReward())) {
                            // The reward is posted on the event bus for the home page to announce.
                            EventBus.getInstance().post(new EventHub.RewardEvent(result.getReward()));
                        }
                        // The page closes only after a successful send.
                        finish();
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        // The page and its choices stay as they are so the user can send again.
                        binding.btnSubmit.setEnabled(true);
                        ToastUtil.show("提交失败，请重试");
                    }
                });
    }
}
