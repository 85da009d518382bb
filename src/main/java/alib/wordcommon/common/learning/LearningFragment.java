/*
 * Displays the primary store's current CategoryItem. onCreateView only inflates the layout and
 * paints the theme background. onResume fetches the item from Navigator each time and writes the
 * word and meaning into their labels. It then clears the example container and lets
 * ExampleSection.show fill it again.
 */
package alib.wordcommon.common.learning;

import alib.wordcommon.R;
import alib.wordcommon.example.ExampleSection;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.ThemeUtil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the primary store's current item: the word, its meaning and the example area.
 */
public class LearningFragment extends Fragment {

    public static LearningFragment newInstance() {
        return new LearningFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning, container, false);
        view.setBackgroundColor(ThemeUtil.getMainBackgroundColor());
        return view;
    }

    /**
     * Shown on every resume, so the item that the store moved to after another screen is the one on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        CategoryItem categoryItem = Navigator.getPrimaryStore().getCurrentItem();
        // With no current item the method returns early. The labels then keep what they showed
        // before, or the layout's defaults on the first resume.
        if (categoryItem == null) {
            return;
        }
        Item item = categoryItem.item;
        // getView is set here because onResume follows onCreateView. The word falls back to the
        // key when display is null or empty. The content must be a WordContent or the cast throws.
        View view = getView();
        ((TextView) view.findViewById(R.id.learning_word)).setText(TextUtils.isEmpty(item.display) ? item.key : item.display);
        ((TextView) view.findViewById(R.id.learning_meaning)).setText(((WordContent) item.getContent()).meaning);

        // ExampleSection looks the area up through the activity, so the view must be attached by now.
        ((LinearLayout) view.findViewById(R.id.layout_example_text)).removeAllViews();
        ExampleSection.show(getActivity(), categoryItem);
    }
}
