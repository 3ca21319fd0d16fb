// Stand-in for the host map app's own pages (other plug-ins, web pages, schemes): shows the action or URL and the extras.
package com.autonavi.host;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.common.model.POIFactory;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.minimap.search.model.SelectPoiFromMapBean;

public class HostPage extends NodeFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setBackgroundColor(Color.WHITE);
        text.setText(String.valueOf(getNodeFragmentArguments()));
        final Object select = getNodeFragmentArguments() == null ? null : getNodeFragmentArguments().get("SelectPoiFromMapBean");
        if (select instanceof SelectPoiFromMapBean) {
            // The select-point page: a tap on the map picks the point it shows (the one it was opened on).
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NodeFragmentBundle result = new NodeFragmentBundle();
                    result.putObject("SelectFixPoiFromMapFragment.MapClickResult", POIFactory.createPOI("", ((SelectPoiFromMapBean) select).getOldPOI().getPoint()));
                    setResult(ResultType.OK, result);
                    finishFragment();
                }
            });
        }
        return text;
    }
}
