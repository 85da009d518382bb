/*
 * Checks that a launch in study mode ends on the learning screen, which shows the store's current
 * item key first and its meaning second.
 */
package net.lannovik.krru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import alib.wordcommon.common.learning.LearningFragment;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.navigation.TestSupport;

import java.util.List;

import lib.core.util.PreferenceUtil;

import net.lannovik.bootstrap.AppBootstrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsMainScreenWithCurrentItem() {
        TestSupport.reset();
        PreferenceUtil.put("setting_study_mode", "study");

        MainActivity_ main = TestSupport.launch();

        // In study mode the main container holds the learning fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LearningFragment);
        CategoryItem current = AppBootstrap.getPrimaryStore().getCurrentItem();
        List<String> texts = TestSupport.visibleTexts(main.findViewById(R.id.fragment_container));
        // Texts follow layout order, so the key comes first and the meaning second.
        assertEquals(current.item.key, texts.get(0));
        assertEquals(((WordContent) current.item.getContent()).meaning, texts.get(1));
    }
}
