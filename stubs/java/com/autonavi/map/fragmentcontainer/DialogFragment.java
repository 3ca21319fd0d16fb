// Stand-in for the host map app's dialog page: a page shown over the page below it.
package com.autonavi.map.fragmentcontainer;

public class DialogFragment extends NodeFragment {
}
