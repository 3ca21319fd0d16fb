// Stand-in for the host map app's AOS URL builder: host from ConfigerHelper, params from the public fields, the signed-in user, a keyless sign.
package com.autonavi.sdk.http.app.builder;

import com.autonavi.common.CC;
import com.autonavi.common.URLBuilder;
import com.autonavi.minimap.net.Sign;
import com.autonavi.sdk.http.app.ConfigerHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class AosURLBuilder implements URLBuilder {
    private String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    @Override
    public void build(ParamEntity entity) {
        Path path = entity.getClass().getAnnotation(Path.class);
        mUrl = ConfigerHelper.getInstance().getKeyValue(path.host()) + path.url().replaceAll("^/+|\\?$", "");
        StringBuilder signed = new StringBuilder();
        try {
            for (Field field : entity.getClass().getFields()) {
                Object value = Modifier.isStatic(field.getModifiers()) ? null : field.get(entity);
                if (value != null) {
                    mParams.put(field.getName(), String.valueOf(value));
                }
            }
            if (CC.getAccount().isLogin()) {
                mParams.put("uid", CC.getAccount().getUid());
            }
            for (String key : path.sign()) {
                signed.append(mParams.get(key));
            }
            mParams.put("sign", Sign.getSign(signed.toString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }
}
