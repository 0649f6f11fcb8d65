package com.torsaria.cmyx;

import com.torsaria.cmyx.stubserver.ShopServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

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

    /**
     * Retrofit picks its platform once per class loader, from java.vm.name. Under "Dalvik" it
     * delivers Call callbacks on the main looper, as on a device, rather than on OkHttp's threads.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        synchronized (ShopTestRunner.class) {
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform", true, sandbox.getRobolectricClassLoader());
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /**
     * ButterKnife's tap debounce is process-wide and turns itself on again by a message on the
     * main looper; a test that ends between the two would leave the next test's taps ignored. So
     * every test starts with it open, as a new process would.
     */
    public static class Lifecycle extends DefaultTestLifecycle {
        /** RxJava tasks running now; a request's task hands its reply to the main looper. */
        private static final AtomicInteger running = new AtomicInteger();

        @Override
        public void prepareTest(Object test) {
            super.prepareTest(test);
            io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(task -> () -> {
                running.incrementAndGet();
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
            try {
                java.lang.reflect.Field taps = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
                taps.setAccessible(true);
                taps.setBoolean(null, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * A reply that reaches the main looper while the next test sets up runs that screen's code
         * before Robolectric has an activity thread, and fails the next test. So a test ends once
         * the requests it started have handed on their replies; the next setup drops them.
         */
        @Override
        public void afterTest(Method method) {
            try {
                for (int i = 0; i < 500 && running.get() > 0; i++) {
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            super.afterTest(method);
        }
    }
}
