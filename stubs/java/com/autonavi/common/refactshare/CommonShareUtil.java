// Stand-in for the host map app's share: opens the host's share page with what is shared.
package com.autonavi.common.refactshare;

import android.content.Context;

import com.autonavi.common.CC;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;

public class CommonShareUtil {
    public static void sharePayForContent(Context context, ShareType shareType, String url, String money, String picturePath) {
        NodeFragmentBundle bundle = new NodeFragmentBundle("plugin.minimap.Share", "com.autonavi.minimap");
        bundle.putString("entries", shareType.toString());
        bundle.putString("url", url);
        bundle.putString("money", money);
        bundle.putString("picture", picturePath);
        CC.startFragment(bundle);
    }
}
