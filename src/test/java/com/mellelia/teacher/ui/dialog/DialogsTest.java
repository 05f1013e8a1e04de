/*
 * Exercises dialogs directly in a bare FragmentActivity, with no app screen opening them. The
 * message dialog DialogDXFragment is checked for its texts, its buttons and its restore after
 * recreation. The update progress dialog and the delete-submission dialog are checked too.
 * Listener calls go into calls, so a test can check both what was called and that nothing was.
 */
package com.mellelia.teacher.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.homework.DeleteSubmitHomeworkDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The message dialogs nothing opens and the update progress, shown in a host screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh host screen and an
     * empty calls list.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private DialogDXFragment show(DialogDXFragment dialog) {
        // Every message dialog shown here records "confirmed" when its listener fires, which tells
        // a confirm apart from a silent close.
        dialog.setShowNewsDialogListener(() -> calls.add("confirmed"));
        dialog.show(host.getSupportFragmentManager(), "dx");
        // Idling the main looper lets the show transaction commit, so getView is non-null
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static List<String> texts(DialogDXFragment dialog) {
        List<String> texts = new ArrayList<>();
        // Reads in the fixed order title, content, cancel, confirm. For newInstance("有新版本", "更新",
        // ...) this yields "更新" first, so the first argument is the content and the second is the
        // title.
        for (int id : new int[]{R.id.title, R.id.content, R.id.cancle, R.id.toFind}) {
            texts.add(((TextView) dialog.getView().findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void click(DialogDXFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        // Idles after the click so the dismiss transaction has committed before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void givenTextsShowAndToFindCallsTheListenerAndCloses() {
        DialogDXFragment dialog = show(DialogDXFragment.newInstance("有新版本", "更新", "以后", "去看看"));
        assertEquals(List.of("更新", "有新版本", "以后", "去看看"), texts(dialog));
        click(dialog, R.id.toFind);
        assertEquals(List.of("confirmed"), calls);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theShortFormShowsTheDefaultsAndCancleClosesSilently() {
        DialogDXFragment dialog = show(DialogDXFragment.newInstance("有新版本"));
        // With only the content given, the title and buttons fall back to "温馨提示", "取消" and "确定".
        assertEquals(List.of("温馨提示", "有新版本", "取消", "确定"), texts(dialog));
        click(dialog, R.id.cancle);
        assertTrue(calls.isEmpty());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aShowingDialogComesBackWithItsTextsWhenTheScreenIsRecreated() {
        // Uses its own controller instead of host, because recreate is called on the controller.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        DialogDXFragment.newInstance("有新版本", "更新", "以后", "去看看").show(screen.get().getSupportFragmentManager(), "dx");
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, the fragment manager has restored the dialog under the same tag, and
        // its four texts must match the ones first given.
        DialogDXFragment again = (DialogDXFragment) screen.get().getSupportFragmentManager().findFragmentByTag("dx");
        assertEquals(List.of("更新", "有新版本", "以后", "去看看"), texts(again));
    }

    @Test
    public void theUpdateProgressShowsAgainAfterItWasHidden() {
        UpdateVersionDialog progress = new UpdateVersionDialog(host);
        progress.showDialog();
        // Hiding the window must not stop a later showDialog from showing it again; progress 42
        // then reads "42%".
        ShadowDialog.getLatestDialog().findViewById(R.id.mHiddenWindow).performClick();
        progress.showDialog();
        progress.updateProgressBar(42);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("42%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mSchedule)).getText().toString());
    }

    @Test
    public void deleteSubmitHandsBackItsPositionAndCancelDoesNot() {
        DeleteSubmitHomeworkDialog submitted = new DeleteSubmitHomeworkDialog(host,
                (d, confirm, pos) -> calls.add(confirm + " " + pos), 3);
        submitted.show();
        submitted.findViewById(R.id.submit).performClick();
        DeleteSubmitHomeworkDialog cancelled = new DeleteSubmitHomeworkDialog(host,
                (d, confirm, pos) -> calls.add(confirm + " " + pos), 5);
        cancelled.show();
        cancelled.findViewById(R.id.cancel).performClick();
        // Only submit reaches the listener, passing true and its position 3; cancel calls nothing,
        // yet both dialogs close.
        assertEquals(List.of("true 3"), calls);
        assertFalse(submitted.isShowing() || cancelled.isShowing());
    }
}
