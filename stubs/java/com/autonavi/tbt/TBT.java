// Stand-in for the host map app's turn-by-turn engine: its parameters kept in memory.
package com.autonavi.tbt;

import java.util.HashMap;
import java.util.Map;

public class TBT {
    public final Map<String, String> mParams = new HashMap<String, String>();

    public void setParam(String key, String value) {
        mParams.put(key, value);
    }
}
