// Stand-in for the host map app's web templates: a page's URL in the local template folder.
package com.autonavi.minimap.util;

import android.content.Context;

import java.io.File;

public class WebTemplateUpdateHelper {
    private final File mTemplateDir;

    public WebTemplateUpdateHelper(Context context) {
        mTemplateDir = new File(context.getFilesDir(), "webtemplate");
    }

    public String getUrl(String path) {
        return "file://" + mTemplateDir.getAbsolutePath() + path;
    }
}
