// Stand-in for the host map app's push agent: there is no push service here, switching is only logged.
package com.autonavi.common.impl;

import android.util.Log;

public class PushAgent {
    public void enable() {
        Log.d("PushAgent", "push enabled");
    }

    public void disable() {
        Log.d("PushAgent", "push disabled");
    }
}
