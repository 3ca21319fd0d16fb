// Stand-in for the host map app's dynamic-UI page manager: requests a page's JSON from the server, then shows it in the manager's page class.
package com.autonavi.minimap.aui;

import com.autonavi.aui.datas.JsonData;
import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.host.HostActivity;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.map.widget.ProgressDlg;
import com.autonavi.sdk.http.app.builder.ParamEntity;

import org.json.JSONObject;

public abstract class AuiFragmentManager {
    /** Style and request versions of the page template the stand-in draws. */
    private static final String VERSION = "1";

    public abstract String getModuleName();

    public abstract ParamEntity getRequestParams(String styleVersion, String requestVersion, NodeFragmentBundle bundle);

    public abstract String getProcessDialogMsg();

    public abstract String getErrorDescription();

    public abstract Class<? extends AbstractAuiFragment> getAuiFragment();

    public abstract void reloadFragment();

    /** Opens the page once its JSON has come (code 1); otherwise shows the error description. */
    public void openFragment(final NodeFragmentBundle bundle) {
        final ProgressDlg dialog = new ProgressDlg(CC.getTopActivity(), getProcessDialogMsg());
        dialog.show();
        CC.get(new Callback<JSONObject>() {
            @Override
            public void callback(JSONObject json) {
                dialog.dismiss();
                if (json.optInt("code") != 1) {
                    ToastHelper.showToast(getErrorDescription());
                    return;
                }
                AbstractAuiFragment page = (AbstractAuiFragment) HostActivity.open(getAuiFragment(), bundle);
                page.reloadData(new JsonData(json));
            }

            @Override
            public void error(Throwable ex, boolean callbackError) {
                dialog.dismiss();
                ToastHelper.showToast(getErrorDescription());
            }
        }, getRequestParams(VERSION, VERSION, bundle));
    }
}
