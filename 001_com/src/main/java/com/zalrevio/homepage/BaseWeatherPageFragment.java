package com.zalrevio.homepage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.AreaWeatherRepository;
import com.zalrevio.homepage.news.HomeReadStateChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One city page of the home pager. The pager host ({@link MainFrag}) gives each page its area
 * index and calls the page hooks; this base turns the fragment lifecycle into those hooks:
 * the first time the page is resumed while visible it gets {@link #lazyLoad()}, then
 * {@link #onPageResume()}, {@link #onPagePause()}, {@link #onPageStop()} follow the fragment, and
 * hiding or showing it gives {@link #onPageHide()} / {@link #onPageReload()}.
 */
public abstract class BaseWeatherPageFragment extends Fragment {

    /**
     * The added cities. A page reads its own area from here by index.
     */
    protected final AreaModel areaModel = AreaModel.getInstance();
    /**
     * Weather stored per added city.
     */
    protected final AreaWeatherRepository weatherCache = AreaWeatherRepository.getInstance();
    protected DBMenuArea menuArea;
    protected View rootView;
    protected Activity hostActivity;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pendingTasks = new ArrayList<>();
    private boolean lazyLoadDone;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tasks asked for before the view existed run once it does, in the order they came.
        handler.post(this::runPendingTasks);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden()) {
            return;
        }
        if (!lazyLoadDone) {
            lazyLoadDone = true;
            lazyLoad();
        }
        onPageResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPagePause();
    }

    @Override
    public void onStop() {
        super.onStop();
        onPageStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPageHide();
        } else {
            onPageReload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        pendingTasks.clear();
    }

    /**
     * Runs the task now if the page's view is there, otherwise as soon as it is created.
     */
    protected void runWhenReady(Runnable task) {
        if (task == null) {
            return;
        }
        if (isAdded() && getView() != null) {
            task.run();
        } else {
            pendingTasks.add(task);
        }
    }

    /**
     * Runs the task on the main thread after delayMillis, unless the view is destroyed first.
     */
    protected void runDelayed(Runnable task, long delayMillis) {
        if (task != null) {
            handler.postDelayed(task, delayMillis);
        }
    }

    private void runPendingTasks() {
        if (!isAdded() || getView() == null) {
            return;
        }
        List<Runnable> tasks = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /**
     * The page is attached, shown and not being removed.
     */
    protected boolean isPageActive() {
        return isAdded() && !isHidden() && !isRemoving() && !isDetached();
    }

    /**
     * The activity of the page, or the host it was attached to while the fragment is between
     * attach and detach.
     */
    protected Activity getPageActivity() {
        Activity activity = getActivity();
        return activity != null ? activity : hostActivity;
    }

    protected void showToast(int resId) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once, the first time the page is resumed while shown.
     */
    protected void lazyLoad() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }

    public void onPageStop() {
    }

    public void onPageHide() {
    }

    public void onPageReload() {
    }

    /**
     * Asked by the host when the page should have data: a page without data starts a fetch.
     */
    public void onPageCheckData() {
    }

    public abstract void setMainFrag(MainFrag mainFrag);

    public abstract void setAreaIndex(int areaIndex);

    public abstract int getAreaIndex();

    public abstract void setArea(DBMenuArea area);

    /**
     * Reads this page's area from the added cities by its index.
     */
    public abstract void loadArea();

    /**
     * The host asks this page to play its city's voice broadcast, which also completes the voice
     * guide.
     */
    public abstract void onPageSelected();

    public abstract AreaWeatherInfo getWeatherInfo();

    public abstract String getCurrentTemp();

    public abstract String getWeatherTitle();

    /**
     * Key under which the host caches this page.
     */
    public abstract String getCacheKey();

    public abstract void onBackToTop();

    public abstract void resetScroll();

    public abstract void scrollToNews();

    public abstract boolean isReadNewsState();

    public abstract void setReadStateListener(HomeReadStateChangeListener listener);

    public abstract void refreshHeaderData();

    public abstract void onPageDataChanged();

    public abstract void onAdShown();

    /**
     * The page drawn under the given title and background bitmaps, for sharing; null when the
     * page cannot be drawn yet.
     */
    public abstract Bitmap createShareBitmap(Bitmap bitmapTitle, Bitmap bitmapBg);
}
