// Stand-in for the in-house permission library's dialog config (pms.permission), which no
// registry serves: the look of the plain privacy dialog, as plain public fields (0 / null = default).
package pms.permission.core.dialog.config;

import com.galdetix.permissionsdk.bean.FunctionInfo;
import com.galdetix.permissionsdk.bean.PermissionInfo;

import java.util.List;

public class PrivacyUiConfig extends pms.sdk.core.config.ui.PrivacyUiConfig {
    public String title;
    /** Extra text under the privacy text; hidden when empty. */
    public String supplementText;
    public List<PermissionInfo> permissionInfos;
    public List<FunctionInfo> functionInfos;
}
