// Stand-in for the host map app's error-report answer parser: result code, success flag and the answer object.
package com.autonavi.server;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AosSnsErrorReportParser implements Serializable {
    protected JSONObject mDataObject = new JSONObject();
    protected boolean mResult;
    protected int mResultCode;

    /** Code 1 is success; an unreadable answer counts as code 0. */
    public void parse(byte[] response) {
        try {
            mDataObject = new JSONObject(new String(response, "UTF-8"));
        } catch (JSONException e) {
            mDataObject = new JSONObject();
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        mResultCode = mDataObject.optInt("code");
        mResult = mResultCode == 1;
    }
}
