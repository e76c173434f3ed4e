/*
 * Test helper that the launch and web view tests call to switch the app between online and
 * offline, either before the activity is built or partway through a test.
 */
package com.developer.arsltech.github;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Sets whether the active network is validated, which is what MainActivity counts as online. */
final class Network {

    static void set(boolean validated) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A new capabilities object is made on each call, so set(false) drops a validated flag
        // left by an earlier set(true).
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (validated) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        // Registered for whichever network the shadow reports as active, replacing that network's
        // previous capabilities.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }
}
