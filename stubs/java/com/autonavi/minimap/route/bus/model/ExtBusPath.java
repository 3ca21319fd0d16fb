// Stand-in for the host map app's composite bus plan: the plans it joins.
package com.autonavi.minimap.route.bus.model;

import com.autonavi.minimap.route.bus.inter.IBusPathInterface;

import java.io.Serializable;
import java.util.ArrayList;

public class ExtBusPath implements IBusPathInterface, Serializable {
    private final ArrayList<IBusPathInterface> mBusPathList = new ArrayList<IBusPathInterface>();

    public ArrayList<IBusPathInterface> getBusPathList() {
        return mBusPathList;
    }
}
