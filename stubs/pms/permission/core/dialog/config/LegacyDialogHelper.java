// Stand-in for the in-house permission library (pms.permission), which no registry serves:
// the old dialog helper that AbstractPmsDialog still keeps a (deprecated, unused) field for.
package pms.permission.core.dialog.config;

public class LegacyDialogHelper {
}
