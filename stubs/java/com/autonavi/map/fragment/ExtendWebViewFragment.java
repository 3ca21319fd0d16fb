// Stand-in for the host map app's extended web page: shows the URL and the extras it was opened with.
package com.autonavi.map.fragment;

import com.autonavi.host.HostPage;

public class ExtendWebViewFragment extends HostPage {
}
