/*
 * Checks that each Navigator opener starts the right screen with the expected flags, request code
 * and extras, and that the study mode setting is either kept or drawn at random. One launched main
 * screen serves as the caller throughout, and the started intents are taken one at a time from the
 * Robolectric shadows of the activity or the application. The forResult and assertStarted helpers
 * check the intents, and some targets are then built from those intents to check what they show.
 */
package alib.wordcommon.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.R;
import alib.wordcommon.common.quiz.QuizResultActivity;
import alib.wordcommon.common.quiz.ResultData;
import alib.wordcommon.learnlevel.LearnLevelListActivity;
import alib.wordcommon.monitoring.LockScreenService;
import alib.wordcommon.pinlock.PermissionActivity;
import alib.wordcommon.search.SearchResult2Activity;
import alib.wordcommon.setting.SettingActivity_;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import lib.core.util.PreferenceUtil;

import net.lannovik.krru.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowResolveInfo;

@RunWith(RobolectricTestRunner.class)
public class NavigatorScreensTest {

    /** The settings screens' and the guide's openers are checked in MainScreenTest. */
    @Test
    public void openersStartTheirTargets() {
        TestSupport.reset();
        // Quiz mode makes the main screen host the quiz fragment, which the quiz result opener
        // needs as its caller.
        PreferenceUtil.put("setting_study_mode", "quiz");
        MainActivity_ main = TestSupport.launch();
        ShadowActivity screen = shadowOf(main);
        Application app = RuntimeEnvironment.getApplication();
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK;
        int clearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP;

        Navigator.startMainActivity(main);
        // Activity starts from the main screen are read from its shadow, and starts from a plain
        // context are read from the application's shadow.
        assertStarted(screen.getNextStartedActivity(), MainActivity_.class, newTask | clearTop);
        Navigator.startMainActivityFromContext(app);
        assertStarted(shadowOf(app).getNextStartedActivity(), MainActivity_.class, newTask | clearTop);
        Navigator.openSettingForResult(main);
        // Settings opens for result with request code 10 and only CLEAR_TOP, because the caller is
        // already an activity.
        assertStarted(forResult(screen, 10), SettingActivity_.class, clearTop);
        Navigator.openPermissionScreen(app);
        assertStarted(shadowOf(app).getNextStartedActivity(), PermissionActivity.class, newTask);
        Bundle query = new Bundle();
        query.putString("query", "사과");
        Navigator.openSearchResult(main, query);
        Intent search = forResult(screen, 30);
        assertStarted(search, SearchResult2Activity.class, 0);
        assertEquals("사과", search.getStringExtra("query"));
        Navigator.openTtsSettings(main);
        Intent tts = screen.getNextStartedActivity();
        assertEquals("com.android.settings.TTS_SETTINGS", tts.getAction());
        assertEquals(newTask, tts.getFlags());

        Navigator.openQuizResult(main.getSupportFragmentManager().findFragmentByTag("fragment_container_quiz"), new ResultData(3, 5));
        // Builds the result screen from the started intent, so its text shows that the 3 and 5
        // travelled in the extras.
        QuizResultActivity result = Robolectric.buildActivity(QuizResultActivity.class, forResult(screen, 20)).setup().get();
        assertEquals(result.getString(R.string.quiz_result_format, 3, 5),
                ((TextView) result.findViewById(R.id.quiz_result_text)).getText().toString());

        // Setting the current item to level 3 makes it the single entry that the level list then
        // shows.
        Navigator.updateLearnLevel(main, Navigator.getPrimaryStore(), Navigator.getPrimaryStore().getCurrentItem(), 3, null);
        Navigator.openLearnLevelList(main, query);
        Intent learned = screen.getNextStartedActivity();
        assertStarted(learned, LearnLevelListActivity.class, 0);
        assertEquals("사과", learned.getStringExtra("query"));
        ListView list = Robolectric.buildActivity(LearnLevelListActivity.class, learned).setup().get().findViewById(R.id.learnlevel_list);
        assertEquals(1, list.getCount());
        assertEquals("사과", list.getItemAtPosition(0));

        // Services started earlier in the launch are cleared, so the next started service is the
        // lock screen service.
        shadowOf(app).clearStartedServices();
        Navigator.startLockScreenService();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // No store app answers the market: link; a browser answers the web page.
        String web = "https://play.google.com/store/apps/details?id=com.google.android.tts";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                ShadowResolveInfo.newResolveInfo("Browser", "browser"));
        // From here Robolectric throws for any intent that no activity resolves, so the opener can
        // only succeed with the registered web page.
        shadowOf(app).checkActivities(true);
        Navigator.openTtsInstallPage(main);
        assertEquals(web, screen.getNextStartedActivity().getDataString());
    }

    @Test
    public void studyModeKeepsFixedSettingAndDrawsOtherwise() {
        TestSupport.reset();
        // A setting found in this set is kept as it is. Any other setting makes getStudyMode draw
        // from the set.
        Set<String> modes = new HashSet<>(Arrays.asList("study", "quiz", "board"));
        for (String setting : new String[]{"random", "quiz"}) {
            PreferenceUtil.put("setting_study_mode", setting);
            Set<String> drawn = new HashSet<>();
            // A hundred draws make it practically certain that all three modes appear for random,
            // since a given mode is missing with chance (2/3)^100.
            for (int i = 0; i < 100; i++) {
                drawn.add(Navigator.getStudyMode());
            }
            // The expected set is {quiz} for quiz and all three modes for random. The setting is
            // the assertion message.
            assertEquals(setting, modes.contains(setting) ? Collections.singleton(setting) : modes, drawn);
        }
    }

    private static Intent forResult(ShadowActivity screen, int requestCode) {
        ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
        // a fragment's request code rides in the low 16 bits
        assertEquals(requestCode, started.requestCode & 0xffff);
        return started.intent;
    }

    private static void assertStarted(Intent intent, Class<?> target, int flags) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
        // Flags must match exactly, so an extra flag fails the check too.
        assertEquals(flags, intent.getFlags());
    }
}
