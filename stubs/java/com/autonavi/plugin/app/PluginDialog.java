// Stand-in for the host map app's plug-in dialog: a Dialog on the given activity and theme.
package com.autonavi.plugin.app;

import android.app.Activity;
import android.app.Dialog;

public class PluginDialog extends Dialog {
    public PluginDialog(Activity activity, int theme) {
        super(activity, theme);
    }
}
