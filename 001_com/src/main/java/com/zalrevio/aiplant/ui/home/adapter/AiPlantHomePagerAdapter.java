/*
 * Supplies the ViewPager with its pages from a list of PageInfo entries. A home entry becomes an
 * AiPlantHomeFragment, and a plant entry becomes an AiPlantDetailFragment built from that entry's
 * plant id, diagnosis id, cover image and overlay flag. Replacing the list through setPages makes
 * the pager rebuild every page, because getItemPosition reports each existing fragment as no
 * longer present.
 */
package com.zalrevio.aiplant.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalrevio.aiplant.ui.detail.AiPlantDetailFragment;
import com.zalrevio.aiplant.ui.home.AiPlantHomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：植物分页适配器 - 管理首页与植物详情页的切换
 */
public class AiPlantHomePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * An immutable description of one page; use ofHome or ofPlant to create it, since the
     * constructor is private.
     */
    public static class PageInfo {
        private final boolean home;
        private final int plantId;
        private final int diagnosisId;
        @Nullable
        private final String initialCoverUrl;
        @Nullable
        private final String initialCoverLocalPath;
        private final boolean saveDiagnosingOverlay;

        private PageInfo(boolean home, int plantId, int diagnosisId, @Nullable String initialCoverUrl,
                         @Nullable String initialCoverLocalPath, boolean saveDiagnosingOverlay) {
            this.home = home;
            this.plantId = plantId;
            this.diagnosisId = diagnosisId;
            this.initialCoverUrl = initialCoverUrl;
            this.initialCoverLocalPath = initialCoverLocalPath;
            this.saveDiagnosingOverlay = saveDiagnosingOverlay;
        }

        @Nullable
        private String getInitialCoverLocalPath() {
            return initialCoverLocalPath;
        }

        public static PageInfo ofPlant(int plantId, int diagnosisId, @Nullable String initialCoverUrl,
                                       @Nullable String initialCoverLocalPath, boolean saveDiagnosingOverlay) {
            return new PageInfo(false, plantId, diagnosisId, initialCoverUrl, initialCoverLocalPath,
                    saveDiagnosingOverlay);
        }

        private int getDiagnosisId() {
            return diagnosisId;
        }

        @Nullable
        private String getInitialCoverUrl() {
            return initialCoverUrl;
        }

        private int getPlantId() {
            return plantId;
        }

        public static PageInfo ofHome() {
            // The ids and covers are zero or null for home, and getItem never reads them on that
            // path.
            return new PageInfo(true, 0, 0, null, null, false);
        }

        private boolean isSaveDiagnosingOverlay() {
            return saveDiagnosingOverlay;
        }

        private boolean isHome() {
            return home;
        }
    }

    @NonNull
    private final List<PageInfo> pages = new ArrayList<>();

    public AiPlantHomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Copies the entries into the adapter's own list, so changes the caller makes to its list
     * afterward have no effect until setPages is called again.
     */
    public void setPages(@NonNull List<PageInfo> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Creates a new fragment each time the pager asks for one; the fragment keeps no reference to
     * its PageInfo.
     */
    @Override
    public Fragment getItem(int position) {
        PageInfo pageInfo = pages.get(position);
        if (pageInfo.isHome()) {
            return AiPlantHomeFragment.newInstance();
        }
        return AiPlantDetailFragment.newInstanceForSettingSave(
                pageInfo.getPlantId(),
                pageInfo.getDiagnosisId(),
                pageInfo.getInitialCoverUrl(),
                pageInfo.getInitialCoverLocalPath(),
                pageInfo.isSaveDiagnosingOverlay()
        );
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes FragmentStatePagerAdapter drop every current fragment on
        // notifyDataSetChanged and call getItem again, so pages always match the latest list.
        return POSITION_NONE;
    }
}
