/*
 * Runs the teacher's correcting flow under Robolectric and checks both the screens and the
 * server's stored state afterwards. The work covered is opening a student's picture pages, marking
 * them with ticks, crosses, text and strokes, saving, and sending the report. One test walks the
 * whole path from the student list through the detail screen; the others start the correcting
 * screen directly through open(), which builds its intent from a submission's picture messages.
 * Each touch helper (tap, drag, cross, clickExit) idles the main looper afterwards, so the
 * screen's reactions have run before the next assertion. page() and dialog() poll with waitFor
 * until the fragment exists and its view is ready, so callers can use the result at once.
 */
package com.mellelia.teacher.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.requestInfo.CorrectInfo;
import com.mellelia.teacher.data.requestInfo.HomeworkCorrectInfo;
import com.mellelia.teacher.data.resultInfo.HomeWorkIM;
import com.mellelia.teacher.ui.homework.HomeworkDetailListActivity;
import com.mellelia.teacher.ui.homeworkNew.HomeworkStudentListActivity;
import com.mellelia.teacher.ui.homeworkNew.HomeworkTest;
import com.mellelia.teacher.ui.publish.text.DoodleStoreText;
import com.mellelia.teacher.ui.publish.text.MyDoodleText;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import cn.hzw.doodle.DoodlePath;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.core.IDoodleItem;

