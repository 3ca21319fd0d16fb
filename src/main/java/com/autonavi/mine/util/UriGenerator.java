/*
 * Builds a full GET URL from a ParamEntity. The factory supplies a base URL and parameter map, the
 * map becomes RequestParams inside a URIRequest, and BaseParamsProvider builds the final URL from
 * them.
 */
package com.autonavi.mine.util;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.HttpMethod;
import com.autonavi.sdk.http.MapParamsConverter;
import com.autonavi.sdk.http.RequestParams;
import com.autonavi.sdk.http.URIRequest;
import com.autonavi.sdk.http.app.builder.ParamEntity;
import com.autonavi.sdk.http.app.builder.URLBuilderFactory;
import com.autonavi.sdk.http.params.BaseParamsProvider;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

/**
 * The ProGuard annotations keep the class and its members from being renamed or removed when the
 * code is shrunk.
 */
@Keep
@KeepClassMembers
public class UriGenerator {
	
	public static String generate(ParamEntity paramEntity){
		URLBuilder urlBuilder = URLBuilderFactory.build(paramEntity, false);
		RequestParams params = MapParamsConverter.map2Params(null,urlBuilder.getParams(), true);
		try {
			URIRequest request = new URIRequest(urlBuilder.getUrl(), HttpMethod.GET, params,
					null, null);
			BaseParamsProvider pro = new BaseParamsProvider();
			URL uri = pro.buildURL(urlBuilder.getUrl(), request);
			return uri.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException or URISyntaxException, so callers must handle null.
		return null;
	}
}
