package com.zalrevio.midware.config;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;

/**
 * Guide shown for a member function (funcCode is a MemberFuncConstant flag): the layer asking the
 * user to activate a membership, with its main button and an optional second button.
 */
public class DTOMemberFuncConfig extends DTOBaseModel {

    private String funcCode;
    private ActivateVipLayer activateVipLayer;

    /**
     * The guide used when the server sent none for the flag.
     */
    public static DTOMemberFuncConfig getDefaultConfig(String funcFlag) {
        DTOMemberFuncConfig config = new DTOMemberFuncConfig();
        config.funcCode = funcFlag;
        ActivateVipLayer layer = new ActivateVipLayer();
        layer.content = "该功能为会员专属功能，开通会员即可使用";
        layer.btnTxt = "开通会员";
        config.activateVipLayer = layer;
        return config;
    }

    public String getFuncCode() {
        return funcCode;
    }

    public ActivateVipLayer getActivateVipLayer() {
        return activateVipLayer;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(funcCode) && DTOBaseModel.isValidate(activateVipLayer);
    }

    public static class ActivateVipLayer extends DTOBaseModel {
        private String content;
        private String btnTxt;
        private String btn2Txt;
        private DTOClickConfig btn2Action;

        public String getContent() {
            return content;
        }

        public String getBtnTxt() {
            return btnTxt;
        }

        public String getBtn2Txt() {
            return btn2Txt;
        }

        public DTOClickConfig getBtn2Action() {
            return btn2Action;
        }

        /**
         * The second button shows only with both its text and its action.
         */
        public boolean isBtn2Valid() {
            return !TextUtils.isEmpty(btn2Txt) && btn2Action != null;
        }

        @Override
        public boolean isAvailable() {
            return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(btnTxt);
        }
    }
}
