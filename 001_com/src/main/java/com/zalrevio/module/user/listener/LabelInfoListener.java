package com.zalrevio.module.user.listener;

import com.zalrevio.module.user.bean.DTOLabelInfo;

/**
 * Told when the user's status label changes; users override what they wait for.
 */
public class LabelInfoListener {

    public void onLabelInfoChange(DTOLabelInfo labelInfo) {
    }
}
