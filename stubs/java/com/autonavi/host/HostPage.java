// Stand-in for the host map app's own pages (other plug-ins, web pages, schemes): shows the action or URL and the extras.
package com.autonavi.host;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.map.fragmentcontainer.NodeFragment;

public class HostPage extends NodeFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setBackgroundColor(Color.WHITE);
        text.setText(String.valueOf(getNodeFragmentArguments()));
        return text;
    }
}
