/*
 * Tests the magnesium app's screens, each reached from MyActivity. These are the tab switching,
 * the encyclopedia topics, the five reaction screens, and the About and feedback pages under
 * settings. Each started screen is checked by class from the shadow's next started intent, then
 * built from that intent. After each click the main looper is idled so posted work and layout run
 * before the assertions. The feedback test also waits in real time, because its publish step does
 * not run on the main looper.
 */
package com.torrenor.element.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.modulechemistry.ConstantParameters;
import com.example.modulechemistry.activity.IntroduceActivity;
import com.example.modulechemistry.activity.IntroduceChooseActivity;
import com.example.modulechemistry.activity.ReactionActivity;
import com.example.modulechemistry.reaction.BurnActivity;
import com.example.modulechemistry.reaction.LiquorAcidityActivity;
import com.example.modulechemistry.reaction.LiquorAlkalinityActivity;
import com.example.modulechemistry.reaction.LiquorNeutralActivity;
import com.example.modulechemistry.reaction.WarmActivity;
import com.example.moduleset.activity.SetAboutUsActivity;
import com.example.moduleset.activity.SetFeedbackActivity;
import com.torrenor.element.mg.activity.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The magnesium app's screens, each reached from the start screen MyActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MagnesiumAppTest {

    @Test
    public void tabsSwitchPagesAndRecolour() {
        MyActivity main = start();
        ViewPager pager = main.findViewById(R.id.layoutmain_vp);
        RadioButton home = main.findViewById(R.id.layoutmain_3_one);
        RadioButton settings = main.findViewById(R.id.layoutmain_3_two);
        assertEquals(0, pager.getCurrentItem());
        // The home page is first and its title names the element.
        assertEquals("镁（Mg）元素", titleOf(main));

        settings.performClick();
        // The page change and the recolouring run on the looper, so they are checked only after
        // idling.
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.parseColor("#1296db"), settings.getCurrentTextColor());
        assertEquals(Color.parseColor("#707070"), home.getCurrentTextColor());

        home.performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.parseColor("#1296db"), home.getCurrentTextColor());
        assertEquals(Color.parseColor("#707070"), settings.getCurrentTextColor());

        // a swipe to the settings page moves the tab with it
        pager.setCurrentItem(1);
        idle();
        assertTrue(settings.isChecked());
        assertEquals(Color.parseColor("#1296db"), settings.getCurrentTextColor());
        assertEquals(Color.parseColor("#707070"), home.getCurrentTextColor());
    }

    @Test
    public void encyclopediaOpensTopicsAndExpandsItems() {
        MyActivity main = start();
        main.findViewById(R.id.action_title_other).performClick();
        // The title's other button opens the chooser too; taking that start here leaves only the
        // homepage button's start to follow.
        assertEquals(IntroduceChooseActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.homepage_introduce).performClick();
        IntroduceChooseActivity chooser = follow(main, IntroduceChooseActivity.class);
        assertEquals("镁（Mg）元素百科", titleOf(chooser));
        RecyclerView topics = chooser.findViewById(R.id.introducechooseactivity_rv);
        // Eight topics; row 4 opens the preparation topic, whose text and item list come from the
        // ZBFF constants.
        assertEquals(8, topics.getAdapter().getItemCount());

        clickRow(topics, 4);
        IntroduceActivity topic = follow(chooser, IntroduceActivity.class);
        assertEquals("制备方法", titleOf(topic));
        assertEquals(ConstantParameters.ZBFF, ((TextView) topic.findViewById(R.id.introduceactivity_content)).getText().toString());
        RecyclerView items = topic.findViewById(R.id.introduceactivity_rv);
        assertEquals(View.VISIBLE, items.getVisibility());
        assertEquals(ConstantParameters.itemTitles_ZBFF.length, items.getAdapter().getItemCount());

        clickRow(items, 0);
        // Tapping a row shows its content.
        assertEquals(View.VISIBLE, itemContent(items, 0).getVisibility());
        assertEquals(ConstantParameters.itemContents_ZBFF[0], itemContent(items, 0).getText().toString());
        clickRow(items, 1);
        // Opening another row closes the first, so at most one is open, and tapping an open row
        // closes it.
        assertEquals(View.GONE, itemContent(items, 0).getVisibility());
        assertEquals(View.VISIBLE, itemContent(items, 1).getVisibility());
        clickRow(items, 1);
        assertEquals(View.GONE, itemContent(items, 1).getVisibility());
    }

    @Test
    public void eachHomeRowOpensItsReactionsAndShowsAnEquation() {
        MyActivity main = start();
        RecyclerView rows = main.findViewById(R.id.homepage_rv);
        Class<?>[] screens = {BurnActivity.class, WarmActivity.class, LiquorNeutralActivity.class,
                LiquorAlkalinityActivity.class, LiquorAcidityActivity.class};
        String[] titles = {"燃烧", "加热", "盐溶液", "碱性溶液", "酸性溶液"};
        // The five home rows map, in order, to the five reaction screens and their titles.
        assertEquals(screens.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            clickRow(rows, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            ReactionActivity reaction = (ReactionActivity) Robolectric
                    .buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            idle();
            assertEquals(titles[i] + "化学反应", titleOf(reaction));

            RecyclerView grid = reaction.findViewById(R.id.reactionactivity_rv);
            clickRow(grid, 1);
            // Tapping the second material checks it and leaves the first unchecked.
            assertTrue(reaction.listRawMaterialInfo.get(1).isChecked());
            assertFalse(reaction.listRawMaterialInfo.get(0).isChecked());
            String equation = ((TextView) reaction.findViewById(R.id.reactionactivity_fen_tv)).getText().toString();
            // The equation shown must contain "Mg"; the text is put in the failure message.
            assertTrue(equation, equation.contains("Mg"));
        }
    }

    @Test
    public void aboutUsShowsItsText() {
        MyActivity main = start();
        // About and feedback sit on the settings page, reached through the second tab.
        main.findViewById(R.id.layoutmain_3_two).performClick();
        main.findViewById(R.id.mg_set_about).performClick();
        SetAboutUsActivity about = follow(main, SetAboutUsActivity.class);
        assertEquals("关于我们", titleOf(about));
        assertEquals("化学镁应用软件是一款化学中镁元素或含镁物质的一系列介绍和化学反应现象。",
                ((TextView) about.findViewById(R.id.layout_set_gywm_text)).getText().toString());
    }

    @Test
    public void feedbackPublishesThenConfirmCloses() throws InterruptedException {
        MyActivity main = start();
        main.findViewById(R.id.layoutmain_3_two).performClick();
        main.findViewById(R.id.mg_set_feedback).performClick();
        SetFeedbackActivity feedback = follow(main, SetFeedbackActivity.class);
        assertEquals("意见反馈", titleOf(feedback));
        EditText title = feedback.findViewById(R.id.layout_set_feedback_title);
        EditText content = feedback.findViewById(R.id.layout_set_feedback_content);
        View sending = feedback.findViewById(R.id.layout_set_feedback_dialogrl);
        View confirm = feedback.findViewById(R.id.layout_set_feedback_dialogll);
        assertEquals(View.GONE, sending.getVisibility());
        title.setText("镁条");
        content.setText("希望增加更多反应");

        feedback.findViewById(R.id.action_title_other).performClick();
        // Publishing locks both fields and shows the sending view.
        assertFalse(title.isEnabled());
        assertFalse(content.isEnabled());
        assertEquals(View.VISIBLE, sending.getVisibility());
        feedback.onBackPressed();
        feedback.findViewById(R.id.action_title_goback).performClick();
        // While sending, neither the back key nor the back button closes the screen.
        assertFalse(feedback.isFinishing());

        // Polls in 50 ms steps for up to 5000 ms, 100 rounds, idling each time so the confirm view
        // can appear.
        for (int waited = 0; confirm.getVisibility() != View.VISIBLE && waited < 5000; waited += 50) {
            Thread.sleep(50); // the publish timer runs on its own thread, in real time
            idle();
        }
        assertEquals(View.VISIBLE, confirm.getVisibility());
        feedback.findViewById(R.id.layout_set_feedback_qd).performClick();
        assertTrue(feedback.isFinishing());
    }

    static MyActivity start() {
        // setup() runs the full create-to-resume sequence, and the idle then runs anything it
        // posted.
        MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        idle();
        return main;
    }

    /** Checks that {@code from} started {@code screen} and starts it with that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Checking the class first makes a wrong start fail on the name and not on a cast.
        T started = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return started;
    }

    static void clickRow(RecyclerView list, int position) {
        // Scrolling and idling lays out the row first; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static String titleOf(Activity activity) {
        // Every screen here shares the action title view.
        return ((TextView) activity.findViewById(R.id.action_title_text)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView itemContent(RecyclerView items, int position) {
        // The expandable content view of the item at that position; the row must be laid out
        // first.
        return items.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_mg_item_content);
    }
}
