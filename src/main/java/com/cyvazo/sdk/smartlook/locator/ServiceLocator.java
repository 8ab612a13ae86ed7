/*
 * Holds one lazily built instance of each SDK handler and API object, so every caller that asks
 * the locator gets the same object. Each private static Lazy wraps a factory singleton whose
 * invoke constructs the object; the first getValue call runs that factory and later calls return
 * the cached result. Callers reach these objects either through the static obtain methods or
 * through the instance getters, and both read the same static Lazy fields. Loading the class only
 * builds the Lazy wrappers and the reflection metadata, not any handler.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.SmartlookApi;
import com.cyvazo.sdk.smartlook.analytics.CacheHandler;
import com.cyvazo.sdk.smartlook.analytics.SessionHandler;
import com.cyvazo.sdk.smartlook.analytics.error.ANRTrackingHandler;
import com.cyvazo.sdk.smartlook.analytics.error.CrashTrackingHandler;
import com.cyvazo.sdk.smartlook.analytics.event.TrackingHandler;
import com.cyvazo.sdk.smartlook.analytics.video.handlers.ScreenLifecycleHandler;
import com.cyvazo.sdk.smartlook.analytics.video.handlers.VideoCaptureHandler;
import com.cyvazo.sdk.smartlook.analytics.interaction.SSHandler;
import com.cyvazo.sdk.smartlook.api.handlers.RecorderApiHandler;
import com.cyvazo.sdk.smartlook.api.handlers.UploadApiHandler;
import com.cyvazo.sdk.smartlook.interceptors.helpers.InterceptHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ServiceLocator {

    /**
     * LazyKt.lazy defaults to synchronized initialization, so concurrent first reads still run
     * SmartlookApiFactory at most once; if the factory throws, the error reaches the caller and
     * the next read tries again.
     */
    private static final Lazy smartlookApiLazy = LazyKt.lazy(SmartlookApiFactory.instance);

    /**
     * Every Lazy here is raw, so getValue returns Object and each getter below casts it back to
     * its factory's return type.
     */
    private static final Lazy recorderApiHandlerLazy = LazyKt.lazy(RecorderApiHandlerFactory.instance);

    private static final Lazy uploadApiHandlerLazy = LazyKt.lazy(UploadApiHandlerFactory.instance);

    private static final Lazy crashTrackingHandlerLazy = LazyKt.lazy(CrashTrackingHandlerFactory.instance);

    private static final Lazy anrTrackingHandlerLazy = LazyKt.lazy(AnrTrackingHandlerFactory.instance);

    private static final Lazy trackerLazy = LazyKt.lazy(TrackingHandlerFactory.instance);

    /**
     * Screen lifecycle and video capture handlers sit in separate Lazy holders, so reading one
     * does not build the other.
     */
    private static final Lazy screenLifecycleHandlerLazy = LazyKt.lazy(ScreenLifecycleHandlerFactory.instance);

    private static final Lazy videoCaptureHandlerLazy = LazyKt.lazy(VideoCaptureHandlerFactory.instance);

    private static final Lazy ssHandlerLazy = LazyKt.lazy(SsHandlerFactory.instance);

    private static final Lazy sessionHandlerLazy = LazyKt.lazy(SessionHandlerFactory.instance);

    private static final Lazy cacheHandlerLazy = LazyKt.lazy(CacheHandlerFactory.instance);

    private static final Lazy interceptHandlerLazy = LazyKt.lazy(InterceptHelperFactory.instance);

    // Reflection metadata of the lazily delegated properties
    static final KProperty[] propertyDelegates = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "smartlookApi", "getSmartlookApi()Lcom/cyvazo/sdk/smartlook/SmartlookApi;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "recorderApiHandler", "getRecorderApiHandler()Lcom/cyvazo/sdk/smartlook/api/handlers/RecorderApiHandler;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "uploadApiHandler", "getUploadApiHandler()Lcom/cyvazo/sdk/smartlook/api/handlers/UploadApiHandler;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "crashTrackingHandler", "getCrashTrackingHandler()Lcom/cyvazo/sdk/smartlook/analytics/error/CrashTrackingHandler;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "anrTrackingHandler", "getAnrTrackingHandler()Lcom/cyvazo/sdk/smartlook/analytics/error/ANRTrackingHandler;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "tracker", "getTracker()Lcom/cyvazo/sdk/smartlook/analytics/event/TrackingHandler;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "screenLifecycleHandler", "getScreenLifecycleHandler()Lcom/cyvazo/sdk/smartlook/analytics/video/handlers/ScreenLifecycleHandler;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "videoCaptureHandler", "getVideoCaptureHandler()Lcom/cyvazo/sdk/smartlook/analytics/video/handlers/VideoCaptureHandler;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "ssHandler", "getSsHandler()Lcom/cyvazo/sdk/smartlook/analytics/video/util/SSHandler;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "sessionHandler", "getSessionHandler()Lcom/cyvazo/sdk/smartlook/analytics/SessionHandler;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "cacheHandler", "getCacheHandler()Lcom/cyvazo/sdk/smartlook/analytics/CacheHandler;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "interceptHandler", "getInterceptHandler()Lcom/cyvazo/sdk/smartlook/interceptors/helpers/InterceptHelper;")),
    };

    /**
     * Created after the Lazy fields in static-initializer order; it holds no state of its own, so
     * the getters behave the same whether reached through instance or the static methods.
     */
    public static final ServiceLocator instance = new ServiceLocator();

    /**
     * Private, so code outside this class cannot create another locator.
     */
    private ServiceLocator() {
    }

    /**
     * Static entry point that delegates to the instance getter; the first call from anywhere
     * triggers construction of the SmartlookApi.
     */
    public static final SmartlookApi obtainSmartlookApi() {
        return instance.getSmartlookApi();
    }

    public static final RecorderApiHandler obtainRecorderApiHandler() {
        return instance.getRecorderApiHandler();
    }

    public static final UploadApiHandler obtainUploadApiHandler() {
        return instance.getUploadApiHandler();
    }

    public static final CrashTrackingHandler obtainCrashTrackingHandler() {
        return instance.getCrashTrackingHandler();
    }

    public static final CacheHandler obtainCacheHandler() {
        return instance.getCacheHandler();
    }

    public static final TrackingHandler obtainTracker() {
        return instance.getTracker();
    }

    public static final ScreenLifecycleHandler obtainScreenLifecycleHandler() {
        return instance.getScreenLifecycleHandler();
    }

    public static final VideoCaptureHandler obtainVideoCaptureHandler() {
        return instance.getVideoCaptureHandler();
    }

    public static final SSHandler obtainSsHandler() {
        return instance.getSsHandler();
    }

    /**
     * The first call to this or getSessionHandler constructs the SessionHandler; both paths return
     * the same object afterwards.
     */
    public static final SessionHandler obtainSessionHandler() {
        return instance.getSessionHandler();
    }

    public static final InterceptHelper obtainInterceptHandler() {
        return instance.getInterceptHandler();
    }

    /**
     * Returns the cached SmartlookApi, building it through SmartlookApiFactory on the first call
     * from any thread.
     */
    public final SmartlookApi getSmartlookApi() {
        return (SmartlookApi) smartlookApiLazy.getValue();
    }

    /**
     * The cast cannot fail, since this Lazy only ever holds what RecorderApiHandlerFactory.create
     * returns.
     */
    public final RecorderApiHandler getRecorderApiHandler() {
        return (RecorderApiHandler) recorderApiHandlerLazy.getValue();
    }

    public final UploadApiHandler getUploadApiHandler() {
        return (UploadApiHandler) uploadApiHandlerLazy.getValue();
    }

    public final CrashTrackingHandler getCrashTrackingHandler() {
        return (CrashTrackingHandler) crashTrackingHandlerLazy.getValue();
    }

    /**
     * No static obtain method wraps this getter, so callers use
     * ServiceLocator.instance.getAnrTrackingHandler().
     */
    public final ANRTrackingHandler getAnrTrackingHandler() {
        return (ANRTrackingHandler) anrTrackingHandlerLazy.getValue();
    }

    public final TrackingHandler getTracker() {
        return (TrackingHandler) trackerLazy.getValue();
    }

    public final ScreenLifecycleHandler getScreenLifecycleHandler() {
        return (ScreenLifecycleHandler) screenLifecycleHandlerLazy.getValue();
    }

    /**
     * VideoCaptureHandler construction is deferred until the first call here or to
     * obtainVideoCaptureHandler.
     */
    public final VideoCaptureHandler getVideoCaptureHandler() {
        return (VideoCaptureHandler) videoCaptureHandlerLazy.getValue();
    }

    public final SSHandler getSsHandler() {
        return (SSHandler) ssHandlerLazy.getValue();
    }

    public final SessionHandler getSessionHandler() {
        return (SessionHandler) sessionHandlerLazy.getValue();
    }

    /**
     * Every call after the first returns the same CacheHandler, so any state kept in it is shared
     * by all callers.
     */
    public final CacheHandler getCacheHandler() {
        return (CacheHandler) cacheHandlerLazy.getValue();
    }

    /**
     * Named for an intercept handler but returns the InterceptHelper built by
     * InterceptHelperFactory.
     */
    public final InterceptHelper getInterceptHandler() {
        return (InterceptHelper) interceptHandlerLazy.getValue();
    }
}
