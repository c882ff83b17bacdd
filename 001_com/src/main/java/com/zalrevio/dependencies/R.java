package com.zalrevio.dependencies;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int click_remove_id = 2130968765;
        public static final int collapsed_height = 2130968779;
        public static final int drag_enabled = 2130968893;
        public static final int drag_handle_id = 2130968894;
        public static final int drag_scroll_start = 2130968895;
        public static final int drag_start_mode = 2130968896;
        public static final int drop_animation_duration = 2130968901;
        public static final int fling_handle_id = 2130968966;
        public static final int float_alpha = 2130968967;
        public static final int float_background_color = 2130968968;
        public static final int ios = 2130969194;
        public static final int leftSwipe = 2130969330;
        public static final int list_vertical_inset = 2130969353;
        public static final int max_drag_scroll_speed = 2130969399;
        public static final int remove_animation_duration = 2130969615;
        public static final int remove_enabled = 2130969616;
        public static final int remove_mode = 2130969617;
        public static final int slide_shuffle_speed = 2130969673;
        public static final int sort_enabled = 2130969677;
        public static final int swipeEnable = 2130969768;
        public static final int track_drag_sort = 2130969915;
        public static final int use_default_controller = 2130970066;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] DragSortListView;
        public static final int DragSortListView_click_remove_id = 0;
        public static final int DragSortListView_collapsed_height = 1;
        public static final int DragSortListView_drag_enabled = 2;
        public static final int DragSortListView_drag_handle_id = 3;
        public static final int DragSortListView_drag_scroll_start = 4;
        public static final int DragSortListView_drag_start_mode = 5;
        public static final int DragSortListView_drop_animation_duration = 6;
        public static final int DragSortListView_fling_handle_id = 7;
        public static final int DragSortListView_float_alpha = 8;
        public static final int DragSortListView_float_background_color = 9;
        public static final int DragSortListView_max_drag_scroll_speed = 10;
        public static final int DragSortListView_remove_animation_duration = 11;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 13;
        public static final int DragSortListView_slide_shuffle_speed = 14;
        public static final int DragSortListView_sort_enabled = 15;
        public static final int DragSortListView_track_drag_sort = 16;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] SwipeMenuLayout;
        public static final int SwipeMenuLayout_ios = 0;
        public static final int SwipeMenuLayout_leftSwipe = 1;
        public static final int SwipeMenuLayout_swipeEnable = 2;
        public static final int[] VerticalInsetListView;
        public static final int VerticalInsetListView_list_vertical_inset = 0;

        static {
            int[] dragSortListViewAttrs = {R.attr.click_remove_id, R.attr.collapsed_height, R.attr.drag_enabled, R.attr.drag_handle_id, R.attr.drag_scroll_start, R.attr.drag_start_mode, R.attr.drop_animation_duration, R.attr.fling_handle_id, R.attr.float_alpha, R.attr.float_background_color, R.attr.max_drag_scroll_speed, R.attr.remove_animation_duration, R.attr.remove_enabled, R.attr.remove_mode, R.attr.slide_shuffle_speed, R.attr.sort_enabled, R.attr.track_drag_sort, R.attr.use_default_controller};
            DragSortListView = dragSortListViewAttrs;
            int[] swipeMenuLayoutAttrs = {R.attr.ios, R.attr.leftSwipe, R.attr.swipeEnable};
            SwipeMenuLayout = swipeMenuLayoutAttrs;
            int[] verticalInsetListViewAttrs = {R.attr.list_vertical_inset};
            VerticalInsetListView = verticalInsetListViewAttrs;
        }

        private styleable() {
        }
    }

    public static final class id {
        public static final int clickRemove = 2131296811;
        public static final int flingRemove = 2131297273;
        public static final int onDown = 2131299056;
        public static final int onLongPress = 2131299057;
        public static final int onMove = 2131299058;

        private id() {
        }
    }
}
