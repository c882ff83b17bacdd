// Stand-in for the in-house privacy UI library (sdk.epermission), which no registry serves:
// the text part of a privacy dialog's look, as plain public fields read by PrivacyTextBuilder.
package sdk.epermission.privacy.ui.config;

public class PrivacyUiConfig {
    /** Text with one placeholder per agreement link; used only together with holderPlaceholder. */
    public String content;
    /** Link colour; 0 keeps the default. */
    public int color;
    public String holderPlaceholder;
    public String privacyPolicyLabel;
    public String userAgreementLabel;
    public String childProtectionLabel;
    public String privacySummaryLabel;
}
