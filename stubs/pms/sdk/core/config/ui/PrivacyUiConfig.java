// Stand-in for the in-house permission SDK config (pms.sdk), which no registry serves: the
// look of the tab-style and warning privacy dialogs, as plain public fields (0 / null = default).
package pms.sdk.core.config.ui;

import com.galdetix.permissionsdk.bean.FunctionInfo;

import java.util.List;

public class PrivacyUiConfig extends sdk.epermission.privacy.ui.config.PrivacyUiConfig {
    public String titleText;
    public String positiveText;
    public int positiveTextColor;
    public int positiveBackgroundRes;
    public int positiveBackgroundColor;
    public int positiveCornerRadius;
    public boolean showNegativeButton;
    public String negativeText;
    public int negativeTextColor;
    public int negativeBackgroundRes;
    public int negativeBackgroundColor;
    public int negativeCornerRadius;
    /** Colour of the selected tab, its indicator and the function rows' frame. */
    public int themeColor;
    /** Switchable functions shown on the third tab. */
    public List<FunctionInfo> functionItems;
    public String privacyPolicyUrl;
    public String userAgreementUrl;
}
