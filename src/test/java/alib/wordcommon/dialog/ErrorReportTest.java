/*
 * Robolectric tests for the error-report dialog and the environment-info post. Each form post is
 * captured by a MockWebServer whose URL replaces the base URL system property for the length of a
 * test. setUp first waits until the app's start-up post has recorded its hold-back entry, so that
 * post never reaches the mock server. Answers are queued in order, a success body then a 500, so
 * the second post in a test sees the failure. Posts are read back as URL-decoded form fields.
 */
package alib.wordcommon.dialog;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import alib.wordcommon.R;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.TestSupport;

import android.app.Activity;
import android.widget.ListView;

import com.androidnetworking.common.ANRequest;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lib.core.cache.KeyValueStore;
import lib.core.util.PreferenceUtil;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    /**
     * Key of the hold-back entry written after each environment-info post; its expiry decides when
     * the next post may go.
     */
    private static final String SENT = "key_environmentinfo_sent";
    private final MockWebServer server = new MockWebServer();
    /**
     * Saved before setUp replaces the property, so tearDown can put the build's value back.
     */
    private final String offline = System.getProperty(ANRequest.BASE_URL_PROPERTY);

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The app's own start-up post goes to the closed port that the build sets, and holds back the next.
        TestSupport.waitFor(() -> store().get(SENT) != null);
        server.start();
        System.setProperty(ANRequest.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Restores the real Joda clock that environmentInfoIsHeldBack fixes, so later tests see
        // real time.
        DateTimeUtils.setCurrentMillisSystem();
        System.setProperty(ANRequest.BASE_URL_PROPERTY, offline);
        server.shutdown();
    }

    @Test
    public void reportPostsCheckedOptions() throws Exception {
        Activity main = TestSupport.launch();
        // The rows shown depend on the item: three options for 101, two for 109, all five for 104.
        ErrorReportDialog dialog = open(main, 101);
        assertEquals(Arrays.asList(string(R.string.error_report1), string(R.string.error_report2),
                string(R.string.error_report6)), TestSupport.visibleTexts(rows(dialog)));
        dialog.dismiss();
        dialog = open(main, 109);
        assertEquals(Arrays.asList(string(R.string.error_report4), string(R.string.error_report5)),
                TestSupport.visibleTexts(rows(dialog)));
        dialog.dismiss();

        // The first post gets a success body and the second a 500, which give the ok and then the
        // error toast below.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        dialog = open(main, 104);
        assertEquals(5, rows(dialog).getCount());
        // For item 104, which shows all five options, checking rows 0 and 3 posts answer_type
        // "1,4": row indexes plus one, comma-joined in row order.
        check(dialog, 0);
        check(dialog, 3);
        confirm(dialog);
        // takeRequest blocks up to ten seconds for the post to arrive.
        Map<String, String> post = form(server.takeRequest(10, SECONDS));
        assertEquals("1,4", post.get("answer_type"));
        assertEquals("104", post.get("item_id"));
        assertEquals("Слова (уровни)", post.get("category_name"));
        assertEquals("1", post.get("position_in_category"));
        assertEquals("PLANNED", post.get("order"));
        assertEquals(string(R.string.app_name), post.get("app_name"));
        assertEquals("net.lannovik.krru", post.get("package_name"));
        assertEquals(Navigator.getAppVersionName(), post.get("version"));
        assertEquals("1", post.get("api_level"));
        TestSupport.waitFor(() -> string(R.string.send_report_ok).equals(ShadowToast.getTextOfLatestToast()));

        dialog = open(main, 104);
        check(dialog, 1);
        confirm(dialog);
        assertEquals("2", form(server.takeRequest(10, SECONDS)).get("answer_type"));
        TestSupport.waitFor(() -> string(R.string.send_report_error).equals(ShadowToast.getTextOfLatestToast()));

        // Confirming with nothing checked sends nothing, so the server sees no request within one
        // second.
        confirm(open(main, 104));
        assertNull(server.takeRequest(1, SECONDS));
    }

    @Test
    public void environmentInfoIsHeldBack() throws Exception {
        // Fixing Joda time makes the ds field and the next-day expiry predictable from now.
        long now = System.currentTimeMillis();
        DateTimeUtils.setCurrentMillisFixed(now);
        // Marks any earlier hold-back as expired so the first sendEnvironmentInfo posts.
        passed();
        TestSupport.putSetting("setting_default_web_tts", false);
        TestSupport.putSetting("setting_default_system_tts", true);
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500));

        Navigator.sendEnvironmentInfo();
        Map<String, String> post = form(server.takeRequest(10, SECONDS));
        assertEquals("environinfo", post.get("action"));
        assertEquals("net.lannovik.krru", post.get("package_name"));
        assertEquals(Navigator.getAppVersionName(), post.get("version"));
        assertEquals(string(R.string.app_name), post.get("app_name"));
        assertEquals("1", post.get("api_level"));
        assertEquals(new DateTime(now).toString(), post.get("ds"));
        JSONObject content = new JSONObject(post.get("content"));
        assertEquals("50,100,500,1950", content.getString("categories"));
        assertFalse(content.getBoolean("setting_default_web_tts"));
        assertTrue(content.getBoolean("setting_default_system_tts"));
        assertEquals("light", content.getString("setting_main_theme"));
        String ui = post.get("ui");
        // The ui field carries the install id, which the later post must repeat.
        assertEquals(Navigator.getInstallId(), ui);
        // After an answer: held back until the start of the next day.
        TestSupport.waitFor(() -> store().get(SENT) != null);
        // With now at 15:30, the expiry is 00:00 of the following day in the default time zone.
        assertEquals(new DateTime(now).plusDays(1).withTimeAtStartOfDay().getMillis(), expiry());
        Navigator.sendEnvironmentInfo();
        // Inside the hold-back the call posts nothing, which the empty one-second wait shows.
        assertNull(server.takeRequest(1, SECONDS));

        // Once that time has passed it posts again, with the same id; after a failure it waits an hour.
        passed();
        Navigator.sendEnvironmentInfo();
        assertEquals(ui, form(server.takeRequest(10, SECONDS)).get("ui"));
        TestSupport.waitFor(() -> store().get(SENT) != null);
        // 3600000 ms is one hour, counted from the fixed clock rather than from a day boundary.
        assertEquals(now + 3600000L, expiry());
    }

    /** Lets the hold-back entry's time pass. */
    private static void passed() {
        // Epoch 0 is always in the past, so get treats the entry as expired; commit is needed
        // because puts stay in the editor until then.
        store().put(SENT, "3", new Date(0));
        KeyValueStore.commit();
    }

    private static long expiry() {
        // Reads the raw expiry entry from the file KeyValueStore uses, opened with mode 0
        // (MODE_PRIVATE), since the store has no getter for it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("key_value_store", 0).getLong(SENT + ".expiry", 0);
    }

    private static KeyValueStore store() {
        return KeyValueStore.getStore(RuntimeEnvironment.getApplication());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static ErrorReportDialog open(Activity activity, int itemId) {
        CategoryItem item = Navigator.getPrimaryStore().getItem(itemId);
        Navigator.showErrorReportDialog(activity, item);
        // The dialog is shown through a fragment transaction, so the test waits until the tag is
        // registered.
        TestSupport.waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog_report_example") != null);
        return (ErrorReportDialog) activity.getFragmentManager().findFragmentByTag("dialog_report_example");
    }

    private static ListView rows(ErrorReportDialog dialog) {
        return (ListView) dialog.getView().findViewById(R.id.dialog_list);
    }

    private static void check(ErrorReportDialog dialog, int row) {
        // Clicks the row's view at that position, passing the row index as the id too.
        rows(dialog).performItemClick(rows(dialog).getChildAt(row), row, row);
    }

    private static void confirm(ErrorReportDialog dialog) {
        // Clicks the BaseDialogFragment action button, which sends the report for the checked
        // rows.
        dialog.getView().findViewById(R.id.dialog_action_button).performClick();
    }

    private static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> fields = new HashMap<>();
        // Splits the URL-encoded body on & and each pair on its first =, so any later = stays in
        // the value.
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }
}
