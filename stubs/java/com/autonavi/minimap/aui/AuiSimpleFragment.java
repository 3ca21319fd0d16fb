// Stand-in for the host map app's simple dynamic-UI page: shows the server's text items and a button per action, which sends the action's plug-in message.
package com.autonavi.minimap.aui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.autonavi.aui.datas.JsonData;
import com.autonavi.plugin.PluginManager;
import com.autonavi.plugin.PluginMsg;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuiSimpleFragment extends AbstractAuiFragment {
    private JsonData mData;
    private LinearLayout mContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mContent);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
    }

    @Override
    public void reloadData(JsonData data) {
        mData = data;
        if (mContent != null) {
            show();
        }
    }

    private void show() {
        mContent.removeAllViews();
        Button back = new Button(getContext());
        back.setText("<");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        mContent.addView(back);
        JSONArray items = mData == null ? null : mData.json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            TextView text = new TextView(getContext());
            text.setText(items.optString(i));
            mContent.addView(text);
        }
        JSONArray actions = mData == null ? null : mData.json.optJSONArray("actions");
        for (int i = 0; actions != null && i < actions.length(); i++) {
            final JSONObject action = actions.optJSONObject(i);
            Button button = new Button(getContext());
            button.setText(action.optString("text"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginMsg msg = new PluginMsg(action.optString("plugin"), action.optString("msg"));
                    JSONObject data = action.optJSONObject("data");
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        msg.put(key, data.opt(key));
                    }
                    PluginManager.sendMsg(msg, null);
                }
            });
            mContent.addView(button);
        }
    }

    @Override
    public ON_BACK_TYPE onBackPressed() {
        onBack();
        return ON_BACK_TYPE.TYPE_IGNORE;
    }

    protected void onBack() {
        finishFragment();
    }
}
