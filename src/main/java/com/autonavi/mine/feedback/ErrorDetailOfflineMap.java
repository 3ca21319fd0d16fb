/*
 * A checkbox-based error report for offline map problems that also demands contact details. The
 * parent builds the choices from the given labels and the items passed here. Once this view is
 * attached, onChildViewAdded shows the contact marker and finds the contact field in the root
 * view. isCommitable then adds a non-empty contact to the parent's rule.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.autonavi.common.utils.ResUtil;
import com.autonavi.mine.R;

public class ErrorDetailOfflineMap extends ErrorReportOneKey {

    public ErrorDetailOfflineMap(Context context, String[] labels) {
        super(context, labels, new CheckItemBean[] {
                new CheckItemBean(null, ResUtil.getString(context,R.string.error_city_download), false, true, false),
                new CheckItemBean(null, ResUtil.getString(context,R.string.error_city_use), false, true, false),    
                new CheckItemBean(null, ResUtil.getString(context,R.string.error_city_use), false, true, false),    
                new CheckItemBean(null, ResUtil.getString(context,R.string.error_access_exception), false, true, false),
                new CheckItemBean(null, ResUtil.getString(context,R.string.error_update_exception), false, true, false),
                new CheckItemBean(null,ResUtil.getString(context, R.string.describe_problem), false, true, false),
        });
    }

    protected EditText etContact;

    @Override
    public void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(parent, child);
        ImageView v_hint_layout = ((ImageView) parent.getRootView().findViewById(R.id.tv_must_contact));
        if (v_hint_layout != null)
            v_hint_layout.setVisibility(VISIBLE);
        // Looked up in the root view rather than in this view, so it is found only once the view
        // sits in its window.
        etContact = (EditText) parent.getRootView().findViewById(R.id.contact);
    }

    @Override
    public boolean isCommitable() {
        // Until onChildViewAdded has run, etContact is null and the report cannot be submitted.
        return super.isCommitable() && etContact != null && !TextUtils.isEmpty(etContact.getText());
    }

}
