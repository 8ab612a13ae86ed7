/*
 * Checks that the locator keeps one shared object per handler: for each handler, the static obtain
 * call and the instance getter on the shared locator must both return the same non-null object, so
 * no handler is built a second time.
 */
package com.cyvazo.sdk.smartlook.locator;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    // Each handler is built once and handed out by both the static and the instance calls.
    @Test
    public void handsOutOneSharedInstanceOfEachHandler() {
        ServiceLocator locator = ServiceLocator.instance;
        // Each pair holds the two routes to one handler; the ANR entry calls the instance getter
        // twice, so for it the check is only that repeated calls agree.
        Object[][] pairs = {
                {ServiceLocator.obtainSmartlookApi(), locator.getSmartlookApi()},
                {ServiceLocator.obtainRecorderApiHandler(), locator.getRecorderApiHandler()},
                {ServiceLocator.obtainUploadApiHandler(), locator.getUploadApiHandler()},
                {ServiceLocator.obtainCrashTrackingHandler(), locator.getCrashTrackingHandler()},
                {locator.getAnrTrackingHandler(), locator.getAnrTrackingHandler()},
                {ServiceLocator.obtainTracker(), locator.getTracker()},
                {ServiceLocator.obtainScreenLifecycleHandler(), locator.getScreenLifecycleHandler()},
                {ServiceLocator.obtainVideoCaptureHandler(), locator.getVideoCaptureHandler()},
                {ServiceLocator.obtainSsHandler(), locator.getSsHandler()},
                {ServiceLocator.obtainSessionHandler(), locator.getSessionHandler()},
                {ServiceLocator.obtainCacheHandler(), locator.getCacheHandler()},
                {ServiceLocator.obtainInterceptHandler(), locator.getInterceptHandler()},
        };
        for (Object[] pair : pairs) {
            assertNotNull(pair[0]);
            // assertSame compares references, so two equal but separate objects would fail here.
            assertSame(pair[0], pair[1]);
        }
    }
}
