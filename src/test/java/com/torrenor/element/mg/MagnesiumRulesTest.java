/*
 * Builds chemistry and settings screens directly from an Intent, without going through the app's
 * navigation. It checks the fallback text and colours of the introduction screen, the order of the
 * feedback form's checks, and the equation text shown after a reaction row is clicked. Every
 * screen comes from open, which adds the "Title" extra only when a title is given and then calls
 * MagnesiumAppTest.idle. Clicking rows and reading titles are shared with MagnesiumAppTest.
 */
package com.torrenor.element.mg;

import static com.torrenor.element.mg.MagnesiumAppTest.clickRow;
import static com.torrenor.element.mg.MagnesiumAppTest.idle;
import static com.torrenor.element.mg.MagnesiumAppTest.titleOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.modulechemistry.activity.IntroduceActivity;
import com.example.modulechemistry.reaction.LiquorNeutralActivity;
import com.example.modulechemistry.reaction.WarmActivity;
import com.example.moduleset.activity.SetFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Error paths and branches of the magnesium app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MagnesiumRulesTest {

    @Test
    public void topicWithoutOrWithUnknownTitleShowsItsMessage() {
        // A null title makes open leave the extra out entirely, which is a different case from an
        // empty title.
        IntroduceActivity missing = open(IntroduceActivity.class, null);
        TextView text = missing.findViewById(R.id.introduceactivity_content);
        assertEquals("异常", titleOf(missing));
        // The eight leading spaces belong to the expected text, so the comparison is exact.
        assertEquals("        页面异常请返回！", text.getText().toString());
        assertEquals(Color.parseColor("#FF5151"), text.getCurrentTextColor());

        // A title the screen has no introduction for: it keeps the title but falls back to a
        // placeholder text.
        IntroduceActivity unknown = open(IntroduceActivity.class, "钙");
        text = unknown.findViewById(R.id.introduceactivity_content);
        assertEquals("钙", titleOf(unknown));
        assertEquals("暂无具体介绍", text.getText().toString());
        assertEquals(Color.parseColor("#FF8C00"), text.getCurrentTextColor());
        // GONE rather than INVISIBLE, so the empty list takes no room in the layout.
        assertEquals(View.GONE, unknown.findViewById(R.id.introduceactivity_rv).getVisibility());
    }

    /**
     * Each click fixes every check but one, so the newest toast shows which check runs first:
     * blank title, then blank content, then no network.
     */
    @Test
    public void feedbackChecksTitleContentAndNetworkInThatOrder() {
        SetFeedbackActivity feedback = open(SetFeedbackActivity.class, null);
        EditText title = feedback.findViewById(R.id.layout_set_feedback_title);
        EditText content = feedback.findViewById(R.id.layout_set_feedback_content);
        View publish = feedback.findViewById(R.id.action_title_other);

        // Spaces only: the form must treat whitespace-only input as empty, not just test its
        // length.
        title.setText("   ");
        content.setText("内容");
        publish.performClick();
        // getTextOfLatestToast reads only the newest toast, so each assertion must follow its own
        // click.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        title.setText("标题");
        content.setText("  ");
        publish.performClick();
        assertEquals("请输入宝贵的内容", ShadowToast.getTextOfLatestToast());

        content.setText("内容");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection; title and content are
        // both filled by now, so only this check can fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        publish.performClick();
        assertEquals("请检查网络是否连接", ShadowToast.getTextOfLatestToast());
        // After the failed check, the dialogrl view stays GONE and the title stays editable, so
        // the form is left as it was.
        assertEquals(View.GONE, feedback.findViewById(R.id.layout_set_feedback_dialogrl).getVisibility());
        assertEquals(true, title.isEnabled());
    }

    /**
     * Compares the shown equation character for character, subscript digits, arrows and full-width
     * brackets included.
     */
    @Test
    public void reactionEquationsAreBalanced() {
        LiquorNeutralActivity salts = open(LiquorNeutralActivity.class, "盐溶液");
        // Row positions are zero-based, so 5 is the sixth row; reordering the list's data breaks
        // this test.
        clickRow((RecyclerView) salts.findViewById(R.id.reactionactivity_rv), 5);
        assertEquals("Mg + CuSO₄ == MgSO₄ + Cu↓", equationOf(salts));

        WarmActivity warm = open(WarmActivity.class, "加热");
        clickRow((RecyclerView) warm.findViewById(R.id.reactionactivity_rv), 2);
        assertEquals("2Mg(NO₃)₂（加热） == 2MgO + 4NO₂↑ + O₂↑", equationOf(warm));
    }

    private static String equationOf(Activity reaction) {
        return ((TextView) reaction.findViewById(R.id.reactionactivity_fen_tv)).getText().toString();
    }

    /**
     * Builds the screen with Robolectric instead of starting it through startActivity, so the
     * application context is enough for the Intent.
     */
    private static <T extends Activity> T open(Class<T> screen, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (title != null) {
            intent.putExtra("Title", title);
        }
        // setup drives create, start, resume and visible, so views are attached and measured
        // before the caller looks them up.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }
}
