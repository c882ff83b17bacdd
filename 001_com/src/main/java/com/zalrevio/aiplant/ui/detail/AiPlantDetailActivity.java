package com.zalrevio.aiplant.ui.detail;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseActivity;

/**
 * A page that shows plant details under its own title bar. As the shown detail scrolls its plant
 * name under the bar, the detail hands the name over to the bar's title (progress 0 keeps it on
 * the page, 1 has it fully in the bar).
 */
public abstract class AiPlantDetailActivity<VB extends ViewBinding> extends BaseActivity<VB> {

    /**
     * The bottom of the title bar measured from the top of the detail pages, in px (0 or less when
     * the pages start below the bar).
     */
    public abstract int getTitleBarBottom();

    public abstract void updateTitle(@Nullable String plantName, float progress);
}
