package com.elmerio.diva;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elmerio.diva.backend.BackendStandIn;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.network_utils.RetrofitUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import retrofit.RestAdapter;

/**
 * Shared by the tests: one backend stand-in per JVM (RetrofitUtils reads its URL once), fresh app
 * singletons per test, and a bounded wait that runs the main looper.
 */
public final class TestSupport {

    private static BackendStandIn backend;

    private TestSupport() {
    }

    /**
     * start(0) binds a free port. The URLs are set only once per JVM, because an app that has
     * already read them would not see a new port.
     */
    public static synchronized BackendStandIn backend() {
        if (backend == null) {
            backend = new BackendStandIn();
            backend.start(0);
            System.setProperty("diva.base.url", backend.baseUrl());
            System.setProperty("diva.store.url", backend.storeUrl());
        }
        return backend;
    }

    /** Call first in each test's setUp: the app keeps its context and preferences in statics. */
    public static BackendStandIn freshApp() {
        AppManager.mAppManager = null;
        return backend();
    }

    /** Stores the stand-in's user with this number as the signed-in user, as sign-in does. */
    public static void signIn(String phone) {
        // Initialised here because signIn runs before any activity exists in the test.
        AppPreferenceManager.initializePreferenceManager(RuntimeEnvironment.getApplication());
        AppPreferenceManager.setString("CurrentUser", backend().user(phone).toString());
    }

    /** Every request of the app now fails as a network error without a message. */
    public static void failNetworkWithoutMessage() {
        // The replacement adapter stays in place for later tests in this JVM, because freshApp
        // does not restore it.
        RetrofitUtils.restAdapter = new RestAdapter.Builder().setEndpoint(backend().baseUrl())
                .setClient(request -> {
                    throw new IOException();
                }).build();
    }

    /**
     * Checks the condition after each looper idle for up to 15 s of wall time. On interrupt it
     * restores the flag and keeps polling until the deadline.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
