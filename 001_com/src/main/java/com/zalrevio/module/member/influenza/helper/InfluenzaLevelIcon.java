package com.zalrevio.module.member.influenza.helper;

import com.zalrevio.R;

/**
 * Icons of the flu levels: 1 low .. 4 very high; other values show the low icon.
 */
public class InfluenzaLevelIcon {

    public static int getIconRes(int level) {
        switch (level) {
            case 2:
                return R.drawable.ic_influenza_level_2;
            case 3:
                return R.drawable.ic_influenza_level_3;
            case 4:
                return R.drawable.ic_influenza_level_4;
            default:
                return R.drawable.ic_influenza_level_1;
        }
    }
}
