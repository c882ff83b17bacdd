/*
 * Keeps a tab strip and a ViewPager in step: tab i and page i are the same entry. Position 0 is
 * the all-plants home page and each later position is one plant. The view model's plant list
 * drives showPlants, which rebuilds the tabs every time but rebuilds the pages only when the plant
 * ids change. A selected plant id in the view model, set by intents or home clicks, pages to that
 * plant once its tab exists. The camera event opens the camera, and a returned photo resets the
 * create draft and goes on to recognition.
 */
package com.zalrevio.aiplant.ui.home;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsReporter;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtil;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOAiPlantList;
import com.zalrevio.aiplant.api.model.DTOPlant;
import com.zalrevio.aiplant.constant.AiPlantKeys;
import com.zalrevio.aiplant.databinding.ActivityAiPlantHomeBinding;
import com.zalrevio.aiplant.flow.PlantCreateFlow;
import com.zalrevio.aiplant.ui.camera.AiPlantCameraActivity;
import com.zalrevio.aiplant.ui.detail.AiPlantDetailActivity;
import com.zalrevio.aiplant.ui.home.adapter.AiPlantHomePagerAdapter;
import com.zalrevio.aiplant.ui.home.adapter.AiPlantHomeTabAdapter;
import com.zalrevio.aiplant.ui.recognize.AiPlantRecognizingActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The AI plant home (/aiplant/activity/home): tabs of "全部" and each of the user's plants over a
 * pager of the home grid and each plant's detail. Adding a plant starts with a photo, which goes
 * to recognition. Opened again with a plant id (after creating one), it pages to that plant.
 */
