/*
 * Maps resource names for the upgrade UI to int ids, grouped by resource kind into nested classes
 * such as color, layout and string, so code refers to them as R.layout.name. Each nested class,
 * like R itself, has only a private constructor and static final constants, so none is ever
 * instantiated. Because the fields are compile-time constants, Java copies their values into any
 * class that reads them, and a changed value only takes effect once those classes are rebuilt.
 */
package com.jaltetor.upgradeui;

public final class R {
    /**
     * Private so the holder cannot be instantiated; it exists only as a namespace for the nested
     * classes.
     */
    private R() {
    }

    /**
     * Holds one animation id. Like every member of the nested classes here it is a constant int,
     * so it can also serve as a switch case label.
     */
    public static final class anim {

        private anim() {
        }

        public static final int update2345_loading_progress = 2130772050;
    }

    /**
     * Every color id here shares the update2345_ prefix, and the values run from 2131100378 to
     * 2131100411 but are not all consecutive: update2345_9ca0a4 is 2131100389 and the next,
     * update2345_FFFF, is 2131100400.
     */
    public static final class color {

        private color() {
        }

        public static final int update2345_1a1a1a = 2131100378;
        public static final int update2345_222222 = 2131100379;
        public static final int update2345_303030 = 2131100380;
        public static final int update2345_3097fd = 2131100381;
        public static final int update2345_30a9fd = 2131100382;
        public static final int update2345_333333 = 2131100383;
        public static final int update2345_53565A = 2131100384;
        public static final int update2345_663097fd = 2131100385;
        public static final int update2345_666666 = 2131100386;
        public static final int update2345_66ff5040 = 2131100387;
        public static final int update2345_777777 = 2131100388;
        public static final int update2345_9ca0a4 = 2131100389;
        public static final int update2345_FFFF = 2131100400;
        public static final int update2345_c2c2c2 = 2131100404;
        public static final int update2345_dddede = 2131100405;
        public static final int update2345_e8e8e8 = 2131100407;
        public static final int update2345_f0f0f0 = 2131100408;
        public static final int update2345_f2f2f2 = 2131100409;
        public static final int update2345_ff5040 = 2131100410;
        public static final int update2345_ffffff = 2131100411;
    }

    /**
     * Dimension ids. This class stores only an int id per name, never a size, so dimens_12dp is
     * 2131165415 whatever it resolves to.
     */
    public static final class dimen {

        private dimen() {
        }

        public static final int activity_title_bar_height = 2131165259;
        public static final int border = 2131165314;
        public static final int dimens_0dp = 2131165414;
        public static final int dimens_12dp = 2131165415;
        public static final int dimens_13dp = 2131165416;
        public static final int dimens_14dp = 2131165417;
        public static final int dimens_15dp = 2131165418;
        public static final int dimens_16dp = 2131165419;
        public static final int dimens_17dp = 2131165420;
        public static final int dimens_18dp = 2131165421;
        public static final int dimens_19dp = 2131165422;
        public static final int dimens_24dp = 2131165423;
        public static final int dimens_26dp = 2131165424;
        public static final int dimens_28dp = 2131165425;
        public static final int dimens_300dp = 2131165426;
        public static final int dimens_30dp = 2131165427;
        public static final int dimens_35dp = 2131165428;
        public static final int dimens_3dp = 2131165429;
        public static final int dimens_40dp = 2131165430;
        public static final int dimens_45dp = 2131165431;
        public static final int dimens_50dp = 2131165432;
        public static final int dimens_53dp = 2131165433;
        public static final int dimens_5dp = 2131165434;
        public static final int dimens_73dp = 2131165435;
        public static final int dimens_7dp = 2131165436;
        public static final int dimens_8dp = 2131165437;
        public static final int dimens_9dp = 2131165438;
    }

    /**
     * Drawable ids, several named in pressed/unpressed pairs and with _red counterparts; nothing
     * here links a pair beyond its names.
     */
    public static final class drawable {

        private drawable() {
        }

        public static final int dialog_upgrade_deal_download_btn_pressed_bg = 2131231557;
        public static final int dialog_upgrade_deal_download_btn_unpressed_bg = 2131231558;
        public static final int dialog_upgrade_download_btn_pressed_bg = 2131231559;
        public static final int dialog_upgrade_download_btn_pressed_bg_red = 2131231560;
        public static final int dialog_upgrade_download_btn_unpressed_bg = 2131231561;
        public static final int dialog_upgrade_download_btn_unpressed_bg_red = 2131231562;
        public static final int dislog_close = 2131231563;
        public static final int progressbar_sync_style = 2131233445;
        public static final int progressbar_sync_style_red_theme = 2131233446;
        public static final int toast_refresh = 2131234061;
        public static final int update2345_loading_dialog_bg_black = 2131234211;
        public static final int update_deal_download_selector = 2131234213;
        public static final int update_deal_downloading_selector = 2131234214;
        public static final int update_start_download_selector = 2131234221;
        public static final int update_start_download_selector_red = 2131234222;
        public static final int upgrade_normal_dialog2_bg = 2131234225;
        public static final int upgrade_normal_dialog_bg = 2131234226;

