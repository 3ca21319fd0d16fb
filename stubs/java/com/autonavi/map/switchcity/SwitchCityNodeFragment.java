// Stand-in for the host map app's city switch page: the plain host page showing what it was opened with.
package com.autonavi.map.switchcity;

import com.autonavi.host.HostPage;

public class SwitchCityNodeFragment extends HostPage {
}
