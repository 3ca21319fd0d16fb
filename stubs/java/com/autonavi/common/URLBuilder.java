// Stand-in for the host map app's request builder: turns a param object into a URL and its params.
package com.autonavi.common;

import com.autonavi.sdk.http.app.builder.ParamEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

import org.json.JSONObject;

public interface URLBuilder {
    void build(ParamEntity entity);

    String getUrl();

    Map<String, String> getParams();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface Path {
        String host() default "";

        String url();

        String[] sign() default {};

        Class<? extends URLBuilder> builder();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface ResultProperty {
        Class<? extends ResultParser> parser();

        /** The key of the answer's object the parser reads; the whole answer when empty. */
        String value() default "";
    }

    interface ResultParser<T> {
        T parse(JSONObject json);
    }
}
