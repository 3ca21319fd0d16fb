// Stand-in for the host map app's SNS callback: an answer whose code is not 1 arrives as a ServerException with the server's code and message.
package com.autonavi.minimap.net.manager.callback;

import com.autonavi.sdk.http.app.BaseCallback;

public abstract class SNSBaseCallback<T> extends BaseCallback<T> {
}
