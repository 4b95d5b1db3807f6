/*
 * Tests the main screen. The tab strip and the pager are kept in step whichever one moves, and the
 * input row shows only on some pages. Typing a name rebuilds both name pages, with empty text
 * falling back to the hint name. The symbol page lists characters, and the two category pages have
 * a strip, a full grid that toggles, and a picked category drawn white. Lists are read after idle,
 * so each assertion sees bound rows.
 */
package com.kx.nickname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kx.nickname.adapter.MainTypeAdapter;
import com.kx.nickname.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTest {

    @Test
    public void startShowsFiveTabsAndTheHintNameWithEachMark() {
        MainActivity activity = startMain();
        RecyclerView tabs = activity.findViewById(R.id.rlv_main);
        String[] names = {"个性", "点缀", "符号", "颜文字", "字符"};
        for (int i = 0; i < names.length; i++) {
            // Five tabs, in this order.
            assertEquals(names[i], text(row(tabs, i)));
        }
        RecyclerView list = page(activity, 0).getView().findViewById(R.id.rlv_type_1);
        // Nine styles of the hint name; row 0 puts U+0336 after each character.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("星\u0336辰\u0336", text(row(list, 0)));
    }

    @Test
    public void tabTapAndPageChangeMoveHighlightPageAndInput() {
        MainActivity activity = startMain();
        RecyclerView tabs = activity.findViewById(R.id.rlv_main);
        ViewPager pager = activity.findViewById(R.id.vp_main);
        View input = activity.findViewById(R.id.ll_main_layout);
        // A tab tap moves the pager and the tab highlight together.
        row(tabs, 3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, ((MainTypeAdapter) tabs.getAdapter()).index);
        // The name input is hidden on page 3.
        assertEquals(View.GONE, input.getVisibility());
        pager.setCurrentItem(1);
        idle();
        // Changing the page the other way also moves the tab index.
        assertEquals(1, ((MainTypeAdapter) tabs.getAdapter()).index);
        assertEquals(View.VISIBLE, input.getVisibility());
        int highlight = activity.getResources().getColor(R.color.main_color);
        assertEquals(highlight, ((TextView) row(tabs, 1)).getCurrentTextColor());
        // Only the current tab carries the highlight colour.
        assertNotEquals(highlight, ((TextView) row(tabs, 3)).getCurrentTextColor());
    }

    @Test
    public void typingRebuildsBothNamePagesAndEmptyFallsBackToHint() {
        MainActivity activity = startMain();
        EditText name = activity.findViewById(R.id.et_type_1_yl);
        RecyclerView combined = page(activity, 0).getView().findViewById(R.id.rlv_type_1);
        // Showing page 1 builds its view; page 0 exists from startup.
        RecyclerView decorated = show(activity, 1, R.id.rlv_type_1);
        name.setText("ab");
        // Typed text replaces the hint on both pages: page 0 adds U+0336 after each character, and
        // page 1 wraps the text in stars.
        assertEquals("a\u0336b\u0336", text(row(combined, 0)));
        assertEquals("★ab★", text(row(decorated, 0)));
        // Empty input brings back the hint name on both pages.
        name.setText("");
        assertEquals("★星辰★", text(row(decorated, 0)));
        assertEquals("星\u0336辰\u0336", text(row(combined, 0)));
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        rotated.recreate();
        idle();
        ((EditText) rotated.get().findViewById(R.id.et_type_1_yl)).setText("ab");
        assertEquals("★ab★", text(row(show(rotated.get(), 1, R.id.rlv_type_1), 0)));
    }

    @Test
    public void symbolPageShowsTheEmojiChars() {
        MainActivity activity = startMain();
        RecyclerView chips = show(activity, 2, R.id.rlv_type_1);
        // Eight symbol chips, with the heart first.
        assertEquals(8, chips.getAdapter().getItemCount());
        assertEquals("❤", text(row(chips, 0)));
    }

    @Test
    public void categoryPagesShowStripGridAndPickedCategory() {
        MainActivity activity = startMain();
        // Pages 3 and 4 share one layout, so the same checks run on both.
        for (int state = 3; state <= 4; state++) {
            show(activity, state, R.id.fl_type_2_all);
            View page = page(activity, state).getView();
            RecyclerView strip = page.findViewById(R.id.rlv_type_2_type);
            RecyclerView grid = page.findViewById(R.id.rlv_type_2_all);
            View all = page.findViewById(R.id.fl_type_2_all);
            assertEquals(state == 3 ? "开心" : "箭头", text(row(strip, 0)));
            // The grid holds four categories, hidden until tv_type_2_qb is tapped.
            assertEquals(4, grid.getAdapter().getItemCount());
            assertEquals(View.GONE, all.getVisibility());
            page.findViewById(R.id.tv_type_2_qb).performClick();
            assertEquals(View.VISIBLE, all.getVisibility());
            assertEquals(state == 3 ? "害羞" : "符文", text(row(grid, 3)));
            // A second tap on the same view hides the grid again.
            page.findViewById(R.id.tv_type_2_qb).performClick();
            assertEquals(View.GONE, all.getVisibility());
            row(strip, 1).performClick();
            idle();
            int white = activity.getResources().getColor(R.color.color_FFFFFF);
            // Picking category 1 draws it white and leaves category 0 in another colour.
            assertEquals(white, ((TextView) row(strip, 1)).getCurrentTextColor());
            assertNotEquals(white, ((TextView) row(strip, 0)).getCurrentTextColor());
        }
    }
}
