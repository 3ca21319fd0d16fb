// Stand-in for the host map app's page launch modes: a single-task page is reused when opened again.
package com.autonavi.map.fragmentcontainer;

public interface LaunchMode {
    interface launchModeSingleTask {
    }
}
