package com.dalvevel.location.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.server.BackendServer;

/**
 * The host for the app's tests: the back-end stand-in runs on this machine, and the app is pointed
 * at it before Robolectric creates the first application. The stand-in is shared with the tests.
 */
public class AppRunner extends RobolectricTestRunner {
    public static final BackendServer BACKEND = BackendServer.start(0);

    static {
        String host = "http://127.0.0.1:" + BACKEND.port();
        System.setProperty("finder.api.host", host);
        System.setProperty("finder.ip.host", host);
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(AppRunner.class)
                .doNotAcquirePackage("stubs.server")
                .build();
    }
}
