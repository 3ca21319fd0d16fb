// Stand-in for the host map app's request param marker: public fields are the request params.
package com.autonavi.sdk.http.app.builder;

public interface ParamEntity {
}
