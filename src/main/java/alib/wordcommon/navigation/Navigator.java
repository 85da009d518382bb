/*
 * Static hub that starts the app's screens with intents, reports the package name and version, and
 * passes work on saved and learn-level items to WordDatabase, LearnLevelDatabase and
 * WordListLoader. The app supplies its main activity class, data stores and drawer control through
 * the public delegate field. Methods that go through it return null or do nothing until it is set,
 * while showErrorReportDialog and addExampleViews dereference it directly. Learn-level changes
 * chain asynchronous callbacks: a WordListLoader query runs first, then a toggle or level update,
 * then the caller's LearnLevelCallback. It also posts error reports and environment info over
 * HTTP, limiting the environment send through a value kept in KeyValueStore. It builds
 * example-sentence rows that speak their text when tapped.
 */
package alib.wordcommon.navigation;

import alib.wordcommon.R;
import alib.wordcommon.common.TimeUtil;
import alib.wordcommon.common.quiz.QuizResultActivity;
import alib.wordcommon.common.quiz.ResultData;
import alib.wordcommon.database.DatabaseProvider;
import alib.wordcommon.database.LearnLevelDatabase;
import alib.wordcommon.database.PinSettings;
import alib.wordcommon.data.DictionaryConfig;
import alib.wordcommon.data.WordDataSource;
import alib.wordcommon.database.WordDatabase;
import alib.wordcommon.database.WordListLoader;
import alib.wordcommon.dialog.ErrorReportDialog;
import alib.wordcommon.guide.GuideActivity;
import alib.wordcommon.learnlevel.LearnLevelListActivity;
import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.monitoring.LockScreenService;
import alib.wordcommon.pinlock.PermissionActivity;
import alib.wordcommon.pinlock.PinActivity_;
import alib.wordcommon.search.SearchResult2Activity;
import alib.wordcommon.setting.SettingActivity_;
import alib.wordcommon.setting.SettingsUtil;
import alib.wordcommon.setting.scale.SettingTalkActivity_;
import alib.wordcommon.setting.scale.SettingWordActivity_;
import alib.wordcommon.tts.TtsPlayer;
import alib.wordcommon.util.DimenUtil;
import alib.wordcommon.util.FontUtil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ngcommon.base.AsyncRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import lib.core.cache.KeyValueStore;
import lib.core.ui.ToastUtil;
import lib.core.app.AppContext;
import lib.core.util.PreferenceUtil;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all behaviour is static. The single instance exists only so callers can reach the
 * instance method isMobile.
 */
public class Navigator {

    protected static WordDataSource primaryStore;
    protected static DictionaryConfig secondaryStore;
    /**
     * Host supplied by the app. getPrimaryStore, getSecondaryStore, getMainActivityClass,
     * toggleDrawer and both startMainActivity variants read it and return null or skip their work
     * while it is null.
     */
    public static NavigationHost delegate;
    /**
     * Study mode resolved by getStudyMode and kept between calls, so a random pick stays in use
     * until the next call re-resolves it.
     */
    protected static String studyMode;
    /**
     * Last activity handed to setCurrentActivity; nothing in this class assigns it otherwise.
     */
    private static Activity currentActivity;

    /**
     * Reads through the delegate on every call rather than from the primaryStore field, so it
     * reflects whatever host is currently set.
     */
    public static WordDataSource getPrimaryStore() {
        if (delegate != null) {
            return delegate.getStore();
        }
        return null;
    }

    public static DictionaryConfig getSecondaryStore() {
        if (delegate != null) {
            return delegate.getSecondaryStore();
        }
        return null;
    }

    public static Class getMainActivityClass() {
        if (delegate != null) {
            return delegate.getMainActivityClass();
        }
        return null;
    }

    public static void toggleDrawer(boolean open) {
        if (delegate != null) delegate.toggleDrawer(open);
    }

    public static Class getSettingActivityClass() {
        return SettingActivity_.class;
    }

    public static Class getPinActivityClass() {
        return PinActivity_.class;
    }

    public static void startLockScreenService() {
        Context context = AppContext.getContext();
        context.startService(new Intent(context, LockScreenService.class));
    }