        /**
         * These later groups are declared out of numeric order. For example, update_default_close
         * is 2131234215, which falls between update_deal_downloading_selector at 2131234214 and
         * update_start_download_selector at 2131234221. Declaration order has no effect, as each
         * field is reached by name.
         */
        public static final int update_default_close = 2131234215;
        public static final int update_default_open = 2131234216;

        public static final int update_red_close = 2131234217;
        public static final int update_red_open = 2131234218;

        /**
         * upgrade_image and upgrade_image_theme_red take 2131234223 and 2131234224, just below
         * upgrade_normal_dialog2_bg at 2131234225, so the drawable ids stay distinct even across
         * the blank-line groups.
         */
        public static final int upgrade_image = 2131234223;
        public static final int upgrade_image_theme_red = 2131234224;
    }

    /**
     * View ids, the kind passed to findViewById. The value ranges of the nested classes in this
     * file do not overlap, so an id from this class never equals a color, layout or string id
     * here.
     */
    public static final class id {

        private id() {
        }

        public static final int bt_cancel_update = 2131296689;
        public static final int bt_confirm_update = 2131296690;
        public static final int iv_head = 2131297712;
        public static final int iv_show_statue = 2131297881;
        public static final int ll_control_update_detail = 2131298185;
        public static final int pb_download_progress = 2131299081;
        public static final int tv_download_finish = 2131300321;
        public static final int tv_download_progress = 2131300322;
        public static final int tv_find_version = 2131300358;
        public static final int tv_ignore_this_version = 2131300414;
        public static final int tv_update2345_confirm = 2131300825;
        public static final int tv_update_log = 2131300827;
        public static final int tv_version_code = 2131300834;
        public static final int update2345_btn_cancel = 2131300943;
        public static final int update2345_confirm = 2131300944;
        public static final int update2345_load_progressBar = 2131300946;
        public static final int update2345_loading_text = 2131300947;
        public static final int update2345_msg_tv = 2131300948;
        public static final int update2345_root_view = 2131300949;
        public static final int update2345_toast_tv = 2131300950;
    }

    /**
     * Layout ids, the kind given to setContentView or a LayoutInflater. Several come as a plain
     * and a _red or _theme_red variant, and choosing between them is left to the calling code.
     */
    public static final class layout {

        private layout() {
        }

        public static final int update2345_aleart_toast = 2131493953;
        public static final int update2345_dialog_forced_installation_tip = 2131493954;
        public static final int update2345_dialog_forced_installation_tip_red = 2131493955;
        public static final int update2345_dialog_not_wifi = 2131493956;
        public static final int update2345_dialog_not_wifi_theme_red = 2131493957;
        public static final int update2345_dialog_update_auto = 2131493959;
        public static final int update2345_dialog_update_theme_red = 2131493960;
        public static final int update2345_download_progress = 2131493961;
        public static final int update2345_downloading_progress = 2131493962;
        public static final int update2345_downloading_progress_red_theme = 2131493963;
    }

    /**
     * String ids, resolved with getString or setText. Some names lack the update2345 prefix, such
     * as app_name and common_cancel, and single_login_error sits here beside the upgrade texts.
     */
    public static final class string {

        private string() {
        }

        public static final int apk_downloading = 2131755410;
        public static final int app_name = 2131755420;
        public static final int common_cancel = 2131755456;
        public static final int ignore_this_version = 2131755820;
        public static final int new_install_version_publish = 2131755982;
        public static final int new_version_hint = 2131755983;
        public static final int new_version_publish = 2131755984;
        public static final int no_wifi_consume = 2131756025;
        public static final int single_login_error = 2131756335;
        /**
         * Callers reach each id only through its field name, so renaming a constant such as
         * update2345_btn_confrim means changing every reference to it.
         */
        public static final int update2345_btn_confrim = 2131756633;
        public static final int update2345_btn_download_background_confrim = 2131756634;
        public static final int update2345_check_net = 2131756635;
        public static final int update2345_checking_text = 2131756636;
        public static final int update2345_download_finish = 2131756637;
        public static final int update2345_download_text = 2131756638;
        public static final int update2345_downloading = 2131756639;
        public static final int update2345_ignore = 2131756640;
        public static final int update2345_not_wifi = 2131756645;
        public static final int update2345_retry = 2131756646;
        /**
         * update_upgrade_now, at 2131756650, is the largest value in the file.
         */
        public static final int update_upgrade_now = 2131756650;
    }
}
