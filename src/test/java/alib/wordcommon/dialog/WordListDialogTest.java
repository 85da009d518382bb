/*
 * Robolectric tests for WordListDialog, which lists the words of a learn level or of the current
 * category in rows with category headers, an optional reading mark and theme colours. start shows
 * the dialog and joins the AsyncRunner background thread so its load has finished. open then waits
 * for the main-thread step that fills the list and sets the title. Row helpers scroll a row into
 * view before reading it, and the listener records each selection as a string so order and
 * arguments can be checked.
 */
package alib.wordcommon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import alib.wordcommon.R;
import alib.wordcommon.common.TimeUtil;
import alib.wordcommon.data.WordDataSource;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.TestSupport;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.core.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordListDialogTest {

    /**
     * Each selection the dialog reports, as "mode:position" or "position:categoryId:itemId".
     */
    List<String> clicks = new ArrayList<>();
    Activity main;

    @Before
    public void setUp() {
        TestSupport.reset();
        main = TestSupport.launch();
    }

    @Test
    public void listsTheStoredLearnLevel() {
        WordDataSource store = Navigator.getPrimaryStore();
        for (int p = 1; p <= 11; p++) {
            setLevel(store, p, 1);
        }
        // The 3L literal picks the long overload; row index 3 is then the one carrying the reading
        // mark.
        PreferenceUtil.put("learn_last_position", 3L);
        WordListDialog dialog = open(1);
        assertEquals("Слов: 11", text(dialog.getView(), R.id.dialog_title));
        assertEquals("[Не знаю (1/11), 사과]", row(dialog, 0));
        assertEquals("[고양이]", row(dialog, 1));
        assertEquals("[학교]*", row(dialog, 3));
        assertEquals("[Не знаю (11/11), 괜찮아요]", row(dialog, 10));
        assertEquals(Color.parseColor("#4a4a4a"), word(dialog, 0).getCurrentTextColor());
        // The clicks in the learn-level dialogs are only collected here and checked together after
        // the level-4 dialog.
        click(dialog, 4);

        // Of 11 words at level 1, position 2 moves to level 2 and position 3 to level 3; level 4
        // joins levels 1 and 2, giving 9 + 1 = 10 words.
        setLevel(store, 2, 2);
        setLevel(store, 3, 3);
        assertEquals("[Не уверен (1/1), 고양이]", row(open(2), 0));
        dialog = open(3);
        assertEquals("[Выучено (1/1), 개]", row(dialog, 0));
        click(dialog, 0);
        dialog = open(4);
        assertEquals("Слов: 10", text(dialog.getView(), R.id.dialog_title));
        assertEquals("[Не знаю и не уверен (1/10), 사과]", row(dialog, 0));
        assertEquals("[고양이]", row(dialog, 9));
        assertEquals("[2:4, 4:0]", clicks.toString());
        pressCancel(dialog);

        // closed before its list arrives: the load's answer finds no screen and is dropped
        dialog = start(1);
        dialog.dismiss();
        // Runs the removal now, so the dialog has no view when the load's answer reaches the main
        // thread.
        main.getFragmentManager().executePendingTransactions();
        TestSupport.waitFor(() -> true); // runs the answer on the main thread
    }

    @Test
    public void listsTheCurrentCategoryInTheDarkTheme() {
        // The level passed is whatever TimeUtil holds after the reset; the rows come from category
        // 50, as the header and the click 1:50:102 show.
        Navigator.resetCounters(main);
        TestSupport.putSetting("setting_is_word_position_abc", true);
        // The theme is read from the default preferences, so this put switches to the dark colours
        // checked below.
        PreferenceUtil.put("setting_main_theme", "black");
        WordListDialog dialog = open(TimeUtil.getLearnLevel());
        String category = Navigator.getPrimaryStore().getCategory(50).title;
        assertEquals("Слов: 3", text(dialog.getView(), R.id.dialog_title));
        assertEquals("[" + category + " (1 / 3), 개]", row(dialog, 0));
        assertEquals("[고양이]", row(dialog, 1));
        assertEquals("[사과]*", row(dialog, 2));

        assertEquals(Color.WHITE, word(dialog, 0).getCurrentTextColor());
        View header = cell(dialog, 0).findViewById(R.id.wordlist_item_category_container);
        assertEquals(Color.parseColor("#5f5f5f"), ((ColorDrawable) header.getBackground()).getColor());
        TextView button = (TextView) dialog.getView().findViewById(R.id.dialog_action_button);
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        click(dialog, 1);
        assertEquals("[1:50:102]", clicks.toString());
    }

    static void pressCancel(WordListDialog dialog) {
        dialog.getView().findViewById(R.id.dialog_action_button).performClick();
        // The dialog is removed after the click is handled, so it waits until the fragment is no
        // longer added.
        TestSupport.waitFor(() -> !dialog.isAdded());
        assertFalse(dialog.isVisible());
    }

    void setLevel(WordDataSource store, int position, int level) {
        // Waits for the callback so each level change is stored before the next change or the
        // dialog reads it.
        final int[] done = {0};
        Navigator.updateLearnLevel(main, store, store.getCategoryItem(position), level, (ok, was, set) -> done[0]++);
        TestSupport.waitFor(() -> done[0] == 1);
    }

    /** Shows the dialog and lets its load finish in the background, with no main-thread step yet. */
    WordListDialog start(int learnLevel) {
        TimeUtil.setLearnLevel(learnLevel);
        final WordListDialog dialog = new WordListDialog();
        // Assigned before show, so the listener is in place by the time any row can be clicked.
        dialog.listener = new WordListDialog.OnWordSelectListener() {
            @Override
            public void onPositionSelected(int mode, int position) {
                clicks.add(mode + ":" + position);
            }

            @Override
            public void onCategoryItemSelected(int position, int categoryId, int itemId) {
                clicks.add(position + ":" + categoryId + ":" + itemId);
            }
        };
        dialog.show(main.getFragmentManager(), "words");
        // executePendingTransactions runs the show now, so the view exists and its load has
        // started before the join below.
        main.getFragmentManager().executePendingTransactions();
        // Joining every thread named AsyncRunner waits for the background load to end; its result
        // still waits on the main looper, so the rows are not yet filled.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("AsyncRunner")) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    // An interrupt fails the test instead of going on with an unfinished load.
                    throw new AssertionError(e);
                }
            }
        }
        return dialog;
    }

    WordListDialog open(int learnLevel) {
        final WordListDialog dialog = start(learnLevel);
        // the rows change only on the main thread, where the list is told of them
        ListView list = (ListView) dialog.getView().findViewById(R.id.dialog_list);
        // Checked before the main-thread step; a mismatch here would make ListView throw an
        // IllegalStateException on its next layout.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        // A title starting with the count prefix shows that the main-thread step has filled the
        // list.
        TestSupport.waitFor(() -> dialog.getView() != null && text(dialog.getView(), R.id.dialog_title).startsWith("Слов:"));
        return dialog;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls the row into view. */
    static View cell(WordListDialog dialog, final int i) {
        final ListView list = (ListView) dialog.getView().findViewById(R.id.dialog_list);
        list.setSelection(i);
        // setSelection scrolls on the next layout pass, so it waits until row i lies between the
        // first and last visible positions.
        TestSupport.waitFor(() -> list.getFirstVisiblePosition() <= i && i <= list.getLastVisiblePosition());
        // getChildAt counts only visible children, hence the offset: for i 10 with first visible
        // position 6 it reads child 4.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** The row's shown texts, "*" when it has the reading mark. */
    static String row(WordListDialog dialog, int i) {
        View cell = cell(dialog, i);
        return TestSupport.visibleTexts(cell) + (cell.findViewById(R.id.wordlist_item_reading).isShown() ? "*" : "");
    }

    static TextView word(WordListDialog dialog, int i) {
        return (TextView) cell(dialog, i).findViewById(R.id.wordlist_item_word);
    }

    static void click(WordListDialog dialog, int i) {
        ListView list = (ListView) dialog.getView().findViewById(R.id.dialog_list);
        list.performItemClick(cell(dialog, i), i, 0);
        // Every click these tests make also closes the dialog, so the helper waits until the
        // fragment is removed.
        TestSupport.waitFor(() -> !dialog.isAdded());
    }
}
