package com.developer.arsltech.github;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import b.c.a.b.a.a.h;

import com.tubeshorts.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final h store = (h) a.b.k.q.e.d(RuntimeEnvironment.getApplication()).f.a();

    @Test
    public void availableUpdateStartsTheImmediateFlowAndADeclineBlocksTheApp() {
        store.setUpdateAvailability(2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, flow.requestCode);
        assertEquals("market://details?id=com.tubeshorts.app", flow.intent.getDataString());
        assertEquals(-1, shadowOf(activity).getNextStartedActivityForResult().requestCode); // the splash only

        shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.tubeshorts.app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.rate_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAnUpdateInProgressRestartsTheFlowOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(-1, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode); // the splash only

        store.setUpdateAvailability(3);
        controller.pause().resume();
        assertEquals(100, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void downloadedUpdateShowsTheSnackbarWhoseActionInstallsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Integer> statuses = new ArrayList<>();
        store.a(state -> statuses.add(((b.c.a.b.a.d.b_2) state).a()));

        store.setInstallStatus(2);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_action));

        store.setInstallStatus(11);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.appupdated_toast), ShadowToast.getTextOfLatestToast());
        TextView action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Install Update.", action.getText().toString());
        action.performClick();
        assertEquals(List.of(2, 11, 4), statuses);
    }
}