@Route(path = "/aiplant/activity/home")
public class AiPlantHomeActivity extends AiPlantDetailActivity<ActivityAiPlantHomeBinding>
        implements AiPlantHomeFragment.HomePageHost {

    /**
     * Set on the Intent that opens this page to have the camera opened for a new plant.
     */
    static final String EXTRA_OPEN_CREATE_CAMERA = "extraOpenCreateArchiveCamera";
    private static final int REQUEST_CAMERA = 1;

    private AiPlantHomeViewModel viewModel;
    private AiPlantHomeTabAdapter tabAdapter;
    private AiPlantHomePagerAdapter pagerAdapter;
    /**
     * Tab positions match pager positions; pageToPlant and onPageShown use one index for both.
     */
    private final List<AiPlantHomeTabAdapter.TabItem> tabs = new ArrayList<>();
    /**
     * The plant ids the pages were last built for, so a reload with the same plants keeps them.
     */
    private final List<Integer> pagedPlantIds = new ArrayList<>();
    /**
     * Stays false until the first load in onResume, so a list delivered before that never shows
     * the empty view.
     */
    private boolean plantsRequested;

    @Override
    protected ActivityAiPlantHomeBinding inflateBinding() {
        return ActivityAiPlantHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_ai_plant_home;
    }

    @Override
    protected void onViewInitialized() {
        viewModel = AiPlantHomeViewModel.obtain(this);
        binding.ivBack.setOnClickListener(v -> finish());
        tabAdapter = new AiPlantHomeTabAdapter();
        // Tapping tab i shows page i, which relies on tabs and pages being built in the same
        // order.
        tabAdapter.setTabClickListener((position, item) -> binding.vpPlant.setCurrentItem(position, true));
        binding.rvPlantTab.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvPlantTab.setAdapter(tabAdapter);
        pagerAdapter = new AiPlantHomePagerAdapter(getSupportFragmentManager());
        binding.vpPlant.setAdapter(pagerAdapter);
        binding.vpPlant.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
        binding.vEmpty.setOnAddClickListener(v -> onHomePhotoClicked());
        if (viewModel != null) {
            viewModel.getPlants().observe(this, this::showPlants);
            viewModel.getTipMessage().observe(this, message -> {
                if (StringUtil.isNotEmpty(message)) {
                    ToastUtil.show(message);
                }
            });
            viewModel.getCameraEvent().observe(this, this::onCameraEvent);
            viewModel.getSelectedPlantId().observe(this, this::pageToPlant);
        }
        // Reads the plant id, diagnosis id and camera flag from the launching Intent; onNewIntent
        // does the same for later intents.
        handleIntent(getIntent());
    }

    /**
     * Left empty because the plant list loads in onResume, which also runs on the first start.
     */
    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings, deletions and new plants made elsewhere show when the home comes back.
        if (viewModel != null) {
            // Set before loading so that the answer to this load may show the empty view.
            plantsRequested = true;
            viewModel.loadPlants();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(@Nullable Intent intent) {
        if (intent == null || viewModel == null) {
            return;
        }
        // Absent extras read as 0. The pending diagnosis is stored even then, but paging happens
        // only for a positive plant id.
        int plantId = intent.getIntExtra(AiPlantKeys.KEY_PLANT_ID, 0);
        viewModel.setPendingDiagnosis(plantId, intent.getIntExtra(AiPlantKeys.KEY_DIAGNOSIS_ID, 0));
        if (plantId > 0) {
            viewModel.selectPlant(plantId);
        }
        if (intent.getBooleanExtra(EXTRA_OPEN_CREATE_CAMERA, false)) {
            // Removed from the Intent object, so handling the same Intent again does not ask for
            // the camera a second time.
            intent.removeExtra(EXTRA_OPEN_CREATE_CAMERA);
            viewModel.requestCamera();
        }
    }

    private void showPlants(@Nullable DTOAiPlantList list) {
        List<DTOPlant> plants = new ArrayList<>();
        Set<Integer> seen = new LinkedHashSet<>();
        if (list != null && CollectionUtil.isNotEmpty(list.getPlantList())) {
            for (DTOPlant plant : list.getPlantList()) {
                // Skips null plants and ids of 0 or below, and keeps only the first plant of each
                // id. For example, ids 5, 7, 5, 0 give plants 5 and 7.
                if (plant != null && plant.getPlantId() > 0 && seen.add(plant.getPlantId())) {
                    plants.add(plant);
                }
            }
        }
        // The empty view shows only after a load was requested and a non-null list came back with
        // no usable plant. A null list keeps the tabs and pages shown.
        boolean empty = plantsRequested && list != null && plants.isEmpty();
        binding.vEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.rvPlantTab.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.vpPlant.setVisibility(empty ? View.GONE : View.VISIBLE);

        tabs.clear();
        tabs.add(AiPlantHomeTabAdapter.TabItem.allItem());
        List<AiPlantHomePagerAdapter.PageInfo> pages = new ArrayList<>();
        pages.add(AiPlantHomePagerAdapter.PageInfo.ofHome());
        List<Integer> ids = new ArrayList<>();
        for (DTOPlant plant : plants) {
            tabs.add(AiPlantHomeTabAdapter.TabItem.ofPlant(plant));
            // The page's diagnosis id comes from resolveDiagnosisId, given the list's own id. The
            // page is also told whether the plant has a pending diagnosis, and
            // consumePendingDiagnosis is called right after for each plant listed.
            int diagnosisId = viewModel.resolveDiagnosisId(plant.getPlantId(), plant.getDiagnosisId());
            pages.add(AiPlantHomePagerAdapter.PageInfo.ofPlant(plant.getPlantId(), diagnosisId, plant.getImage(),
                    plant.getLocalImagePath(), viewModel.hasPendingDiagnosis(plant.getPlantId())));
            viewModel.consumePendingDiagnosis(plant.getPlantId());
            ids.add(plant.getPlantId());
        }
        tabAdapter.setNewData(new ArrayList<>(tabs));
        // Rebuilding the pages recreates the detail fragments, so it is done only when the plants
        // themselves changed (a rename only changes the tab).
        if (!ids.equals(pagedPlantIds) || pagerAdapter.getCount() == 0) {
            // For example, loaded ids [5, 7] against paged ids [5, 7] keep the current pages. Ids
            // [5, 7, 9], or any load while the adapter is still empty, rebuild them.
            pagedPlantIds.clear();
            pagedPlantIds.addAll(ids);
            pagerAdapter.setPages(pages);
        }
        // A pending selection wins over the current page. Without one, the current page is shown
        // again so the tab highlight matches the new tab list.
        Integer selected = viewModel.getSelectedPlantId().getValue();
        if (selected != null) {
            pageToPlant(selected);
        } else {
            onPageShown(binding.vpPlant.getCurrentItem());
        }
    }

    private void pageToPlant(@Nullable Integer plantId) {
        if (plantId == null) {
            return;
        }
        // If no tab has the id yet, the selection is left set, and the next showPlants tries again
        // once the list contains that plant.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getPlantId() == plantId) {
                // Cleared before paging so the selection is applied once.
                viewModel.clearSelectedPlant();
                // Pages without animation. onPageShown is also called directly, because
                // setCurrentItem to the page already shown may not fire onPageSelected.
                binding.vpPlant.setCurrentItem(i, false);
                onPageShown(i);
                return;
            }
        }
    }

    private void onPageShown(int position) {
        // Ignores positions outside the current tab list, such as from a pager that is out of step
        // with a rebuilt list.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        tabAdapter.setSelectedPlantId(tabs.get(position).getPlantId());
        binding.rvPlantTab.scrollToPosition(position);
        // Only the home page resets the title here, to the default text with the top background
        // hidden.
        if (position == 0) {
            updateTitle(null, 0f);
        }
    }

    private void onCameraEvent(@Nullable Boolean open) {
        // Only a true value opens the camera; null and false are ignored.
        if (!Boolean.TRUE.equals(open)) {
            return;
        }
        viewModel.consumeCameraEvent();
        // The photo comes back in onActivityResult under REQUEST_CAMERA.
        startActivityForResult(AiPlantCameraActivity.createIntent(this, 0), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancelled shots and results without data are ignored.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) {
            return;
        }
        String path = data.getStringExtra(AiPlantCameraActivity.EXTRA_LOCAL_IMAGE_PATH);
        if (!StringUtil.isNotEmpty(path)) {
            return;
        }
        // Reset comes before setLocalPath so the new path is not lost to the reset.
        // AiPlantRecognizingActivity reads the photo from this draft.
        PlantCreateFlow.reset();
        PlantCreateFlow.getDraft().setLocalPath(path);
        startActivity(new Intent(this, AiPlantRecognizingActivity.class));
    }

    @Override
    public void onHomePageExposed() {
        StatisticsReporter.report(new StatisticsEvent().setType("show").setElement("plantList").setPage("aiPlantHomePage"));
    }

    @Override
    public void onHomePhotoClicked() {
        if (viewModel != null) {
            viewModel.requestCamera();
        }
        StatisticsReporter.report(new StatisticsEvent().setType("click").setElement("addPlant").setPage("aiPlantHomePage"));
    }

    @Override
    public void onHomePlantClicked(@NonNull DTOPlant plant) {
        if (viewModel != null) {
            viewModel.selectPlant(plant.getPlantId());
        }
    }

    /**
     * Pages back to "全部" and reloads the plants, so a plant deleted on its page drops out.
     */
    public void showPlantList() {
        // Jumps without animation. The reload then lets showPlants rebuild the pages if a plant
        // has gone.
        binding.vpPlant.setCurrentItem(0, false);
        if (viewModel != null) {
            viewModel.loadPlants();
        }
    }

    @Override
    public int getTitleBarBottom() {
        // The title bar's bottom measured from the pager's top. For example, a title bar bottom of
        // 200 px and a pager top of 120 px give 80 px.
        return binding.llTitleBar.getBottom() - binding.vpPlant.getTop();
    }

    @Override
    public void updateTitle(@Nullable String plantName, float progress) {
        // The name shows only with a non-empty name and progress above 0. For example, progress
        // 0.5 shows the name at half alpha over a half-visible background, while progress 0 shows
        // "AI养花" fully opaque with the background hidden.
        boolean named = StringUtil.isNotEmpty(plantName) && progress > 0f;
        binding.tvTitle.setText(named ? plantName : "AI养花");
        binding.tvTitle.setAlpha(named ? progress : 1f);
        binding.flPageTopBg2.setAlpha(named ? progress : 0f);
    }
}
