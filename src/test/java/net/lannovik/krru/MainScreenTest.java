/*
 * Drives the main screen through mode and theme switches, a failed dictionary load, the drawer, a
 * blocked launch and the settings screens. State passes through preferences and through
 * onActivityResult codes. Result code 1010, which settings return after a change, rebuilds the
 * shown fragment. Result code 1020 sets the drawer to open on resume. Helpers start activities
 * from recorded intents, wait for fragments or dialogs, and read background colours and drawer
 * state.
 */
package net.lannovik.krru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.common.learning.LearningFragment;
import alib.wordcommon.common.quiz.QuizFragment;
import alib.wordcommon.database.PinSettings;
import alib.wordcommon.guide.GuideActivity;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.TestSupport;
import alib.wordcommon.pinlock.PinActivity_;
import alib.wordcommon.setting.SettingActivity_;
import alib.wordcommon.setting.SettingsUtil;
import alib.wordcommon.setting.scale.SettingTalkActivity_;
import alib.wordcommon.setting.scale.SettingWordActivity_;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import lib.core.util.PreferenceUtil;

import net.lannovik.bootstrap.AppBootstrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void showsLearningOrQuizByModeAndItem() {
        PreferenceUtil.put("setting_study_mode", "quiz");
        PreferenceUtil.put("current_item_position", 9); // a TALK item
        MainActivity_ main = TestSupport.launch();
        // A TALK item shows the learning screen even in quiz mode.
        assertShows(main, LearningFragment.class, "안녕하세요", "Здравствуйте");

        PreferenceUtil.put("current_item_position", 1);
        // Request code 10 with result 1010 is what settings send back after a change, and it
        // rebuilds the screen for the new current item.
        main.onActivityResult(10, 1010, null);
        assertShows(main, QuizFragment.class, "사과");
        // The fragment on top has a light opaque background, so the screen underneath does not
        // show through.
        assertCovers(main, R.color.ntheme_background_main_content_light);

        // quiz -> study in the dark theme: the learning screen is added over the quiz
        PreferenceUtil.put("setting_main_theme", "black");
        // A new launch reads the dark theme that was just stored.
        MainActivity_ dark = TestSupport.launch();
        PreferenceUtil.put("setting_study_mode", "study");
        dark.onActivityResult(10, 1010, null);
        assertShows(dark, LearningFragment.class, "사과", "яблоко");
        assertCovers(dark, R.color.ntheme_background_main_content_dark);
    }

    @Test
    public void failedLoadDialogRestartsOrCloses() {
        // A folder in the dictionary file's place: initializeData cannot build it, so no item loads.
        Application app = RuntimeEnvironment.getApplication();
        File dictionary = app.getDatabasePath(AppBootstrap.getSecondaryStore().getDatabaseName());
        app.deleteDatabase(dictionary.getName());
        assertTrue(new File(dictionary, "folder").mkdirs());
        // The splash route is taken without TestSupport.launch, because that would wait for word
        // text that never appears here.
        MainActivity_ main = startMain();
        AlertDialog dialog = awaitDialog(null);
        assertTrue(TestSupport.visibleTexts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.des_fail_load_word)));
        // The positive button finishes this screen and starts the main screen again.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());

        // The restarted screen fails in the same way. awaitDialog passes over the first dialog and
        // waits for the new one.
        MainActivity_ again = start(MainActivity_.class, shadowOf(app).getNextStartedActivity());
        click(awaitDialog(dialog), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(again.isFinishing());
        // The negative button only finishes the screen and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void drawerOpensAndClosesOnBackAndResume() {
        MainActivity_ main = TestSupport.launch();
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        Navigator.toggleDrawer(true);
        assertTrue(drawerOpen(main));
        main.onBackPressed();
        // Back closes an open drawer.
        assertFalse(drawerOpen(main));

        Navigator.toggleDrawer(true);
        in.callActivityOnPause(main);
        // A 1020 result received while paused keeps the drawer open through the next resume.
        main.onActivityResult(10, 1020, null);
        in.callActivityOnResume(main);
        assertTrue(drawerOpen(main));
        in.callActivityOnPause(main);
        // A resume with no such result closes the drawer.
        in.callActivityOnResume(main);
        assertFalse(drawerOpen(main));
    }

    @Test
    public void blockedLaunchOpensGuideAndCloses() {
        // With launch_blocked set, the main screen opens the guide and then finishes.
        TestSupport.putSetting("launch_blocked", true);
        MainActivity_ main = startMain();
        start(GuideActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsChangeModeThemeAndSizes() {
        PreferenceUtil.put("setting_study_mode", "study");
        MainActivity_ main = TestSupport.launch();
        Navigator.openSettingForResult(main);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        PreferenceActivity settings = start(SettingActivity_.class, opened.intent);
        ((ListPreference) settings.findPreference("setting_study_mode")).setValue("quiz");
        ((ListPreference) settings.findPreference("setting_main_theme")).setValue("black");
        // Changing mode and theme sets result 1010, and delivering it to the main screen switches
        // to the quiz.
        assertEquals(1010, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(opened.intent, 1010, shadowOf(settings).getResultIntent());
        assertShows(main, QuizFragment.class, "사과");
        // The theme change is checked on a new launch, which reads the dark setting.
        MainActivity_ dark = TestSupport.launch();
        assertEquals(dark.getColor(R.color.ntheme_background_main_content_dark),
                ((ColorDrawable) dark.findViewById(R.id.bg_main).getBackground()).getColor());

        Navigator.openWordSettings(main);
        ((ListPreference) start(SettingWordActivity_.class, shadowOf(main).getNextStartedActivity())
                .findPreference("setting_word_example_font_size")).setValue("20");
        // Each setting screen writes straight to preferences, so the getters read the new values
        // at once.
        assertEquals("20", SettingsUtil.getWordExampleFontSize());
        Navigator.openTalkSettings(main);
        ((ListPreference) start(SettingTalkActivity_.class, shadowOf(main).getNextStartedActivity())
                .findPreference("setting_talk_words_font_size")).setValue("24");
        assertEquals("24", SettingsUtil.getTalkWordsFontSize());
        Navigator.openPinSettings(main);
        ((CheckBoxPreference) start(PinActivity_.class, shadowOf(main).getNextStartedActivity())
                .findPreference("setting_move_to_pin_setting")).setChecked(true);
        assertTrue(PinSettings.isMoveToPinSetting());
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails early if the recorded intent targets a different activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity_ startMain() {
        // The splash alone decides which activity comes next, and nothing waits for content.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(MainActivity_.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static AlertDialog awaitDialog(AlertDialog previous) {
        // The previous dialog is passed in so that a dialog still recorded from before is not
        // taken again.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The button's work is posted, so the looper is idled before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShows(MainActivity_ main, Class<?> type, String... texts) {
        // Waits for the expected fragment type, because the swap after a result is posted.
        TestSupport.waitFor(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(TestSupport.visibleTexts(shown.getView()).containsAll(Arrays.asList(texts)));
    }

    /** The screen on top hides the one below it: an opaque background in the theme's colour. */
    private static void assertCovers(MainActivity_ main, int color) {
        View top = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // The cast requires the top view's background to be a plain ColorDrawable.
        assertEquals(main.getColor(color), ((ColorDrawable) top.getBackground()).getColor());
    }

    private static boolean drawerOpen(MainActivity_ main) {
        DrawerLayout drawer = main.findViewById(R.id.layout_drawer_layout);
        for (int i = 0; i < 5; i++) {
            // Five one-second steps, each followed by computeScroll, let the drawer's slide finish
            // before its state is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.START);
    }
}
