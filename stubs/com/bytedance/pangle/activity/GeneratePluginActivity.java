// Stand-in for the Pangle plugin framework (com.bytedance.pangle) the CSJ SDK runs in, which no
// registry serves. Here the SDK's classes run in the host app itself, so there is no plugin
// context to wrap: objects pass through unchanged.
package com.bytedance.pangle.activity;

import android.app.Activity;

/** The base of the plugin's activities: a plain activity of the host here. */
public class GeneratePluginActivity extends Activity {
}
