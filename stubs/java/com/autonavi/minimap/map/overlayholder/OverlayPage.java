// Stand-in for the host map app's overlay page declarations: which host overlays a map page shows and how.
package com.autonavi.minimap.map.overlayholder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface OverlayPage {

    enum UvOverlay {
        SaveOverlay
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface OverlayPageProperty {
        OvProperty[] overlays();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface OvProperty {
        UvOverlay overlay();

        boolean visible();

        boolean clickable();

        boolean moveToFocus();
    }
}
