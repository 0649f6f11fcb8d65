package com.torsaria.cmyx;

import com.torsaria.cmyx.stubserver.ShopServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the shop's stand-in server up. The server's classes stay outside Robolectric's
 * sandbox, so every test sees the one server and its state.
 */
public class ShopTestRunner extends RobolectricTestRunner {

    public ShopTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        ShopServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.torsaria.cmyx.stubserver")
                .build();
    }
}
