// Stand-in for the host map app's page annotations: the layout a page injects and the views whose clicks call a method.
package com.autonavi.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {
    int[] value();

    String name() default "";

    String btnId() default "";

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface PageInject {
        int value();

        String name() default "";

        String pageId() default "";
    }
}
