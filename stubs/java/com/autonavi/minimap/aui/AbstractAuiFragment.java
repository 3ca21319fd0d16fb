// Stand-in for the host map app's dynamic-UI page: a page drawn from the JSON the server sends.
package com.autonavi.minimap.aui;

import com.autonavi.aui.datas.JsonData;
import com.autonavi.map.fragmentcontainer.NodeFragment;

public abstract class AbstractAuiFragment extends NodeFragment {
    public abstract void reloadData(JsonData data);
}
