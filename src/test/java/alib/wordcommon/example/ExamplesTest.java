/*
 * Checks the example and conjugation sections of the learning screen against dictionary rows
 * written straight into the database file. Each test launches the app through TestSupport, which
 * waits until the main screen shows text. The first test uses the stock config. The conjugation
 * tests first install a Config whose German or Spanish modes follow the static spanish flag. They
 * then render cards into the layout_example_text area, and the private helpers tap views, read the
 * dialog that opens and capture text-to-speech output.
 */
package alib.wordcommon.example;

import static alib.wordcommon.navigation.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.R;
import alib.wordcommon.data.DictionaryConfig;
import alib.wordcommon.example.conjugation.ConjugationSection;
import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.TestSupport;

import android.app.Activity;
import android.app.Fragment;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import lib.core.app.AppContext;
import lib.core.util.PreferenceUtil;

import net.lannovik.dictionary.KrruConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamplesTest {

    /**
     * Read by Config.configure, so start sets it before it constructs the Config it installs.
     */
    static boolean spanish;

    /** KrruConfig's fields with the German (Spanish) conjugation and article modes on. */
    static class Config extends KrruConfig {
        @Override
        protected void configure() {
            super.configure();
            // Chained assignment: the conjugation mode and the article switch take the same value,
            // and exactly one language's pair is on.
            germanConjugationMode = germanArticleOn = !spanish;
            spanishConjugationMode = spanishArticleOn = spanish;
        }
    }

    /**
     * Subclassing Navigator lets this test, which is outside Navigator's package, assign its
     * static secondaryStore.
     */
    static class Host extends Navigator {
        static void use(DictionaryConfig config) {
            secondaryStore = config;
        }
    }

    @Test
    public void learningScreenShowsAndSpeaksExamples() throws Exception {
        // Study mode makes the launch show the learning screen, whose example area holds the
        // layout this test reads.
        TestSupport.reset();
        PreferenceUtil.put("setting_study_mode", "study");
        // build the dictionary as the launch would (db_init marks it built), then give the word an example with tags and a note
        Navigator.getPrimaryStore().initializeData();
        // Storing 27 marks the dictionary as built, so the launch does not build it again over the
        // row updated next.
        PreferenceUtil.put("db_init", 27);
        // Lines pair up as example and translation, so the third example has no translation, and
        // the <i> tags mark the word that must come out bold.
        sql("UPDATE items SET examples = ? WHERE id = ?", "<i>사과</i>를 먹어요 (ест).\nЯ ем яблоко.\n사과가 빨개요.",
                Navigator.getPrimaryStore().getCurrentItem().item_id);
        Activity main = TestSupport.launch();
        View area = main.findViewById(R.id.layout_example_text);
        // the last example has no translation: a blank line stands in for it
        assertEquals(Arrays.asList("사과를 먹어요 (ест).", "Я ем яблоко.", "사과가 빨개요.", " "), visibleTexts(area));
        assertEquals("사과", bold(find(area, "사과가 빨개요.")));
        assertEquals("사과", bold(find(area, "사과를 먹어요 (ест).")));
        // The tap climbs to the pair's clickable parent. The first example is spoken with its
        // bracketed Cyrillic part dropped, which leaves the space before the full stop.
        assertEquals("사과를 먹어요 .", tapAndHear(find(area, "Я ем яблоко.")));
    }

    @Test
    public void germanConjugation() {
        Activity main = start(false);
        // One form per <br/>: six present forms, then six past forms. The empty entry between the
        // third and fourth forms does not become a row of its own.
        sql("INSERT INTO conjugations (key, sheet) VALUES (?, ?)", "sprechen", "spr<i>eche</i><br/>spr<i>ichst</i><br/>"
                + "spr<i>icht</i><br/><br/>spr<i>echen</i><br/>spr<i>echt</i><br/>spr<i>echen</i><br/>sprach<br/>sprachst<br/>"
                + "sprach<br/>sprachen<br/>spracht<br/>sprachen");
        // The kaa to kad values fill the four labelled rows in that order, and each value follows
        // its label.
        LinearLayout area = show(main, item("sprechen", "Verben", "gesprochen", "sprechend", "Sprachen", "Sprecherin", ""));
        assertEquals(Arrays.asList("Причастие", "gesprochen", "Деепричастие", "sprechend", "Множественное число", "Sprachen",
                "Женский род", "Sprecherin", "Нажмите, чтобы открыть все формы"), visibleTexts(area));
        assertTrue(area.findViewById(R.id.imageview_show_more_conju).isShown());

        // The sheet is a trimmed text list: entries 1 to 14 are the infinitive, the tense and six
        // pronoun/form pairs, then the next tense begins. The total of 29 leaves one entry before
        // and one after the two six-pair blocks.
        List<String> sheet = tapAndOpen(main, find(area, "gesprochen"));
        assertEquals(Arrays.asList("sprechen", "Präsens", "ich", "spreche", "du", "sprichst", "er", "spricht",
                "wir", "sprechen", "ihr", "sprecht", "sie", "sprechen"), sheet.subList(1, 15));
        assertEquals(Arrays.asList("Präteritum", "ich", "sprach"), sheet.subList(15, 18));
        assertEquals(29, sheet.size());
        assertEquals("sprechen", tapAndHear(dialog(main).getView().findViewById(R.id.layout_word_tts_area)));

        // With short titles on, the label shrinks to its abbreviation, and null kab, kac and kad
        // leave their rows out entirely.
        TestSupport.putSetting("setting_is_short_titles", true);
        area = show(main, item("fehlen", "Verben", "gefehlt", null, null, null, ""));
        assertEquals(Arrays.asList("Прич.", "gefehlt"), visibleTexts(area));
        // No conjugations row exists for fehlen, so the tap ends in the not-found toast instead of
        // a dialog.
        tap(find(area, "gefehlt"));
        TestSupport.waitFor(() -> "Данные не найдены".equals(ShadowToast.getTextOfLatestToast()));

        // In this category kac shows under its own label and kaa is not shown, so only two texts
        // remain.
        area = show(main, item("sagen", "Похожие выражения", "gesagt", null, "to say", null, ""));
        assertEquals(Arrays.asList("Похожее выражение на английском", "to say"), visibleTexts(area));

        // The example area is the same view that area still refers to. With German article mode
        // on, the word bolded in the example is the key without its article.
        ExampleSection.show(main, item("der Hund", "Tiere", null, null, null, null, "Der Hund bellt.\nThe dog barks."));
        assertEquals("Hund", bold(find(area, "Der Hund bellt.")));
    }

    @Test
    public void spanishConjugation() {
        Activity main = start(true);
        String[] words = {"yo", "hablo", "tú", "hablas", "él", "habla", "nosotros", "hablamos", "vosotros", "habláis", "ellos", "hablan"};
        String rows = "";
        // Steps through pronoun/form pairs, so i is always a pronoun and i + 1 its form.
        for (int i = 0; i < words.length; i += 2) {
            rows += "<li><i>(" + words[i] + ") </i><i class=\"verbtxt\">" + words[i + 1] + "</i></li>";
        }
        // Each blue-box-wrap div is one tense whose title is its <p>, and the same six rows serve
        // both tenses.
        sql("INSERT INTO conjugations (key, sheet) VALUES (?, ?)", "hablar", "<div class=\"blue-box-wrap\"><p>Presente</p><ul>"
                + rows + "</ul></div><div class=\"blue-box-wrap\"><p>Futuro</p><ul>" + rows + "</ul></div>");
        LinearLayout area = show(main, item("hablar", "Verbos", "hablado", null, null, null, ""));

        List<String> sheet = tapAndOpen(main, find(area, "hablado"));
        // The bracketed, italic pronoun of each row comes out as its own entry without brackets,
        // so the layout matches the German sheet: two tenses of six pairs, 29 entries in all.
        assertEquals(Arrays.asList("hablar", "Presente", "yo", "hablo", "tú", "hablas", "él", "habla", "nosotros", "hablamos",
                "vosotros", "habláis", "ellos", "hablan", "Futuro", "yo", "hablo"), sheet.subList(1, 18));
        assertEquals(29, sheet.size());

        ExampleSection.show(main, item("el perro", "Animales", null, null, null, null, "El perro ladra.\nThe dog barks."));
        assertEquals("perro", bold(find(area, "El perro ladra.")));
    }

    /**
     * Order matters: reset drops any earlier config, the flag is set before Config is built, and
     * the config is installed before launch so the app starts with it.
     */
    private static Activity start(boolean spanishMode) {
        TestSupport.reset();
        spanish = spanishMode;
        Host.use(new Config());
        PreferenceUtil.put("setting_study_mode", "study");
        return TestSupport.launch();
    }

    private static void sql(String sql, Object... args) {
        // Writes go to the secondary store's database file, which the app reads when it next loads
        // the word.
        String path = AppContext.getContext().getDatabasePath(Navigator.getSecondaryStore().getDatabaseName()).getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, args);
        db.close();
    }

    /**
     * Builds a word item in memory only, so section rendering can be tested without a database
     * row. Null kaa to kad values leave their rows out.
     */
    private static CategoryItem item(String key, String category, String kaa, String kab, String kac, String kad, String examples) {
        CategoryItem categoryItem = new CategoryItem();
        categoryItem.item = new Item();
        categoryItem.item.key = key;
        categoryItem.item.display = "";
        categoryItem.item.item_type = 1;
        WordContent content = new WordContent("", examples);
        content.kaa = kaa;
        content.kab = kab;
        content.kac = kac;
        content.kad = kad;
        categoryItem.item.setContent(content);
        categoryItem.category = new Category();
        categoryItem.category.title = category;
        return categoryItem;
    }

    /** Shows the item's conjugation card in the learning screen's example area. */
    private static LinearLayout show(Activity main, CategoryItem item) {
        LinearLayout area = (LinearLayout) main.findViewById(R.id.layout_example_text);
        area.removeAllViews();
        new ConjugationSection(main).show(main, area, item);
        return area;
    }

    /**
     * Looks up the conjugation dialog through the platform fragment manager under its tag, so it
     * is null until the dialog is added.
     */
    private static Fragment dialog(Activity main) {
        return main.getFragmentManager().findFragmentByTag("dialog_addinfo_deen");
    }

    private static List<String> tapAndOpen(Activity main, View view) {
        tap(view);
        // Adding the dialog fragment and creating its view happen on later looper passes, so both
        // are awaited.
        TestSupport.waitFor(() -> dialog(main) != null && dialog(main).getView() != null);
        List<String> texts = visibleTexts(dialog(main).getView());
        // Entries keep surrounding spaces from the sheet markup, and trimming lets the assertions
        // compare bare words.
        texts.replaceAll(String::trim);
        return texts;
    }

    private static String tapAndHear(View view) {
        tap(view);
        // The tap creates the engine. Firing its init listener with SUCCESS releases the speech,
        // and the shadow records the last spoken text.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    /** Clicks the nearest view that listens for clicks, as a tap on view does. */
    private static void tap(View view) {
        // Precondition: the view or one of its ancestors must have a click listener, because the
        // walk stops only there.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search in layout order for a TextView whose whole text equals text. Returns null
     * when none matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String bold(TextView view) {
        // The cast requires styled text. Only the first bold span counts, and the method returns
        // null when the text has none.
        Spanned text = (Spanned) view.getText();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD) {
                return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            }
        }
        return null;
    }
}
