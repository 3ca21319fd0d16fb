/*
 * Checks through reflection that R's constants equal the ids the packaged resources resolve to,
 * and that one hard-coded animation id loads. A mismatch fails with the type and name in the
 * message. The checked count keeps the test from passing when nothing resolved at all.
 */
package com.autonavi.mine;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** Every resource the APK defines under an R name resolves to the id that R.java gives it. */
    @Test
    public void definedResourcesHaveTheIdsOfR() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                // Only static int fields are compared; styleable is skipped because its ints are
                // indexes into attribute arrays, not resource ids.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class || type == R.styleable.class) {
                    continue;
                }
                int defined = res.getIdentifier(f.getName(), type.getSimpleName(), "com.autonavi.mine");
                // getIdentifier returns 0 for names it cannot find; these are skipped rather than
                // failed.
                if (defined != 0) {
                    assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), defined);
                    checked++;
                }
            }
        }
        assertEquals(true, checked > 0);
    }

    /** AutoPlayTextView loads its animation by the literal id 2139226143. */
    @Test
    public void literalAnimIdResolves() {
        // The test passes as long as loading does not throw.
        android.view.animation.AnimationUtils.loadAnimation(RuntimeEnvironment.getApplication(), 2139226143);
    }
}
