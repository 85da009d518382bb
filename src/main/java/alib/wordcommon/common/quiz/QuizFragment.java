/*
 * Runs a one-card quiz. onResume reads the current item from Navigator's primary store into a
 * field and shows its word and a tap prompt. The click listener on the root view later reads that
 * same field and replaces the prompt with the item's meaning.
 */
package alib.wordcommon.common.quiz;

import alib.wordcommon.R;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.ThemeUtil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the current item's word; a tap reveals its meaning.
 */
public class QuizFragment extends Fragment {

    /**
     * Written only by onResume, and read by the click listener. It stays null when the store has
     * no current item, and then a tap does nothing.
     */
    private CategoryItem categoryItem;

    public static QuizFragment newInstance() {
        return new QuizFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz, container, false);
        view.setBackgroundColor(ThemeUtil.getMainBackgroundColor());
        // The listener sits on the root view, and v.findViewById searches under it, so the meaning
        // label must be inside this layout.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryItem != null) {
                    ((TextView) v.findViewById(R.id.quiz_meaning)).setText(((WordContent) categoryItem.item.getContent()).meaning);
                }
            }
        });
        return view;
    }

    /**
     * Every resume asks the store's current item anew, with its meaning hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        categoryItem = Navigator.getPrimaryStore().getCurrentItem();
        // When the store returns null, the labels keep the last item's text. Taps no longer reveal
        // anything, because the field is now null.
        if (categoryItem != null) {
            String word = TextUtils.isEmpty(categoryItem.item.display) ? categoryItem.item.key : categoryItem.item.display;
            ((TextView) getView().findViewById(R.id.quiz_word)).setText(word);
            ((TextView) getView().findViewById(R.id.quiz_meaning)).setText(R.string.quiz_tap_to_reveal);
        }
    }
}
