/*
 * Holds static helpers shared by the Robolectric tests. reset clears the Navigator state that an
 * earlier test left behind. launch drives the real start-up path from the launcher intent, and
 * waitFor pumps the main looper while background loading finishes. visibleTexts flattens a view
 * tree into its shown strings, which most assertions compare against.
 */
package alib.wordcommon.navigation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.lannovik.krru.MainActivity_;
import net.lannovik.krru.R;
import net.lannovik.krru.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared Robolectric set-up: Navigator's statics outlive the Application that each test gets.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Drops the config and study mode that an earlier test left. The primary store stays: it
     * reopens its database for each new Application, and the start-up work of this test's
     * Application may already be using it.
     */
    public static void reset() {
        // Assigning the statics directly works because this class shares Navigator's package.
        Navigator.secondaryStore = null;
        Navigator.studyMode = null;
    }

    /** Writes a switch setting to the app's default preferences. */
    public static void putSetting(String key, boolean value) {
        // apply updates the in-memory preferences at once, so the app sees the value before the
        // disk write ends.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).apply();
    }

    /** Runs the main looper until the condition holds; background work gets up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs posted main-thread work before each check. A condition that already
            // holds still costs one idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep lets background threads move forward between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, and polling goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /**
     * Starts the app as a launcher does: SplashActivity by the launcher intent, then the activity
     * that it starts, until the main screen's fragment shows.
     */
    public static MainActivity_ launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent resolves to SplashActivity through the manifest, and the activity
        // that the splash starts next is the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        final MainActivity_ main = (MainActivity_) Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        // Both a fragment and shown text are required, because the fragment is attached before its
        // word has loaded.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null
                && !visibleTexts(main.findViewById(R.id.fragment_container)).isEmpty());
        return main;
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // An empty or hidden TextView adds nothing. A hidden group is still walked, but its
        // children count as not shown.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
