/*
 * Shows a life-index category as a vertical stack of rows. Each bind clears the old rows, then
 * adds one item view per item, passing each row the category name, home flag, area and date. Null
 * data or an empty item list leaves the view with no rows.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ViewUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.weather.lifeindex.dto.NewLifeIndexData;
import com.zalrevio.module.weather.lifeindex.dto.NewLifeIndexItem;

import java.util.List;

public class NewLifeIndexCategoryView extends LinearLayout {

    public NewLifeIndexCategoryView(Context context) {
        super(context);
        initView();
    }

    public NewLifeIndexCategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Rows are added later in list order, so vertical orientation stacks them top to bottom.
        setOrientation(LinearLayout.VERTICAL);
    }

    public void bindData(NewLifeIndexData data, boolean isFromHome, DBMenuArea menuArea,
            String date) {
        // Clearing runs before the null check, so rebinding replaces rows rather than appending,
        // and a bind with no items still empties the view.
        ViewUtil.removeAllChildViews(this);

        if (data == null || !CollectionUtil.isNotEmpty(data.getItems())) {
            return;
        }

        List<NewLifeIndexItem> items = data.getItems();
        for (NewLifeIndexItem item : items) {
            // A new row is built for every item on each bind, and no earlier row is reused.
            NewLifeIndexItemView itemView = new NewLifeIndexItemView(getContext(), isFromHome);
            itemView.bindData(data.getName(), item, isFromHome, menuArea, date);
            addView(itemView);
        }
    }
}
