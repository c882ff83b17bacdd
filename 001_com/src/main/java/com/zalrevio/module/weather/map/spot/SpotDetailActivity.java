/*
 * Shows a spot's detail page from one network request whose answer subclasses turn into a Detail.
 * onViewInitialized sets the title bar, the initial title and the back button and hides the
 * content. performDataRequest runs the subclass's request on an IO thread and delivers it on the
 * main thread, where the answer either fills the content or leaves a status line. The observer is
 * kept so onDestroy can cancel it.
 */
package com.zalrevio.module.weather.map.spot;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.network.ResponseObserver;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivitySpotDetailBinding;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The detail of one red leaf, ski or flower spot: its picture, state, best time, address, weather
 * and description, loaded by id.
 *
 * @param <T> the answer of the kind's detail endpoint
 */
public abstract class SpotDetailActivity<T> extends BaseActivity<ActivitySpotDetailBinding> {

    /**
     * What the page shows of an answer.
     */
    protected static final class Detail {
        final String name;
        final String image;
        final int stateIcon;
        final String state;
        final String bestTime;
        final String address;
        final String weather;
        final String description;

        /**
         * Empty strings and a stateIcon of 0 hide the matching line or icon.
         */
        public Detail(String name, String image, int stateIcon, String state, String bestTime,
                         String address, String weather, String description) {
            this.name = name;
            this.image = image;
            this.stateIcon = stateIcon;
            this.state = state;
            this.bestTime = bestTime;
            this.address = address;
            this.weather = weather;
            this.description = description;
        }
    }

    /**
     * Kept only so onDestroy can cancel a request still running.
     */
    private ResponseObserver<T> observer;

    /**
     * The name the caller passed, shown as title until the answer comes.
     */
    protected abstract String getInitialTitle();

    /**
     * The detail request, or null when the page was opened without a usable id.
     */
    protected abstract Observable<T> request();

    /**
     * What to show of a valid answer, or null when the answer is empty.
     */
    protected abstract Detail toDetail(T answer);

    protected abstract int getPlaceholderImage();

    /**
     * The label of the detail's time line (viewing season, or a resort's opening time).
     */
    protected String getBestTimeLabel() {
        // Shown before the best-time value; the address and weather lines use fixed labels.
        return "最佳观赏期：";
    }

    @Override
    protected ActivitySpotDetailBinding inflateBinding() {
        return ActivitySpotDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_spot_detail;
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.titleBar).setDarkFont(true).apply();
        binding.titleText.setText(getInitialTitle());
        binding.backView.setOnClickListener(view -> finish());
        // Content stays hidden until a Detail arrives, so the status line is all the page shows
        // first.
        binding.contentView.setVisibility(View.GONE);
    }

    @Override
    protected void performDataRequest() {
        Observable<T> request = request();
        // A null request shows the no-data message and sends nothing.
        if (request == null) {
            showStatus("暂时无法获取该景区数据");
            return;
        }
        showStatus("加载中…");
        observer = new ResponseObserver<T>() {
            @Override
            protected void onFailure(long code, String message) {
                // A server message, when present, replaces the fixed no-data text.
                showStatus(TextUtils.isEmpty(message) ? "暂时无法获取该景区数据" : message);
            }

            @Override
            public void onNext(T answer) {
                Detail detail = toDetail(answer);
                // toDetail returns null for an empty answer, which falls back to the no-data
                // message.
                if (detail == null) {
                    showStatus("暂时无法获取该景区数据");
                } else {
                    showDetail(detail);
                }
            }
        };
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onDestroy() {
        if (observer != null) {
            // The observer is cancelled before the base class's own teardown.
            observer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The status line and the content are never shown together.
     */
    private void showStatus(String text) {
        binding.statusText.setText(text);
        binding.statusText.setVisibility(View.VISIBLE);
        binding.contentView.setVisibility(View.GONE);
    }

    private void showDetail(Detail detail) {
        binding.statusText.setVisibility(View.GONE);
        binding.contentView.setVisibility(View.VISIBLE);
        // An empty name keeps the initial title.
        if (!TextUtils.isEmpty(detail.name)) {
            binding.titleText.setText(detail.name);
        }
        // The same placeholder image is used while loading and when the image fails.
        Glide.with(binding.imageView).load(detail.image).placeholder(getPlaceholderImage())
                .error(getPlaceholderImage()).into(binding.imageView);
        // 0 means no icon: the view is hidden and no resource is set.
        binding.stateIcon.setVisibility(detail.stateIcon == 0 ? View.GONE : View.VISIBLE);
        if (detail.stateIcon != 0) {
            binding.stateIcon.setImageResource(detail.stateIcon);
        }
        setLine(binding.stateText, detail.state, "");
        setLine(binding.bestTimeText, detail.bestTime, getBestTimeLabel());
        setLine(binding.addressText, detail.address, "地址：");
        setLine(binding.weatherText, detail.weather, "天气：");
        setLine(binding.descriptionText, detail.description, "");
    }

    /**
     * Hides the view and clears its text when the value is empty; otherwise prefixes the label, so
     * an address "X" shows as the address label followed by "X".
     */
    private static void setLine(TextView view, String value, String label) {
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        view.setText(TextUtils.isEmpty(value) ? "" : label + value);
    }
}
