/*
 * Main screen: it shows either the learning fragment or the quiz fragment, with a search drawer.
 * After a subclass has bound the views and dbHelper, setup applies the theme, checks the launch
 * block, adds the drawer and starts word loading. Loading runs DbInitializer.initDatabase, whose
 * callback moves to the UI thread to show the store's current item. The study mode and the last
 * activity result decide which fragment is shown and whether the drawer closes on resume. The
 * current instance is kept in a static field for use by callbacks.
 */
package net.lannovik.krru;

import alib.wordcommon.common.BaseActivity;
import alib.wordcommon.common.learning.LearningFragment;
import alib.wordcommon.common.quiz.QuizFragment;
import alib.wordcommon.data.LaunchCheck;
import alib.wordcommon.dialog.DialogUtil;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.navigation.ThemeUtil;
import alib.wordcommon.search.ScrimInsetsFrameLayout;
import alib.wordcommon.search.SearchDrawerFragment;
import alib.wordcommon.search.SearchDrawerFragment_;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;

import net.lannovik.bootstrap.AppBootstrap;

public class BaseMainActivity extends BaseActivity implements
        DbInitializer.MainView {

    static final String tag = "a";
    private LearningFragment learningFragment;
    private QuizFragment quizFragment;
    private SearchDrawerFragment searchDrawer;
    private String mode;
    protected DbInitializer dbHelper;
    /**
     * Set by onActivityResult, read by onResume, and cleared in onPause. Android delivers the
     * result before onResume, so a result only affects the resume that follows it.
     */
    private int lastResultCode = 0;
    /**
     * Updated on every onCreate, and callbacks use it to reach the latest instance.
     */
    private static BaseMainActivity instance;

    LinearLayout mainContent;
    DrawerLayout drawerLayout;
    ScrimInsetsFrameLayout drawerInset;

    interface Callback {
        void onReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppBootstrap.startLockScreenService();
    }

    /**
     * Requires dbHelper, drawerLayout and mainContent to be assigned first, because each is used
     * without a null check.
     */
    public void setup() {
        dbHelper.setView(this);
        mode = AppBootstrap.getStudyMode();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        applyTheme();

        exitIfBlocked();
        setupSearchDrawer();
        loadWords();
    }

    /**
     * initDatabase calls onReady even when initialization fails, so the first item is always
     * attempted. runOnUiThread is needed because a subclass may run this method on a background
     * thread.
     */
    void loadWords() {
        dbHelper.initDatabase(new Callback() {
            @Override
            public void onReady() {
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFirstItem();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mode is read again so that a study mode changed in another activity takes effect
        // here.
        mode = AppBootstrap.getStudyMode();
        lastResultCode = resultCode;

        // Only a result code of 1010 reloads the first item.
        if (resultCode == 1010) {
            loadFirstItem();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppBootstrap.setCurrentActivity(this);

        // After a result of 1020 the drawer is left as it is; on every other resume it is closed.
        if (lastResultCode != 1020)
            toggleDrawer(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lastResultCode = 0;
    }

    @Override
    public void onBackPressed() {
        // When the drawer is hidden, nothing happens, because super is not called.
        if (searchDrawer.isVisible()) {
            toggleDrawer(false);
        }
    }

    private void exitIfBlocked() {
        if (LaunchCheck.isBlocked()) {
            AppBootstrap.openGuide(this);
            finish();
        }
    }

    public void applyTheme() {
        ThemeUtil.apply(this);

        if (ThemeUtil.isDarkTheme()) {
            mainContent.setBackgroundColor(getResources().getColor(R.color.ntheme_background_main_content_dark));
        } else {
            mainContent.setBackgroundColor(getResources().getColor(R.color.ntheme_background_main_content_light));
        }
    }

    private void showLearning() {
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is looked up by tag. On the first call it is created and added, and on
        // later calls the existing instance replaces whatever is in the container.
        learningFragment = (LearningFragment) fm.findFragmentByTag("fragment_container");

        if (learningFragment == null) {
            createLearningFragment();
            fm.beginTransaction().add(R.id.fragment_container, learningFragment, "fragment_container").commit();
        } else {
            fm.beginTransaction().replace(R.id.fragment_container, learningFragment, "fragment_container").commit();
        }
    }

    private void showQuiz() {
        FragmentManager fm = getSupportFragmentManager();
        // The quiz uses its own tag, so the learning and quiz fragments can each be found again.
        quizFragment = (QuizFragment) fm.findFragmentByTag("fragment_container_quiz");

        if (quizFragment == null) {
            createQuizFragment();
            fm.beginTransaction().add(R.id.fragment_container, quizFragment, "fragment_container_quiz").commit();
        } else {
            fm.beginTransaction().replace(R.id.fragment_container, quizFragment, "fragment_container_quiz").commit();
        }
    }

    private void loadFirstItem() {
        showItem(null);
    }

    private void showItem(CategoryItem targetCategoryItem) {

        // A null target, as passed by loadFirstItem, falls back to the store's current item.
        CategoryItem categoryItem = targetCategoryItem != null ? targetCategoryItem
                : AppBootstrap.delegate.getStore().getCurrentItem();

        if (categoryItem != null) {

            // TALK items always open learning. For example, mode "quiz" with a TALK item shows
            // learning, and mode "quiz" with any other type shows the quiz.
            if ("quiz".equals(mode) && categoryItem.item.itemType() != Item.ItemType.TALK) {
                showQuiz();
            } else {
                showLearning();
            }
        } else {
            // If no item is available, a dialog offers a restart: the positive choice finishes and
            // relaunches the main activity from the application context, and the negative choice
            // only finishes.
            DialogUtil.show("", getResources().getString(
                    R.string.des_fail_load_word), new DialogUtil.Callback() {
                @Override
                public void onPositive() {
                    instance.finish();
                    AppBootstrap.startMainActivityFromContext(Application.getContext());
                }

                @Override
                public void onNegative() {
                    instance.finish();
                }
            });
        }
    }

    public void createLearningFragment() {
        learningFragment = LearningFragment.newInstance();
    }

    public void createQuizFragment() {
        quizFragment = QuizFragment.newInstance();
    }

    public void toggleDrawer(boolean open) {
        if (open) {
            // The drawer content is refreshed before it is opened, so it shows current data.
            searchDrawer.refresh();
            drawerLayout.setDrawerShadow(R.drawable.nav_shadow, GravityCompat.START);
            drawerLayout.openDrawer(drawerInset);
        } else {
            // Closing is skipped while the search drawer is not visible.
            if (searchDrawer.isVisible()) {
                drawerLayout.closeDrawers();
            }
        }
    }

    void setupSearchDrawer() {
        // A new drawer fragment is added on each call into the search container.
        searchDrawer = new SearchDrawerFragment_();
        getSupportFragmentManager().beginTransaction().add(R.id.container_search, searchDrawer).commit();
    }
}
