/*
 * Drives MainActivity's in-app update handling against Play Core's FakeAppUpdateManager, which a
 * Robolectric shadow of AppUpdateManagerFactory hands to the app. Each test gets a fresh Store,
 * scripts it through availability, user acceptance or rejection and download progress, and then
 * checks how the activity reacts. The activity is expected to start an immediate flow with request
 * code 100 when launched with an update available, to answer a declined flow with a dialog that
 * cannot be cancelled, to restart the flow on resume only when an update is already in progress,
 * and to offer an install action once the download completes.
 */
package com.developer.arsltech.github;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import com.tubeshorts.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateTest.ShadowAppUpdateManagerFactory.class)
public class UpdateTest {

    /**
     * Static because the shadow's static create method has no instance to read from, and it is
     * reassigned before every test so no flow state carries over.
     */
    private static Store store;

    /** Play Core's fake store, which has no update until a test's own call; it notes the request
     *  code of each update flow started. */
    static class Store extends FakeAppUpdateManager {

        final List<Integer> flowRequestCodes = new ArrayList<>();

        Store(Context context) {
            super(context);
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
            // Records the request code before delegating, so the test helper's own flow is counted
            // too, which is why acceptFlexibleUpdate clears the list afterwards.
            flowRequestCodes.add(requestCode);
            return super.startUpdateFlowForResult(info, type, activity, requestCode);
        }
    }

    /** Hands the app the fake store. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        @Implementation
        protected static AppUpdateManager create(Context context) {
            // Every create call in the app gets this one store, so the test and the activity share
            // the same update state.
            return store;
        }
    }

    @Before
    public void newStore() {
        store = new Store(RuntimeEnvironment.getApplication());
    }

    /** The test's own flexible update, accepted: the store then reports an update in progress. */
    private void acceptFlexibleUpdate(Activity activity) throws Exception {
        // The argument is the version code the fake reports as available.
        store.setUpdateAvailable(2);
        // Starting a flexible flow with request code 0 gives the fake a flow that
        // userAcceptsUpdate can then accept.
        store.startUpdateFlowForResult(store.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, activity, 0);
        store.userAcceptsUpdate();
        // Cleared so later assertions count only the flows that the activity itself starts.
        store.flowRequestCodes.clear();
    }

    @Test
    public void availableUpdateStartsTheImmediateFlowAndADeclineBlocksTheApp() {
        // The update is made available before the build, so the activity's launch check finds it.
        store.setUpdateAvailable(2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the success listeners that the fake's task posts to the main looper.
        ShadowLooper.idleMainLooper();
        assertTrue(store.isImmediateFlowVisible());
        assertEquals(List.of(100), store.flowRequestCodes);

        store.userRejectsUpdate();
        // Feeds back the same request code, 100, with a cancel result, as the system would after
        // the user rejects the update.
        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.tubeshorts.app", shadowOf(activity).getNextStartedActivity().getDataString());
        // The dialog stays up after the button opens the store, so the user cannot go back into
        // the app.
        assertTrue(dialog.isShowing());

        // With checkActivities(true), starting an intent that no activity resolves fails, and the
        // test expects the rate toast in place of the store page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.rate_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAnUpdateInProgressRestartsTheFlowOnResume() throws Exception {
        // Built while the store has no update, so the launch starts no flow, and availability is
        // added only afterwards.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        store.setUpdateAvailable(2);
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // An update that is available but not started does not restart a flow on resume.
        assertEquals(List.of(), store.flowRequestCodes);

        acceptFlexibleUpdate(controller.get());
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // Once the fake reports a flexible update in progress, resuming starts a flow again with
        // request code 100.
        assertEquals(List.of(100), store.flowRequestCodes);
    }

    @Test
    public void downloadedUpdateShowsTheSnackbarWhoseActionInstallsIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        acceptFlexibleUpdate(activity);

        // While the download is running, neither a toast nor the snackbar action is expected.
        store.downloadStarts();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_action));

        store.downloadCompletes();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.appupdated_toast), ShadowToast.getTextOfLatestToast());
        TextView action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Install Update.", action.getText().toString());
        // The action is expected to end in completeUpdate on the store, which the fake reports by
        // showing its install splash screen.
        action.performClick();
        assertTrue(store.isInstallSplashScreenVisible());
    }
}
