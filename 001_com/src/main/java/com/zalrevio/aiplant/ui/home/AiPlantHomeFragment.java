/*
 * Shows the plant list on the AI plant home tab as a two-column grid. It reports taps and
 * visibility to a host, which is the parent fragment if it implements HomePageHost, or else the
 * activity. Plant data comes from the activity-scoped AiPlantHomeViewModel. Each list it emits is
 * cleaned of bad and repeated entries before it reaches the adapter. The host is told the page was
 * exposed once both the resumed flag and the user-visible hint are true.
 */
package com.zalrevio.aiplant.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOAiPlantList;
import com.zalrevio.aiplant.api.model.DTOPlant;
import com.zalrevio.aiplant.databinding.FragmentAiPlantHomeBinding;
import com.zalrevio.aiplant.ui.home.adapter.AiPlantHomeListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 描述：AI 植物 Tab 首页页面，展示已有植物列表
 */
public class AiPlantHomeFragment extends BaseFragment<FragmentAiPlantHomeBinding> {

    /**
     * Created in onInitializeView; showPlants relies on it being set before the LiveData observer
     * is attached.
     */
    private AiPlantHomeListAdapter adapter;
    /**
     * True between onResume and onPause; notifyExposure reads it together with the user-visible
     * hint.
     */
    private boolean resumed;
    private AiPlantHomeViewModel viewModel;

    /**
     * Keeps the first plant for each positive id and drops nulls, ids of zero or less, and
     * repeats, in their original order; for example, ids [3, 0, 3, 5] become [3, 5].
     */
    private List<DTOPlant> dedupePlants(List<DTOPlant> plants) {
        List<DTOPlant> normalizedPlants = new ArrayList<>();
        Set<Integer> visitedPlantIds = new HashSet<>();
        for (DTOPlant plant : plants) {
            if (plant == null || plant.getPlantId() <= 0 || visitedPlantIds.contains(plant.getPlantId())) {
                continue;
            }
            visitedPlantIds.add(plant.getPlantId());
            normalizedPlants.add(plant);
        }
        return normalizedPlants;
    }

    @Override
    protected FragmentAiPlantHomeBinding createBinding(LayoutInflater layoutInflater, @Nullable ViewGroup parent) {
        return FragmentAiPlantHomeBinding.inflate(layoutInflater, parent, false);
    }

    @Nullable
    private HomePageHost getHomeHost() {
        if (getParentFragment() instanceof HomePageHost) {
            return (HomePageHost) getParentFragment();
        }
        if (getActivity() instanceof HomePageHost) {
            return (HomePageHost) getActivity();
        }
        return null;
    }

    /**
     * The position is accepted to match the adapter callback, but only the plant is forwarded.
     */
    private void dispatchPlantClicked(int position, DTOPlant plant) {
        HomePageHost host = getHomeHost();
        if (host != null) {
            host.onHomePlantClicked(plant);
        }
    }

    private void dispatchPhotoClicked(View view) {
        HomePageHost host = getHomeHost();
        if (host != null) {
            host.onHomePhotoClicked();
        }
    }

    public static AiPlantHomeFragment newInstance() {
        return new AiPlantHomeFragment();
    }

    @Override
    protected void onInitializeView(View contentView) {
        super.onInitializeView(contentView);
        adapter = new AiPlantHomeListAdapter();
        adapter.setItemClickListener((position, plant) -> dispatchPlantClicked(position, plant));
        binding.rvPlantList.setNestedScrollingEnabled(false);
        binding.rvPlantList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.rvPlantList.setAdapter(adapter);
        binding.ivAddPlant.setOnClickListener(v -> dispatchPhotoClicked(v));
        // obtain returns null while the activity is missing, finishing or destroyed; the list then
        // is never observed and stays empty.
        viewModel = AiPlantHomeViewModel.obtain(getActivity());
        if (viewModel != null) {
            // The fragment is the lifecycle owner, so updates arrive only while it is started, and
            // the observer is removed when it is destroyed.
            viewModel.getPlants().observe(this, this::showPlants);
        }
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so that no exposure can be reported while pausing.
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super.onResume so that notifyExposure sees the resumed state.
        resumed = true;
        notifyExposure();
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_plant_home;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Exposure can be reported from here or from onResume, whichever one completes the
        // resumed-and-visible pair.
        if (isVisibleToUser) {
            notifyExposure();
        }
    }

    private void showPlants(@Nullable DTOAiPlantList list) {
        // A null result or an empty list clears the adapter instead of leaving old cards on
        // screen.
        if (list == null || !CollectionUtil.isNotEmpty(list.getPlantList())) {
            adapter.setNewData(null);
            return;
        }
        adapter.setNewData(dedupePlants(list.getPlantList()));
    }

    private void notifyExposure() {
        if (resumed && getUserVisibleHint()) {
            HomePageHost host = getHomeHost();
            if (host != null) {
                host.onHomePageExposed();
            }
        }
    }

    public interface HomePageHost {

        void onHomePageExposed();

        void onHomePhotoClicked();

        void onHomePlantClicked(@NonNull DTOPlant plant);
    }
}
