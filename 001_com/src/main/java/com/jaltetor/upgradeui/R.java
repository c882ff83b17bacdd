package com.jaltetor.upgradeui;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int update2345_loading_progress = 2130772051;


        private anim() {
        }
    }

    public static final class color {
        private color() {
        }

        public static final int update2345_1a1a1a = 2131100425;
        public static final int update2345_222222 =2131100426;
        public static final int update2345_303030 = 2131100427;
        public static final int update2345_3097fd = 2131100428;
        public static final int update2345_30a9fd = 2131100429;
        public static final int update2345_333333 = 2131100430;
        public static final int update2345_53565A = 2131100431;
        public static final int update2345_663097fd = 2131100432;
        public static final int update2345_666666 = 2131100433;
        public static final int update2345_66ff5040 = 2131100434;
        public static final int update2345_777777 = 2131100435;
        public static final int update2345_9ca0a4 = 2131100436;
        public static final int update2345_c2c2c2 = 2131100451;
        public static final int update2345_dddede = 2131100452;
        public static final int update2345_e8e8e8 = 2131100454;
        public static final int update2345_f0f0f0 = 2131100455;
        public static final int update2345_f2f2f2 = 2131100456;
        public static final int update2345_ff5040 = 2131100457;
        public static final int update2345_ffffff = 2131100458;
        public static final int update2345_FFFF = 2131100447;
    }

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
        public static final int dimens_53dp =2131165433;
        public static final int dimens_5dp = 2131165434;
        public static final int dimens_73dp = 2131165435;
        public static final int dimens_7dp = 2131165436;
        public static final int dimens_8dp = 2131165437;
        public static final int dimens_9dp = 2131165438;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int dialog_upgrade_deal_download_btn_pressed_bg = 2131231631;
        public static final int dialog_upgrade_deal_download_btn_unpressed_bg = 2131231632;
        public static final int dialog_upgrade_download_btn_pressed_bg = 2131231633;
        public static final int dialog_upgrade_download_btn_pressed_bg_red = 2131231634;
        public static final int dialog_upgrade_download_btn_unpressed_bg = 2131231635;
        public static final int dialog_upgrade_download_btn_unpressed_bg_red = 2131231636;
        public static final int dislog_close = 2131231637;
        public static final int progressbar_sync_style = 2131233729;
        public static final int progressbar_sync_style_red_theme = 2131233730;
        public static final int toast_refresh = 2131234419;
        public static final int update2345_loading_dialog_bg_black = 2131234659;
        public static final int update_deal_download_selector = 2131234661;
        public static final int update_deal_downloading_selector = 2131234662;
        public static final int update_default_close = 2131234663;
        public static final int update_default_open = 2131234664;
        public static final int update_red_close = 2131234665;
        public static final int update_red_open = 2131234666;
        public static final int update_start_download_selector = 2131234669;
        public static final int update_start_download_selector_red = 2131234670;
        public static final int upgrade_image = 2131234671;
        public static final int upgrade_image_theme_red = 2131234672;
        public static final int upgrade_normal_dialog2_bg = 2131234673;
        public static final int upgrade_normal_dialog_bg = 2131234674;
    }

    public static final class id {
        private id() {
        }

        public static final int update2345_root_view = 2131301814;
        public static final int update2345_toast_tv = 2131301815;
        public static final int iv_head = 2131297847;
        public static final int pb_download_progress = 2131299562;
        public static final int tv_version_code = 2131301690;
        public static final int tv_update_log = 2131301683;
        public static final int tv_download_progress = 2131300917;
        public static final int update2345_msg_tv = 2131301813;
        public static final int update2345_load_progressBar = 2131301811;
        public static final int tv_download_finish = 2131300916;
        public static final int update2345_loading_text = 2131301812;
        public static final int update2345_btn_cancel = 2131301808;
        public static final int bt_confirm_update = 2131296694;
        public static final int update2345_confirm = 2131301809;
        public static final int iv_show_statue = 2131298085;
        public static final int ll_control_update_detail = 2131298454;
        public static final int bt_cancel_update = 2131296693;
        public static final int tv_find_version = 2131300965;
        public static final int tv_ignore_this_version = 2131301056;
        public static final int tv_update2345_confirm = 2131301681;
    }

    public static final class layout {
        private layout() {
        }

        public static final int update2345_aleart_toast =2131494046;
        public static final int update2345_dialog_forced_installation_tip = 2131494047;
        public static final int update2345_dialog_forced_installation_tip_red = 2131494048;
        public static final int update2345_dialog_not_wifi = 2131494049;
        public static final int update2345_dialog_not_wifi_theme_red = 2131494050;
        public static final int update2345_dialog_update_auto = 2131494052;
        public static final int update2345_dialog_update_theme_red = 2131494053;
        public static final int update2345_download_progress = 2131494054;
        public static final int update2345_downloading_progress = 2131494055;
        public static final int update2345_downloading_progress_red_theme = 2131494056;

    }

    public static final class string {
        private string() {}

        public static final int apk_downloading = 2131755442;
        public static final int app_name = 2131755452;
        public static final int common_cancel = 2131755488;
        public static final int ignore_this_version = 2131755856;
        public static final int new_install_version_publish = 2131756021;
        public static final int new_version_hint = 2131756022;
        public static final int new_version_publish = 2131756023;
        public static final int no_wifi_consume = 2131756064;
        public static final int single_login_error = 2131756376;
        public static final int update2345_btn_confrim = 2131756793;
        public static final int update2345_btn_download_background_confrim = 2131756794;
        public static final int update2345_check_net = 2131756795;
        public static final int update2345_checking_text = 2131756796;
        public static final int update2345_download_finish = 2131756797;
        public static final int update2345_download_text = 2131756798;
        public static final int update2345_downloading = 2131756799;
        public static final int update2345_ignore = 2131756800;
        public static final int update2345_not_wifi = 2131756805;
        public static final int update2345_retry = 2131756806;
        public static final int update_upgrade_now = 2131756810;
    }
}
