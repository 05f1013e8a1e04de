package com.mellelia.teacher.ui.homepage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellelia.teacher.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** TestActivity, which nothing opens (it reads no extras): its two-column grid. */
public class TestActivityTest extends HomeTest {

    @Test
    public void theGridShowsTwentyCardsTheFirstAloneOnItsRow() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class, new Intent(app, TestActivity.class)).setup().get();
        RecyclerView grid = test.findViewById(R.id.mRecy);
        assertEquals(20, grid.getAdapter().getItemCount());
        List<View> cards = rows(grid);
        // 1080 px wide; each card keeps 1 px on its right for the column divider.
        assertEquals(List.of(0, 1079, 0, 539, 540, 1079),
                List.of(cards.get(0).getLeft(), cards.get(0).getRight(), cards.get(1).getLeft(),
                        cards.get(1).getRight(), cards.get(2).getLeft(), cards.get(2).getRight()));
        assertEquals(cards.get(1).getTop(), cards.get(2).getTop());
    }
}
