/*
 * Checks under Robolectric that the manifest's application class is AppApplication and that
 * xUtils' x.app() returns that same type once startup has run.
 */
package com.elsarex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void manifestApplicationInitialisesXUtils() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertTrue(x.app() instanceof AppApplication); // only AppApplication.onCreate initialises xUtils
    }
}
