// Stand-in for the host map app's task priorities.
package com.autonavi.sdk.task;

public enum Priority {
    BG_TOP
}