/**
 * Native graphics give real bitmap pixels, which the first test needs when it decodes uploaded
 * drawings and reads pixel colours from them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CorrectingTest extends HomeworkTest {

    /**
     * Builds the same intent the detail screen would send, keeping only the submission's messages
     * whose msgtype is PICTURE, each deserialized by Gson into a HomeWorkIM.
     */
    private HomeworkCorrectingActivity open(String sessionId) {
        ArrayList<HomeWorkIM> pictures = new ArrayList<>();
        JsonObject submission = server.state().find("submissions", "sessionId", sessionId);
        for (JsonElement m : submission.getAsJsonArray("messages")) {
            HomeWorkIM im = new Gson().fromJson(m, HomeWorkIM.class);
            if ("PICTURE".equals(im.getMsgtype())) pictures.add(im);
        }
        // The ArrayList is passed as a Serializable extra, so the activity receives the whole
        // picture list under one key; the account and session ids come with it.
        Intent intent = new Intent(app, HomeworkCorrectingActivity.class)
                .putExtra("key_homework_im_params", (Serializable) pictures)
                .putExtra("key_account_id", "student1")
                .putExtra("key_session_id", sessionId);
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // when the test returns.
        return Robolectric.buildActivity(HomeworkCorrectingActivity.class, intent).setup().get();
    }

    /** From the teacher start through the homework tab, the student list and the detail's submit button. */
    @Test
    public void correctingFromTheDetailSendsTheHomeworkBack() {
        // The second row's click starts the detail screen for a result, and the next line takes
        // that pending start off the queue.
        HomeworkStudentListActivity students = openStudents();
        RecyclerView studentRows = students.findViewById(R.id.mRecyclerView);
        rows(studentRows).get(1).performClick();
        IntentForResult toDetail = shadowOf(students).getNextStartedActivityForResult();
        HomeworkDetailListActivity detail = Robolectric.buildActivity(HomeworkDetailListActivity.class, toDetail.intent).setup().get();
        // The submit button shows only after the session has loaded, so it is polled for rather
        // than checked at once.
        waitFor("the session", () -> detail.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
        click(detail, R.id.submit);
        IntentForResult toCorrecting = shadowOf(detail).getNextStartedActivityForResult();
        // 310 is the request code the detail screen uses for the correcting screen; the result
        // later goes back under the same intent.
        assertEquals(310, toCorrecting.requestCode);
        HomeworkCorrectingActivity correcting = Robolectric.buildActivity(HomeworkCorrectingActivity.class, toCorrecting.intent).setup().get();
        // "1/2" shows this submission has two picture pages, and the save button is hidden while
        // the first page is shown.
        assertEquals("1/2", text(correcting, R.id.pagerNumber));
        assertEquals(View.GONE, correcting.findViewById(R.id.save).getVisibility());
        DoodleView page1 = page(correcting, 0);

        click(correcting, R.id.checkNumber);
        tap(page1, 100, 100);
        // In tick mode a single tap adds exactly one item to the page.
        assertEquals(1, page1.getAllItem().size());

        click(correcting, R.id.wrongNumber);
        tap(page1, 200, 100);
        // In cross mode the tap opens the errors dialog, which page 1's list later shows as the
        // cross at index 1 followed by its reason label at index 2.
        DialogFragment errors = dialog(correcting, "homeworkErrorsFragment");
        View dialog = errors.getView();
        RecyclerView words = dialog.findViewById(R.id.recyclerView);
        // The dialog's RecyclerView has no child rows until it is measured and laid out, so
        // getChildAt would find nothing.
        layout(words);
        assertEquals("晓", ((TextView) words.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        ((ViewGroup) dialog.findViewById(R.id.tagsViewGroup)).getChildAt(0).performClick();
        words.getChildAt(0).performClick();
        dialog.findViewById(R.id.affirm).performClick();
        // Affirming binds the chosen word on the server; the wrongQuestions record checked next is
        // written only by that bind.
        waitFor("bind", () -> "绑定成功".equals(toast()));
        assertEquals("晓", server.state().find("wrongQuestions", "sessionId", "hw1-s1").get("wordName").getAsString());
        // Items so far are the tick (0), the cross (1) and the cross's reason label (2).
        assertEquals("错别字", ((MyDoodleText) page1.getAllItem().get(2)).getText());

        click(correcting, R.id.voice);
        tap(page1, 150, 300);
        // Voice mode opens an AlertDialog with an EditText for the comment text.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        find(input.getWindow().getDecorView(), EditText.class).setText("字写得很认真");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second tap on the same point reopens the dialog with the stored text, so the edit
        // replaces that item instead of adding one; the count stays at 4 and item 3 holds the new
        // text.
        tap(page1, 150, 300);
        input = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = find(input.getWindow().getDecorView(), EditText.class);
        assertEquals("字写得很认真", edit.getText().toString());
        edit.setText("字写得很认真！");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(4, page1.getAllItem().size());
        assertEquals("字写得很认真！", ((DoodleStoreText) page1.getAllItem().get(3)).getText());

        click(correcting, R.id.painting);
        // Painting mode also reveals the next-page button, which the page switch below relies on.
        assertEquals(View.VISIBLE, correcting.findViewById(R.id.nextPage).getVisibility());
        drag(page1, 60, 200, 260, 220);
        // The drag adds a free-hand path as the fifth item, index 4.
        assertTrue(page1.getAllItem().get(4) instanceof DoodlePath);

        click(correcting, R.id.delete);
        tap(page1, 150, 300);
        // In delete mode the tap at the voice text's point removes one item, so 5 items become 4.
        assertEquals(4, page1.getAllItem().size());

        click(correcting, R.id.nextPage);
        assertEquals("2/2", text(correcting, R.id.pagerNumber));
        // The first view of page 2 is kept so the wait below can tell when switching to the
        // original picture has replaced it.
        DoodleView compressed = page(correcting, 1);
        click(correcting, R.id.save);
        // Saving is refused while page 2 has no marks, and the toast names that page.
        assertEquals("第2页未批改", toast());
        click(correcting, R.id.switchImage);
        // Waits until the server has seen a request for page 2's uploaded picture and the page
        // holds a new doodle view.
        waitFor("original", () -> server.lastOrganisation("/uploaded/hw1-s1-page2.png") != null && page(correcting, 1) != compressed);
        DoodleView page2 = page(correcting, 1);
        click(correcting, R.id.checkNumber);
        tap(page2, 160, 150);
        click(correcting, R.id.rotate);
        // Rotation finishes only after the looper runs for a while, so 300 ms are idled before the
        // angle is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(90, page2.getDoodleRotation());

        // toX/toY map a view point to picture coordinates, so these are where the tick and the
        // stroke sit in the uploaded drawing; (160, 210) is the midpoint of the drag from (60,
        // 200) to (260, 220).
        float tickX = page1.toX(100, 100), tickY = page1.toY(100, 100);
        float lineX = page1.toX(160, 210), lineY = page1.toY(160, 210);
        click(correcting, R.id.save);
        // The one-element array lets the lambda hand back the started intent; each poll takes the
        // next start off the queue until one with request code 311, the report, turns up.
        IntentForResult[] toReport = new IntentForResult[1];
        waitFor("the report", () -> (toReport[0] = shadowOf(correcting).getNextStartedActivityForResult()) != null
                && toReport[0].requestCode == 311);
        // The report receives one CorrectInfo per page, and the first page's original URL is the
        // student's uploaded picture.
        List<CorrectInfo> report = (List<CorrectInfo>) toReport[0].intent.getSerializableExtra("key_image_info_list");
        assertTrue(report.get(0).originalUrl.endsWith("/uploaded/hw1-s1-page1.png"));
        WorkPaperActivity paper = Robolectric.buildActivity(WorkPaperActivity.class, toReport[0].intent).setup().get();
        RecyclerView mistakes = paper.findViewById(R.id.recyclerView);
        layout(mistakes);
        assertEquals("错别字", ((TextView) mistakes.getChildAt(0).findViewById(R.id.errorCause)).getText().toString());
        click(paper, R.id.writingScoreA);
        // The level texts change only after the score choices have loaded, so they are polled.
        waitFor("font levels", () -> text(paper, R.id.writingScore).equals("卷面字迹评分：A 优"));
        click(paper, R.id.teacherReviewsOptionB);
        waitFor("hw levels", () -> text(paper, R.id.teacherReviews).equals("老师点评：B B"));
        type(paper, R.id.commentEit, "订正后再交");
        click(paper, R.id.sendReform);
        // Sending back for correction finishes the report screen, followed by the completion
        // toast.
        waitFor("complete", paper::isFinishing);
        assertEquals("批改完成", toast());
        // Robolectric does not pass results between separately built activities, so each result is
        // handed up by hand; every screen finishes when it gets its child's result.
        shadowOf(correcting).receiveResult(toReport[0].intent, shadowOf(paper).getResultCode(), shadowOf(paper).getResultIntent());
        assertTrue(correcting.isFinishing());
        shadowOf(detail).receiveResult(toCorrecting.intent, shadowOf(correcting).getResultCode(), shadowOf(correcting).getResultIntent());
        assertTrue(detail.isFinishing());
        shadowOf(students).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The student's row now shows the returned-for-correction status.
        assertTrue(texts(rows(studentRows).get(1)).contains("已退回订正"));

        HomeworkDetailListActivity again = Robolectric.buildActivity(HomeworkDetailListActivity.class, toDetail.intent).setup().get();
        RecyclerView blocks = again.findViewById(R.id.list);
        // The reopened detail now has three blocks, the third being the teacher's correction, and
        // it no longer offers submit.
        waitFor("the session again", () -> blocks.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());
        List<String> correction = texts(rows(blocks).get(2));
        assertEquals("老师批改", correction.get(0));
        assertTrue(correction.contains("错题原因：1.错别字"));
        ViewGroup pictures = rows(blocks).get(2).findViewById(R.id.imageList);
        // The first group of the correction's image list holds two pictures, one per corrected
        // page.
        assertEquals(2, ((ViewGroup) pictures.getChildAt(0)).getChildCount());

        JsonObject submission = server.state().find("submissions", "sessionId", "hw1-s1");
        // Status 4 is what sending back for correction leaves; the complete test below sees 2, and
        // the refused upload leaves 1.
        assertEquals(4, submission.get("status").getAsInt());
        // One correction record is stored per page.
        assertEquals(2, server.state().where("corrections", "sessionId", "hw1-s1").size());
        Bitmap drawn = drawing(server.state().find("corrections", "imMsgId", "2"));
        // At the tick's picture point the uploaded drawing is mostly green, and at the stroke's
        // midpoint mostly red.
        assertTrue(Color.green(drawn.getPixel((int) tickX, (int) tickY)) > 150 && Color.red(drawn.getPixel((int) tickX, (int) tickY)) < 100);
        assertTrue(Color.red(drawn.getPixel((int) lineX, (int) lineY)) > 150 && Color.green(drawn.getPixel((int) lineX, (int) lineY)) < 100);
        Bitmap turned = drawing(server.state().find("corrections", "imMsgId", "4"));
        // The page turned by 90 degrees is stored wider than it is tall.
        assertTrue(turned.getWidth() > turned.getHeight());
        // the corrected pages come back in the order of the student's pages
        List<String> corrected = new ArrayList<>();
        // Collects the URLs of the teacher's picture messages in message order, to compare with
        // the per-page correction URLs.
        for (JsonElement m : submission.getAsJsonArray("messages")) {
            if ("teacher1".equals(m.getAsJsonObject().get("fromaccount").getAsString())
                    && "PICTURE".equals(m.getAsJsonObject().get("msgtype").getAsString())) {
                corrected.add(JsonParser.parseString(m.getAsJsonObject().get("attach").getAsString())
                        .getAsJsonObject().get("url").getAsString());
            }
        }
        assertEquals(Arrays.asList(server.state().find("corrections", "imMsgId", "2").get("url").getAsString(),
                server.state().find("corrections", "imMsgId", "4").get("url").getAsString()), corrected);
    }

    /**
     * A failed word bind keeps the dialog open, and retrying must not add a second reason label or
     * count the error twice.
     */
    @Test
    public void reasonsAfterAFailedBindAreNotAddedTwice() {
        signIn();
        HomeworkCorrectingActivity correcting = open("hw1-s1");
        DoodleView page1 = page(correcting, 0);
        click(correcting, R.id.wrongNumber);
        tap(page1, 200, 100);
        View dialog = dialog(correcting, "homeworkErrorsFragment").getView();
        // The word list is laid out first so its first row can be clicked.
        layout(dialog.findViewById(R.id.recyclerView));
        ((ViewGroup) dialog.findViewById(R.id.tagsViewGroup)).getChildAt(1).performClick();
        ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        JsonObject word = server.state().find("homeworkWords", "wordName", "晓");
        // Changing the stored word's homework field makes the first bind fail; restoring it to "1"
        // lets the retry succeed.
        word.addProperty("homework", "2");
        dialog.findViewById(R.id.affirm).performClick();
        waitFor("failed bind", () -> "绑定失败".equals(toast()));
        // After the failure the errors dialog is still attached, so affirm can be pressed again on
        // the same view.
        assertNotNull(correcting.getSupportFragmentManager().findFragmentByTag("homeworkErrorsFragment"));
        word.addProperty("homework", "1");
        dialog.findViewById(R.id.affirm).performClick();
        waitFor("bind", () -> "绑定成功".equals(toast()));
        // Only the cross and one label remain after the failure and the retry: 2 items.
        assertEquals(2, page1.getAllItem().size());
        HomeworkCorrectInfo marked = info(correcting, 0);
        assertEquals(1, marked.errors.size());
        // The single error entry has key 0, and asking for the error count twice gives 1 both
        // times, so reading it does not change it.
        assertEquals(Integer.valueOf(0), marked.getKey(marked.errors.values().iterator().next()));
        assertEquals(1, marked.getErrorNum());
        assertEquals(1, marked.getErrorNum());

        tap(page1, 200, 250);
        dialog(correcting, "homeworkErrorsFragment").getView().findViewById(R.id.cancle).performClick();
        // Cancelling the dialog for a new cross leaves no new item, so the count stays 2.
        assertEquals(2, page1.getAllItem().size());
    }

    /**
     * Deleting a cross removes its labels and its reasons; deleting a label removes its cross too;
     * clearing the screen needs a confirm.
     */
    @Test
    public void deletingAMarkTakesItsReasonsAndClearingAsksFirst() {
        signIn();
        HomeworkCorrectingActivity correcting = open("hw1-s1");
        DoodleView page1 = page(correcting, 0);
        click(correcting, R.id.wrongNumber);
        cross(correcting, page1, 100, 80, "其他");
        cross(correcting, page1, 200, 200, null);
        click(correcting, R.id.checkNumber);
        tap(page1, 100, 300);
        // The first cross brings two labels (tag and own reason), the second one label, plus the
        // tick: 3 + 2 + 1 = 6 items, with two error entries.
        assertEquals(6, page1.getAllItem().size());
        assertEquals(2, info(correcting, 0).errors.size());

        click(correcting, R.id.delete);
        tap(page1, 100, 80);
        // Deleting the first cross takes its two labels with it: 6 − 3 = 3 items.
        assertEquals(3, page1.getAllItem().size());
        IDoodleItem label = page1.getAllItem().get(1);
        assertTrue(label instanceof MyDoodleText);
        tapItem(page1, label);
        // Tapping the second cross's label in delete mode removes the label and its cross, leaving
        // only the tick, and its error entry goes too.
        assertEquals(1, page1.getAllItem().size());
        assertEquals(0, info(correcting, 0).errors.size());

        click(correcting, R.id.cls);
        // Cancelling the clear dialog keeps the remaining tick.
        clickExit(correcting, "clearScreenDialog", R.id.tv_cancle);
        assertEquals(1, page1.getAllItem().size());
        click(correcting, R.id.cls);
        clickExit(correcting, "clearScreenDialog", R.id.tv_confirm);
        assertEquals(0, page1.getAllItem().size());
        // Once the page is empty, the clear button is hidden.
        assertEquals(View.GONE, correcting.findViewById(R.id.cls).getVisibility());
    }

    /**
     * Saving is refused while any page's picture has failed to load, even if the other page is
     * marked.
     */
    @Test
    public void saveWaitsForEveryPageToLoad() {
        signIn();
        JsonObject first = server.state().find("submissions", "sessionId", "hw1-s1").getAsJsonArray("messages").get(1).getAsJsonObject();
        // Pointing the second message at a missing upload makes that picture fail to load.
        first.addProperty("attach", "{\"url\":\"/uploaded/missing.png\"}");
        HomeworkCorrectingActivity correcting = open("hw1-s1");
        View centre = correcting.findViewById(R.id.centerIv);
        // Waits until the centre image shows the load-error drawable, meaning the load attempt has
        // failed.
        waitFor("load error", () -> shadowOf(((android.widget.ImageView) centre).getDrawable()).getCreatedFromResId() == R.drawable.load_error);
        ((android.support.v4.view.ViewPager) correcting.findViewById(R.id.mViewPager)).setCurrentItem(1);
        DoodleView page2 = page(correcting, 1);
        click(correcting, R.id.checkNumber);
        tap(page2, 160, 150);
        click(correcting, R.id.save);
        assertEquals("图片未全部加载", toast());
    }

    @Test
    public void pagesWhoseSaveFailedStillComplete() throws Exception {
        signIn();
        // Replacing the cache folder with a plain file leaves nowhere to write page images;
        // delete() only removes an empty or missing folder, and createNewFile must then succeed.
        java.io.File folder = new java.io.File(app.getCacheDir(), "correct_homework");
        folder.delete();
        assertTrue(folder.createNewFile());
        WorkPaperActivity paper = reportOfTwoTickedPages();
        // With no errors the mistakes list's container is hidden.
        assertEquals(View.GONE, ((View) paper.findViewById(R.id.recyclerView).getParent()).getVisibility());
        click(paper, R.id.sendReform);
        // Sending back for correction is refused with no errors; completing first asks for a
        // handwriting score.
        assertEquals("没有错误，不能发回改错", toast());
        click(paper, R.id.sendComplete);
        assertEquals("请给该学生字迹评分", toast());
        click(paper, R.id.writingScoreD);
        click(paper, R.id.teacherReviewsOptionA);
        waitFor("levels", () -> text(paper, R.id.teacherReviews).equals("老师点评：A A"));
        click(paper, R.id.sendComplete);
        waitFor("complete", paper::isFinishing);
        // The report returns 2 in its result, the same value the submission's status takes.
        assertEquals(2, shadowOf(paper).getResultIntent().getIntExtra("key_result_correct_homework", 0));
        assertEquals(2, server.state().find("submissions", "sessionId", "hw1-s1").get("status").getAsInt());
        assertTrue(server.state().where("corrections", "sessionId", "hw1-s1").isEmpty());
    }

    @Test
    public void aDrawingTheServerDoesNotTakeKeepsTheReportOpen() {
        signIn();
        WorkPaperActivity paper = reportOfTwoTickedPages();
        // From here the server refuses the correction-upload endpoint.
        server.post("/homework/homeworkCorrectupload", REFUSED);
        click(paper, R.id.writingScoreD);
        click(paper, R.id.teacherReviewsOptionA);
        waitFor("levels", () -> text(paper, R.id.teacherReviews).equals("老师点评：A A"));
        click(paper, R.id.sendComplete);
        waitFor("the refusal", () -> "批改图片上传失败，请重新发送".equals(toast()));
        // settle() lets any remaining work run, so the report is checked as not finishing after
        // everything is done.
        settle();
        assertFalse(paper.isFinishing());
        assertEquals(1, server.state().find("submissions", "sessionId", "hw1-s1").get("status").getAsInt());
    }

    /** Ticks both pages of hw1-s1, saves them and opens the report. */
    private WorkPaperActivity reportOfTwoTickedPages() {
        // Ticks both pages, because saving is refused while any page is unmarked.
        HomeworkCorrectingActivity correcting = open("hw1-s1");
        click(correcting, R.id.checkNumber);
        tap(page(correcting, 0), 160, 150);
        ((android.support.v4.view.ViewPager) correcting.findViewById(R.id.mViewPager)).setCurrentItem(1);
        tap(page(correcting, 1), 160, 150);
        click(correcting, R.id.save);
        // The report is started straight from save, so its intent is taken from the correcting
        // screen's next start.
        return Robolectric.buildActivity(WorkPaperActivity.class, nextStarted(correcting)).setup().get();
    }

    /** Makes an error mark at x, y with the first tag and, if given, a reason of its own. */
    private static void cross(HomeworkCorrectingActivity correcting, DoodleView page, float x, float y, String other) {
        // The tap in cross mode opens the errors dialog, and the first tag is chosen in it.
        tap(page, x, y);
        DialogFragment errors = dialog(correcting, "homeworkErrorsFragment");
        ((ViewGroup) errors.getView().findViewById(R.id.tagsViewGroup)).getChildAt(0).performClick();
        if (other != null) ((EditText) errors.getView().findViewById(R.id.qita)).setText(other);
        errors.getView().findViewById(R.id.affirm).performClick();
        // Idling lets the dialog close and the marks appear before the caller counts items.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeworkCorrectInfo info(HomeworkCorrectingActivity correcting, int position) {
        // Page fragments sit under the ViewPager adapter's tag "android:switcher:<pager
        // id>:<position>".
        int pager = correcting.findViewById(R.id.mViewPager).getId();
        // Reads the HomeworkCorrectInfo held in that page fragment's arguments, which carries the
        // page's error entries.
        return (HomeworkCorrectInfo) correcting.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position)
                .getArguments().getSerializable(HomeworkCorrectingFragment.KEY_IMAGE_INFO);
    }

    private static void clickExit(FragmentActivity activity, String tag, int button) {
        // Clicks a button inside a dialog fragment's view, then idles so the dialog's action has
        // run.
        dialog(activity, tag).getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view point where an item sits on the (unturned) picture. */
    private static void tapItem(DoodleView page, IDoodleItem item) {
        // toX is linear here, so view = (picture − x0) / unit; with x0 = −20 and unit = 2, an item
        // at picture x 100 is tapped at view x 60, since −20 + 2 × 60 = 100. The same unit serves
        // for y.
        float x0 = page.toX(0, 0), y0 = page.toY(0, 0), unit = page.toX(1, 0) - x0;
        tap(page, (item.getLocation().x - x0) / unit, (item.getLocation().y - y0) / unit);
    }

    private Bitmap drawing(JsonObject correction) {
        // The correction's URL keys the uploaded bytes in the server's state, which are decoded
        // into a bitmap for pixel checks.
        byte[] bytes = server.state().file(correction.get("url").getAsString());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The doodle view of a page, once its picture has loaded. */
    static DoodleView page(HomeworkCorrectingActivity correcting, int position) {
        // The one-element array lets the polling lambda hand back the fragment it found.
        int pager = correcting.findViewById(R.id.mViewPager).getId();
        HomeworkCorrectingFragment[] f = new HomeworkCorrectingFragment[1];
        waitFor("page " + position, () -> (f[0] = (HomeworkCorrectingFragment) correcting.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager + ":" + position)) != null
                && f[0].isCreateDoodleView());
        return f[0].getContainerView();
    }

    static DialogFragment dialog(FragmentActivity activity, String tag) {
        DialogFragment[] f = new DialogFragment[1];
        // Polls until the dialog fragment is attached and its view is created, so callers can look
        // up buttons in it.
        waitFor(tag, () -> (f[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && f[0].getView() != null);
        return f[0];
    }

    static void layout(View v) {
        // Width is fixed at 320 and height may grow to 2000, enough for rows to be created.
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 320, v.getMeasuredHeight());
    }

    /**
     * Depth-first in child order; returns the first match, the view itself if it matches, or null
     * if none is found.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and the up follows 50 ms later, which the view sees
        // as a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void drag(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Ten moves evenly spaced; for drag(60, 200, 260, 220) step 5 lands on (160, 210).
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        // The up comes at t + 220, 20 ms after the last move at t + 200.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