    /**
     * The cached mode is re-resolved whenever it is null or differs from the stored setting. With
     * the setting "random", a first call might pick index 1 and cache "quiz". Because "quiz" never
     * equals "random", the next call picks again, so every call rolls anew. A null setting behaves
     * the same way. A concrete setting such as "board" is cached and returned unchanged until the
     * setting changes.
     */
    public static String getStudyMode() {
        String modeSetting = SettingsUtil.getStudyMode();
        if (studyMode == null || !studyMode.equals(modeSetting)) {
            if (modeSetting == null || "random".equals(modeSetting)) {
                String[] modes = new String[]{"study", "quiz", "board"};
                int index = DimenUtil.randomIndex(modes.length);
                studyMode = modes[index];
            } else {
                studyMode = modeSetting;
            }
        }
        return studyMode;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity context) {
        currentActivity = context;
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final Navigator instance = new Navigator();

    public static Navigator getInstance() {
        return instance;
    }

    /**
     * A phone rather than a tablet: the screen's smallest width is under 600dp.
     */
    public boolean isMobile() {
        return AppContext.getContext().getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /**
     * Builds the intent on the application context. NEW_TASK plus CLEAR_TOP brings an existing
     * main activity to the front and finishes the activities above it instead of stacking a second
     * copy.
     */
    public static void startMainActivity(Activity context) {
        if (delegate != null) {
            Intent intent = new Intent(context.getApplicationContext(), delegate.getMainActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Same as startMainActivity but accepts any Context, such as a service or receiver, where
     * NEW_TASK is needed to start an activity at all.
     */
    public static void startMainActivityFromContext(Context context) {
        if (delegate != null) {
            Intent intent = new Intent(context.getApplicationContext(), delegate.getMainActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Request code 10 comes back to the calling activity's onActivityResult when the settings
     * screen finishes.
     */
    public static void openSettingForResult(Activity context) {
        Intent openSettings = new Intent(context.getBaseContext(), getSettingActivityClass());
        openSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(openSettings, 10);
    }

    public static void openWordSettings(Activity context) {
        Intent intent = new Intent(context.getApplicationContext(), SettingWordActivity_.class);
        context.startActivity(intent);
    }

    public static void openTalkSettings(Activity context) {
        Intent intent = new Intent(context.getApplicationContext(), SettingTalkActivity_.class);
        context.startActivity(intent);
    }

    public static void openPinSettings(Activity context) {
        context.startActivity(new Intent(context.getApplicationContext(), getPinActivityClass()));
    }

    /**
     * ResultData is nested two levels deep: it is parcelled into a Bundle under "options", and
     * that Bundle is stored under the extra "bundle". QuizResultActivity has to unwrap both
     * levels. The result returns to the fragment's onActivityResult with request code 20.
     */
    public static void openQuizResult(Fragment quizFragment, ResultData options) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("options", options);

        Intent quizResult = new Intent(quizFragment.getContext(), QuizResultActivity.class);
        quizResult.putExtra("bundle", bundle);
        quizFragment.startActivityForResult(quizResult, 20);
    }

    public static void openGuide(Activity currentActivity) {
        Intent intent = new Intent(currentActivity.getApplicationContext(), GuideActivity.class);
        currentActivity.startActivity(intent);
    }

    /**
     * The bundle's entries are copied into the intent as flat extras rather than nested. The
     * result comes back with request code 30.
     */
    public static void openSearchResult(Activity activity, Bundle bundle) {
        Intent searchIntent = new Intent(activity.getApplicationContext(), SearchResult2Activity.class);
        searchIntent.putExtras(bundle);
        activity.startActivityForResult(searchIntent, 30);
    }

    /**
     * Like openSearchResult, this copies the bundle's entries as flat extras, but it starts the
     * screen without expecting a result.
     */
    public static void openLearnLevelList(Activity currentActivity, Bundle bundle) {
        Intent intent = new Intent(currentActivity.getApplicationContext(), LearnLevelListActivity.class);
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
    }

    /**
     * On ICE_CREAM_SANDWICH and later, the system settings are opened through the TTS settings
     * action. Older builds address the settings app's text-to-speech activity by explicit
     * component name. NEW_TASK lets the settings app open in its own task.
     */
    public static void openTtsSettings(Activity activity) {
        String ACTION_TTS_SETTINGS = "com.android.settings.TTS_SETTINGS";
        final Intent intent = new Intent();
        intent.setFlags(Intent
                .FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent.setAction(ACTION_TTS_SETTINGS);
        } else {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TextToSpeechSettings"));
        }
        activity.startActivity(intent);
    }

    /**
     * Tries the store app's market: URI first. If no app handles it, ActivityNotFoundException
     * switches to the same package's page on the web store, which a browser can open.
     */
    public static void openTtsInstallPage(Activity activity) {
        try {
            String ttsPackage = "com.google.android.tts";
            String url = "market://details?id=" + ttsPackage;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String url = "https://play.google.com/store/apps/details?id=" + "com.google.android.tts";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    public static void openPermissionScreen(Context context) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    /**
     * Returns an empty string when the package manager cannot find this app's own package.
     */
    public static String getAppVersionName() {
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            String pkgName = AppContext.getContext().getPackageName();
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns 0 when the package lookup fails, mirroring the empty string from getAppVersionName.
     */
    public static int getAppVersionCode() {
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            String pkgName = AppContext.getContext().getPackageName();
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The lookup key is item.key unless it is blank after trimming, in which case item.display is
     * used. When findItem returns null, the item is deleted by id and DELETED is reported.
     * Otherwise ADDED is reported without any write. Any exception, including a null key, reports
     * success false with ALREADY_EXISTS. The callback is invoked without a null check and must be
     * non-null.
     */
    public static void toggleItemInList(Context context, final Item item, final AddCallback callback) {
        WordDatabase wordDatabase = WordDatabase.getInstance();
        try {
            Integer categoryId = wordDatabase.getCategoryId();
            String key = item.key.trim().length() > 0 ? item.key : item.display;
            final Integer itemType = item.item_type;
            final int itemId = item.id;
            if (wordDatabase.findItem(categoryId, key, itemId, itemType) == null) {
                wordDatabase.deleteItem(item.id);
                callback.onAdded(true, AddResult.DELETED);
            } else {
                callback.onAdded(true, AddResult.ADDED);
            }
        } catch (Exception e) {
            callback.onAdded(false, AddResult.ALREADY_EXISTS);
        }
    }

    /**
     * A saved item is one whose id the word database can find, whatever its category.
     */
    public static boolean isItemSaved(Context context, int itemId) {
        WordDatabase wordDatabase = WordDatabase.getInstance();
        return wordDatabase.findItemById(itemId) != null;
    }

    /**
     * The callback still fires after a failure, receiving the empty JSONArray created beforehand.
     * Any exception is printed and swallowed, and a null callback simply skips the report.
     */
    public static void loadLearnItems(Context context, ItemsCallback itemsCallback) {
        WordDatabase wordDatabase = WordDatabase.getInstance();
        JSONArray jsonArray = new JSONArray();
        try {
            Integer categoryId = wordDatabase.getCategoryId();
            jsonArray = wordDatabase.loadItems(categoryId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (itemsCallback != null) {
            itemsCallback.onItemsLoaded(jsonArray);
        }
    }

    /**
     * If the item is already in the learn-level database, its level in modeStore is set to 0 and a
     * toast is shown. Otherwise its level is set to 1, it is deleted from the learn-level
     * database, and it may be marked in the word database. The result is true unless any step
     * throws. The callback is called exactly once and without a null check.
     */
    public static void toggleLearnLevelItem(Context context, WordDataSource modeStore, CategoryItem selectedItem, final ToggleCallback callback) {
        LearnLevelDatabase learnLevelDatabase = LearnLevelDatabase.getInstance();
        boolean ret = false;
        try {
            Integer categoryId = learnLevelDatabase.getCategoryId();
            Item item = selectedItem.item;
            // Same key rule as toggleItemInList: item.key unless it is blank, then item.display.
            String key = item.key.trim().length() > 0 ? item.key : item.display;
            final Integer itemType = item.item_type;
            final int itemId = item.id;
            if (learnLevelDatabase.findItem(categoryId, key, itemId, itemType) != null) {
                modeStore.setLearnLevel(item.id, 0);
                ToastUtil.showToast(context, R.string.text_learnlevel_item_added_unknown_uncertain);
            } else {
                modeStore.setLearnLevel(item.id, 1);
                learnLevelDatabase.deleteItem(item.id);

                final int id = selectedItem.item.id;
                // In category 1, the word database marks the item only when the selected item's id
                // equals DatabaseProvider.unknownItemId.
                if (selectedItem.category.id == 1) {
                    if (id == DatabaseProvider.unknownItemId) {
                        WordDatabase.getInstance().markItem(item.id);
                    }
                }

                // In category 2, the item is marked only when the selected item's id equals
                // WordDatabase.categoryId.
                if (selectedItem.category.id == 2) {
                    if (id == WordDatabase.categoryId) {
                        DatabaseProvider.getWordDatabase().markItem(item.id);
                    }
                }

            }
            ret = true;
        } catch (Exception e) {
            // ret value already false
        }
        callback.onResult(ret);
    }

    /**
     * Looks up selectedItem.item_id, not selectedItem.item.id, which toggleLearnLevelItem uses for
     * its writes.
     */
    public static boolean isLearnLevelItem(Context context, CategoryItem selectedItem) {
        LearnLevelDatabase learnLevelDatabase = LearnLevelDatabase.getInstance();
        return learnLevelDatabase.findItemById(selectedItem.item_id) != null;
    }

    public static JSONArray getLearnLevelItems(Context context) {
        LearnLevelDatabase learnLevelDatabase = LearnLevelDatabase.getInstance();
        Integer categoryId = learnLevelDatabase.getCategoryId();
        return learnLevelDatabase.loadItems(categoryId, false);
    }

    /**
     * Clears the last reset time and stores learn level 5. loadItemsForMode treats level 5 as
     * having nothing to load, so after this call it reports onEmpty.
     */
    public static void resetCounters(Context context) {
        TimeUtil.setLastResetTime(0L);
        TimeUtil.setLearnLevel(5);
    }

    /**
     * When the item is already a learn-level item, the callback fires synchronously with (true, 3)
     * and no query is made. Otherwise WordListLoader is queried asynchronously. A returned itemId
     * other than 0 counts as found, and the loader's learnLevel is passed through.
     */
    public static void queryLearnLevelItem(Context context, final CategoryItem categoryItem, final LearnLevelQueryCallback callback) {
        final boolean exists = Navigator.isLearnLevelItem(context, categoryItem);

        if (exists) {
            if (callback != null) {
                callback.onResult(exists, 3);
            }
        } else {
            WordListLoader.queryItem(context, categoryItem.item_id, categoryItem.category_id, new WordListLoader.ItemQueryCallback() {
                @Override
                public void onResult(int itemId, int categoryId, int learnLevel) {
                    boolean isLearnLevelItem = itemId != 0;
                    if (callback != null) {
                        callback.onResult(isLearnLevelItem, learnLevel);
                    }
                }
            });
        }
    }

    /**
     * The loader query runs first, and every branch below runs in its callback. Example:
     * levelToSet 1, item not found by the loader and not a learn-level item, so the update runs
     * and reports (success, 0, 1), then shows the "unknown" toast. Example: levelToSet 2, found
     * with level 2, and a learn-level item, so the item is toggled out silently, re-added, and
     * reported as (success, 2, 0).
     */
    public static void updateLearnLevel(final Context context, final WordDataSource modeStore, final CategoryItem categoryItem, final int levelToSet, final LearnLevelCallback callback) {
        WordListLoader.queryItem(context, categoryItem.item_id, categoryItem.category_id, new WordListLoader.ItemQueryCallback() {
            @Override
            public void onResult(int itemId, int categoryId, int learnLevel) {
                boolean exists = (itemId != 0);
                // Read inside the query callback and before any toggle below, so it reflects
                // membership as it stood before this update.
                final boolean wasLearned = Navigator.isLearnLevelItem(context, categoryItem);

                // Level 3 means learn-level membership. The toggle runs first, and what is
                // reported depends on whether the item was already a member.
                if (levelToSet == 3) {
                    Navigator.toggleLearnLevelItem(context, modeStore, categoryItem, new ToggleCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // The toggle just removed an existing member, so the report is
                            // (success, 3, 0).
                            if (wasLearned) {
                                if (callback != null) {
                                    callback.onResult(success, levelToSet, 0);
                                }
                            } else {
                                // A newly toggled member the loader already knows is added through
                                // WordListLoader. The report pairs its previous loader level with
                                // 3. For example, level 2 gives (success, 2, 3).
                                if (exists) {
                                    WordListLoader.addItem(context, categoryItem.item_id, new WordListLoader.ItemAddCallback() {
                                        @Override
                                        public void onResult(boolean success) {
                                            if (callback != null) {
                                                callback.onResult(success, learnLevel, levelToSet);
                                            }
                                        }
                                    });
                                } else {
                                    // Not known to the loader, so success is reported with old
                                    // level 0 and no further call.
                                    if (callback != null) {
                                        callback.onResult(true, 0, levelToSet);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Every level other than 3 first removes any learn-level membership. This
                    // toggle's result is ignored and not awaited, so it can finish in any order
                    // relative to the calls below.
                    if (wasLearned) {
                        Navigator.toggleLearnLevelItem(context, modeStore, categoryItem, new ToggleCallback() {
                            @Override
                            public void onResult(boolean success) {
                                // NOP
                            }
                        });
                    }

                    if (exists) {

                        // Asking for the level the item already has only re-adds it and reports 0
                        // as the level set, with no toast.
                        if (learnLevel == levelToSet) {
                            WordListLoader.addItem(context, categoryItem.item_id, new WordListLoader.ItemAddCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (callback != null) {
                                        callback.onResult(success, learnLevel, 0);
                                    }
                                }
                            });
                        } else {
                            // A different level for a known item updates it, then reports the old
                            // and new levels and shows the matching toast.
                            WordListLoader.updateLearnLevel(context, categoryItem, levelToSet, 0, new WordListLoader.UpdateCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (callback != null) {
                                        callback.onResult(success, learnLevel, levelToSet);
                                        Navigator.showLearnLevelToast(context, levelToSet);
                                    }
                                }
                            });
                        }
                    } else {
                        // An item the loader does not know is updated directly. The toast is shown
                        // here even when no callback was given.
                        WordListLoader.updateLearnLevel(context, categoryItem, levelToSet, 0, new WordListLoader.UpdateCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (callback != null) {
                                    // The old level is inferred from learn-level membership alone:
                                    // 3 if the item was a member, otherwise 0.
                                    int oldLearnLevel = wasLearned ? 3 : 0;
                                    callback.onResult(success, oldLearnLevel, levelToSet);
                                }
                                Navigator.showLearnLevelToast(context, levelToSet);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Only levels 1, 2 and 4 have a message; any other value, such as 3 or 0, shows nothing. Level
     * 4 uses the same combined string that toggleLearnLevelItem shows.
     */
    private static void showLearnLevelToast(final Context context, int levelToSet) {
        if (levelToSet == 1) {
            ToastUtil.showToast(context, R.string.text_learnlevel_item_added_unknown);
        } else if (levelToSet == 2) {
            ToastUtil.showToast(context, R.string.text_learnlevel_item_added_uncertain);
        } else if (levelToSet == 4) {
            ToastUtil.showToast(context, R.string.text_learnlevel_item_added_unknown_uncertain);
        }
    }

    /**
     * A stored level of 5 reports onEmpty without querying. Any other stored level is translated
     * by SettingsUtil.mapLearnLevel. The mapped value, not the stored one, is used for the query
     * and passed to onLoaded.
     */
    public static void loadItemsForMode(final Context context, final ItemsLoadListener listener) {
        int learnLevel = TimeUtil.getLearnLevel();
        if (learnLevel == 5) {
            if (listener != null) {
                listener.onEmpty();
            }
        } else {
            final int level = SettingsUtil.mapLearnLevel(learnLevel);
            WordListLoader.loadItems(context, level, new WordListLoader.JsonCallback() {
                @Override
                public void onResult(JSONArray jsonArray) {
                    if (listener != null) {
                        listener.onLoaded(level, jsonArray);
                    }
                }
            });
        }
    }

    /**
     * The dialog asks its listener for rows and later hands them back. Each row is a map with
     * "title" and "checked", where "checked" starts at "0". On confirm, checked titles are matched
     * back to report type codes and posted. Resource strings are resolved on the application
     * context so the closures do not depend on the activity.
     */
    public static void showErrorReportDialog(final Activity activity, final CategoryItem categoryItem) {
        final Context appContext = activity.getApplicationContext();
        ErrorReportDialog dialog = new ErrorReportDialog();
        dialog.listener = new ErrorReportDialog.ReportDialogListener() {

            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public ArrayList<Object> getItems() {
                ArrayList<Object> listData = new ArrayList<>();
                String[] listString = {appContext.getString(R.string.error_report1), appContext.getString(R.string.error_report2), appContext.getString(R.string.error_report3), appContext.getString(R.string.error_report4), appContext.getString(R.string.error_report5)};
                // Categories 50 to 99 offer reports 1, 2 and 6. Otherwise items of type 4 offer
                // reports 4 and 5, and everything else offers reports 1 to 5. The category test is
                // checked first, so it takes precedence over the item type.
                if (categoryItem.category.id < 100 && categoryItem.category.id >= 50) {
                    listString = new String[]{appContext.getString(R.string.error_report1), appContext.getString(R.string.error_report2), appContext.getString(R.string.error_report6)};
                } else if (categoryItem.item.item_type == 4) {
                    listString = new String[]{appContext.getString(R.string.error_report4), appContext.getString(R.string.error_report5)};
                }

                for (String title : listString) {
                    HashMap<String, String> mapData = new HashMap<>();
                    mapData.put("title", title);
                    mapData.put("checked", "0");
                    listData.add(mapData);
                }
                return listData;
            }

            @Override
            public void onConfirm(int which, ArrayList<Object> rows) {
                // Stays null until the first checked row, so nothing is posted when no row is
                // checked. Checking the rows for reports 1 and 4 yields "1,4".
                String answerTypes = null;
                for (int i = 0; i < rows.size(); i++) {
                    HashMap<String, String> map = (HashMap<String, String>) rows.get(i);
                    String title = map.get("title");
                    boolean checked = map.get("checked") == "1";

                    String type = null;
                    if (checked) {
                        // The type code is recovered by comparing the displayed title with each
                        // resource string, so the codes follow the titles' text rather than their
                        // row position.
                        if (title.contentEquals(appContext.getString(R.string.error_report1))) {
                            type = "1";
                        } else if (title.contentEquals(appContext.getString(R.string.error_report2))) {
                            type = "2";
                        } else if (title.contentEquals(appContext.getString(R.string.error_report3))) {
                            type = "3";
                        } else if (title.contentEquals(appContext.getString(R.string.error_report4))) {
                            type = "4";
                        } else if (title.contentEquals(appContext.getString(R.string.error_report5))) {
                            type = "5";
                        } else if (title.contentEquals(appContext.getString(R.string.error_report6))) {
                            type = "6";
                        }

                        if (answerTypes == null) {
                            answerTypes = type;
                        } else {
                            answerTypes = answerTypes + "," + type;
                        }
                    }
                }

                if (answerTypes != null) {
                    // The store comes from the delegate and is dereferenced right away, so a host
                    // must be set before a report is confirmed.
                    WordDataSource modeStore = Navigator.getPrimaryStore();
                    // In the PLANNED learning state the category position is reported; in every
                    // other state the alphabetical position is reported.
                    int positionInCategory = modeStore.getLearningState() == WordDataSource.LearningState.PLANNED ? categoryItem.position_in_category : categoryItem.position_abc_in_category;
                    int itemId = categoryItem.item.id;
                    // The category title is looked up again through the store by item id, rather
                    // than taken from the categoryItem passed in.
                    final String categoryTitle = modeStore.getItem(itemId).category.title;
                    final String versionName = Navigator.getAppVersionName();
                    final String appName = appContext.getResources().getString(R.string.app_name);
                    String packageName = appContext.getPackageName();

                    String apiEndPoint = "http://api.vendor.example/wordapp/insert_anwer_wrong.php";
                    AndroidNetworking.post(apiEndPoint)
                            .addBodyParameter("app_name", appName)
                            .addBodyParameter("item_id", String.valueOf(categoryItem.item.id))
                            .addBodyParameter("order", String.valueOf(modeStore.getLearningState()))
                            .addBodyParameter("category_name", categoryTitle)
                            .addBodyParameter("position_in_category", String.valueOf(positionInCategory))
                            .addBodyParameter("answer_type", String.valueOf(answerTypes))
                            .addBodyParameter("package_name", packageName)
                            .addBodyParameter("version", versionName)
                            .addBodyParameter("api_level", "1")
                            .setPriority(Priority.MEDIUM)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    ToastUtil.showToast(appContext, appContext.getString(R.string.send_report_ok));
                                }

                                @Override
                                public void onError(ANError anError) {
                                    ToastUtil.showToast(appContext, appContext.getString(R.string.send_report_error));
                                }
                            });
                }
            }
        };

        // Shown through the activity's framework fragment manager, under a fixed tag.
        dialog.show(activity.getFragmentManager(), "dialog_report_example");
    }

    /**
     * Runs on AsyncRunner's background task. It reads a stored counter and sends only while that
     * counter parses below 3. After either outcome it stores "3" with an expiry date: the start of
     * the next day after a success, or one hour later after an error. While that entry reads back
     * as 3, nothing more is sent.
     */
    public static void sendEnvironmentInfo() {
        AsyncRunner.run(new AsyncRunner.Task() {

            // Set just before the request and read in its callbacks, so both expiry times are
            // measured from when the send started.
            protected DateTime now;

            @Override
            public Object doInBackground() {
                try {
                    final Context appContext = AppContext.getContext();
                    final String key_environmentinfo_sent = "key_environmentinfo_sent";
                    int sendCount = 0;
                    // A value that does not parse as an integer throws NumberFormatException. The
                    // outer catch prints it, and nothing is sent.
                    String sendCountString = KeyValueStore.getStore(appContext).get(key_environmentinfo_sent);
                    KeyValueStore.commit();
                    if (sendCountString != null) {
                        sendCount = Integer.parseInt(sendCountString);
                    }

                    if (sendCount < 3) {
                        now = new DateTime();
                        String date = now.toString();
                        String versionName = Navigator.getAppVersionName();
                        String appName = appContext.getResources().getString(R.string.app_name);
                        String packageName = appContext.getPackageName();

                        JSONObject content = new JSONObject();
                        try {
                            WordDataSource store = Navigator.getPrimaryStore();
                            // Category ids are joined with commas, so ids 3, 7 and 12 become
                            // "3,7,12". If there is no store or no categories the value stays
                            // null, and org.json's put then leaves "categories" out of the object.
                            String categoryIds = null;
                            if (store != null) {
                                Object[] categories = store.getCategories().toArray();
                                if (categories != null) {
                                    for (Object element : categories) {
                                        Category category = (Category) element;
                                        if (categoryIds == null) {
                                            categoryIds = String.format(Locale.US, "%d", category.id);
                                        } else {
                                            categoryIds = String.format(Locale.US, "%s,%d", categoryIds, category.id);
                                        }
                                    }
                                }
                            }
                            content.put("categories", categoryIds);
                            content.put("setting_study_mode", SettingsUtil.getStudyMode());
                            content.put("setting_main_theme", ThemeUtil.getTheme(appContext));
                            content.put("setting_onscreen_show_order", SettingsUtil.getOnscreenShowOrder());
                            content.put("setting_is_word_position_abc", SettingsUtil.isWordPositionAbc());
                            content.put("setting_voice_type", PreferenceUtil.get("setting_voice_type", "us"));
                            content.put("setting_onscreen_expire_time_stamp", PreferenceUtil.get("setting_onscreen_expire_time_stamp", 0L));
                            content.put("setting_avoid_time_interval", PreferenceUtil.get("setting_avoid_time_interval", ""));
                            content.put("setting_avoid_alarm_on", PreferenceUtil.get("setting_avoid_alarm_on", false));
                            content.put("setting_default_web_tts", PreferenceUtil.get("setting_default_web_tts", true));
                            content.put("setting_default_system_tts", PreferenceUtil.get("setting_default_system_tts", false));

                            content.put("setting_word_word_font_size", SettingsUtil.getWordWordFontSize());
                            content.put("setting_word_voice_font_size", SettingsUtil.getWordVoiceFontSize());
                            content.put("setting_word_concise_font_size", SettingsUtil.getWordConciseFontSize());
                            content.put("setting_word_example_font_size", SettingsUtil.getWordExampleFontSize());
                            content.put("setting_talk_example_font_size", SettingsUtil.getTalkExampleFontSize());
                            content.put("setting_talk_explanation_font_size", SettingsUtil.getTalkExplanationFontSize());
                            content.put("setting_talk_words_font_size", SettingsUtil.getTalkWordsFontSize());
                            content.put("setting_move_to_pin_setting", PinSettings.isMoveToPinSetting());
                            content.put("setting_is_autosound", PreferenceUtil.get("setting_is_autosound", false));
                            content.put("setting_is_show_learnlevel_button_on_screen", SettingsUtil.isShowLearnLevelButtonOnScreen());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String ui = null;
                        try {
                            // The advertising id is preferred. Any failure to read it, such as
                            // missing Play services, falls back to the app's own install id.
                            ui = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
                        } catch (Exception e) {
                            ui = Navigator.getInstallId();
                        }
                        AndroidNetworking
                                .post("https://search.wordapp.example/aget/info.php")
                                .addBodyParameter("app_name", appName)
                                .addBodyParameter("package_name", packageName)
                                .addBodyParameter("version", versionName)
                                .addBodyParameter("api_level", "1")
                                .addBodyParameter("action", "environinfo")
                                .addBodyParameter("ui", ui)
                                .addBodyParameter("ds", date)
                                .addBodyParameter("content", content.toString())
                                .setPriority(Priority.MEDIUM)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // After a success, sending resumes at the start of the day
                                        // after now. For example, a send at 15:20 is blocked until
                                        // the next midnight.
                                        DateTime tomorrow = now.plusDays(1).withTimeAtStartOfDay();
                                        KeyValueStore.getStore(appContext).put(key_environmentinfo_sent, String.valueOf(3), tomorrow.toDate());
                                        KeyValueStore.commit();
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // After an error the block lasts one hour from now, so a
                                        // retry can come much sooner than after a success.
                                        DateTime nextHour = now.plusHours(1);
                                        KeyValueStore.getStore(appContext).put(key_environmentinfo_sent, String.valueOf(3), nextHour.toDate());
                                        KeyValueStore.commit();
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object val) {

            }
        });
    }

    /**
     * Resolved lazily and cached in memory. A saved id is reused across launches. When none is
     * saved, a "GUID_" prefix plus a random UUID is generated and persisted, so the same id is
     * returned from then on.
     */
    public static String getInstallId() {
        if (installId == null) {
            installId = SettingsUtil.getSavedInstallId();
            if (installId == null) {
                installId = "GUID_" + UUID.randomUUID().toString();
                SettingsUtil.setInstallId(installId);
            }
        }
        return installId;
    }

    private static String installId;

    /**
     * Builds one row per example. A row is a horizontal LinearLayout holding a bullet image and a
     * vertical column with the example and its translation. A 50-pixel spacer is added after each
     * row. Lines come from the item's WordContent and are read in pairs: example, then
     * translation. The delegate's secondary store is dereferenced for the empty-line and article
     * settings, so a host must be set.
     */
    public static void addExampleViews(final LinearLayout parentLayout, final CategoryItem categoryItem) {

        final String primaryDisplayText = categoryItem.item.key;
        WordContent content = (WordContent) categoryItem.item.getContent();

        String examples = content.examples(WordContent.MAX_EXAMPLE, false);

        LinearLayout groupRoom = new LinearLayout(AppContext.getContext());

        if (examples.trim().length() > 0) {
            String[] texts = examples.split("\n");

            ArrayList<String> textList = new ArrayList<>();
            for (int i = 0; i < texts.length; i++) {
                String text = texts[i].trim();
                // When empty lines are kept, blank trimmed lines still count as rows, so they
                // shift which lines are paired as example and translation.
                if (getSecondaryStore().isKeepEmptyLines()) {
                    textList.add(text);
                } else {
                    if (text.length() == 0) {
                        // skip empty lines
                    } else if (text.contentEquals("\u00A0")) {
                        // skip lines holding only a non-breaking space
                    } else {
                        textList.add(text);
                    }
                }
            }
            texts = toStringArray(textList);

            // even rows are examples, odd rows their translations
            for (int i = 0; i < texts.length; i += 1) {
                if ((i % 2) == 0) {
                    String speakText = Html.fromHtml(texts[i].replaceAll("\\([^>]*\\)", "")).toString();

                    RelativeLayout markLayout = new RelativeLayout(AppContext.getContext());
                    ImageView img_bullet = new ImageView(AppContext.getContext());
                    markLayout.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout
                            .LayoutParams.WRAP_CONTENT, RelativeLayout
                            .LayoutParams.MATCH_PARENT));

                    RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout
                            .LayoutParams.WRAP_CONTENT, RelativeLayout
                            .LayoutParams.WRAP_CONTENT);
                    para.addRule(RelativeLayout.CENTER_VERTICAL);
                    img_bullet.setLayoutParams(para);
                    // The 40-pixel right padding separates the bullet from the text column.
                    img_bullet.setPadding(0, 0, 40, 0);
                    markLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    markLayout.addView(img_bullet);
                    groupRoom.addView(markLayout);

                    LinearLayout textRoom = new LinearLayout(AppContext.getContext());
                    textRoom.setOrientation(LinearLayout.VERTICAL);
                    textRoom.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout
                            .LayoutParams.WRAP_CONTENT, RelativeLayout
                            .LayoutParams.WRAP_CONTENT));
                    final TextView txt_content = new TextView(AppContext.getContext());
                    txt_content.setVisibility(View.VISIBLE);
                    txt_content.setTextColor(Color.parseColor("#808080"));

                    // Both text views read the same example font-size setting, so the example and
                    // its translation always share one size.
                    FontUtil.applyFontSize(txt_content, "setting_word_example_font_size", R.string.setting_word_example_font_size_value);
                    textRoom.addView(txt_content);

                    TextView txt_translate = null;
                    try {
                        // The last example with no translation row gets a blank line in place
                        // of the translation.
                        if (i + 1 < texts.length && texts[i + 1] != null) {
                            txt_translate = new TextView(AppContext.getContext());
                            FontUtil.applyFontSize(txt_translate, "setting_word_example_font_size", R.string.setting_word_example_font_size_value);
                            txt_translate.setVisibility(View.VISIBLE);
                            txt_translate.setTextColor(Color.parseColor("#808080"));
                            txt_translate.setText(Html.fromHtml(texts[i + 1]));
                            textRoom.addView(txt_translate);

                        } else {
                            txt_translate = new TextView(AppContext.getContext());
                            txt_translate.setVisibility(View.VISIBLE);
                            txt_translate.setText(" ");
                            FontUtil.applyFontSize(txt_translate, "setting_word_example_font_size", R.string.setting_word_example_font_size_value);
                            textRoom.addView(txt_translate);
                        }

                        // highlight the current word in the example, without its article
                        if (getSecondaryStore().isGermanArticleOn()) {
                            String highlightWord = (primaryDisplayText.replace("der ", "").replace("die ", "").replace("das ", ""));
                            if (TextUtils.equals(primaryDisplayText, "der") ||
                                    TextUtils.equals(primaryDisplayText, "die") ||
                                    TextUtils.equals(primaryDisplayText, "das")) {
                                highlightWord = primaryDisplayText;
                            }
                            ExampleHighlighter.applyStyle(img_bullet, txt_content, texts[i], highlightWord, txt_translate);
                        } else if (getSecondaryStore().isSpanishArticleOn()) {
                            String highlightWord = (primaryDisplayText.replace("el ", "").replace("la ", ""));
                            if (TextUtils.equals(primaryDisplayText, "el") ||
                                    TextUtils.equals(primaryDisplayText, "la")) {
                                highlightWord = primaryDisplayText;
                            }
                            ExampleHighlighter.applyStyle(img_bullet, txt_content, texts[i], highlightWord, txt_translate);
                        } else {
                            ExampleHighlighter.applyStyle(img_bullet, txt_content, texts[i], primaryDisplayText, txt_translate);
                        }
                    } catch (Exception e) {
                        // Any exception while building the translation or applying the style adds
                        // a blank line to the column, so the row still gets its second line.
                        txt_translate = new TextView(AppContext.getContext());
                        txt_translate.setVisibility(View.VISIBLE);
                        txt_translate.setText(" ");
                        FontUtil.applyFontSize(txt_translate, "setting_word_example_font_size", R.string.setting_word_example_font_size_value);
                        textRoom.addView(txt_translate);
                    }

                    groupRoom.addView(textRoom);

                    // Tapping anywhere on the row speaks the cleaned example text through
                    // TtsPlayer.
                    groupRoom.setOnClickListener(v -> speakText(speakText, v));
                }

                // An odd index or the last row closes a pair: the finished row is attached, then a
                // new container is started for the next example.
                if ((i % 2) == 1 || i == texts.length - 1) {
                    parentLayout.addView(groupRoom);

                    LinearLayout spacer = new LinearLayout(AppContext.getContext());
                    spacer.setMinimumHeight(50);
                    parentLayout.addView(spacer);

                    groupRoom = new LinearLayout(AppContext.getContext());
                }
            }
        }
    }

    /**
     * Hands the text to the shared TtsPlayer. The view argument is not consulted.
     */
    private static void speakText(String speakText, View pointedView) {
        TtsPlayer.getInstance().speak(speakText);
    }

    /**
     * Sizing the target array to the list lets toArray fill and return it directly.
     */
    private static String[] toStringArray(ArrayList<String> list) {
        return list.toArray(new String[list.size()]);
    }

    /**
     * Implemented by the app and assigned to delegate. It supplies everything this class cannot
     * know on its own.
     */
    public static interface NavigationHost {
        void toggleDrawer(boolean open);

        WordDataSource getStore();

        Class getMainActivityClass();

        DictionaryConfig getSecondaryStore();
    }

    /**
     * toggleItemInList reports ADDED or DELETED with success true. ALREADY_EXISTS is reported only
     * when an exception occurred, always with success false.
     */
    public static enum AddResult {
        ADDED,
        DELETED,
        ALREADY_EXISTS
    }

    public interface AddCallback {
        void onAdded(boolean success, AddResult result);
    }

    public interface ItemsCallback {
        void onItemsLoaded(JSONArray jsonArray);
    }

    public interface ToggleCallback {
        void onResult(boolean success);
    }

    /**
     * learnLevel is 3 when the item was found locally, otherwise the loader's value.
     */
    public interface LearnLevelQueryCallback {
        void onResult(boolean success, int learnLevel);
    }

    /**
     * learnLevel is the level before the change and learnLevelSet the level applied, or 0 when
     * nothing new was set, as when re-adding at the same level or removing membership.
     */
    public interface LearnLevelCallback {
        void onResult(boolean success, int learnLevel, int learnLevelSet);
    }

    /**
     * Exactly one of these fires per loadItemsForMode call: onEmpty for the stored level 5,
     * otherwise onLoaded with the mapped level.
     */
    public interface ItemsLoadListener {
        void onLoaded(int level, JSONArray jsonArray);

        void onEmpty();
    }
}
