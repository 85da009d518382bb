package alib.wordcommon.example;

import alib.wordcommon.R;
import alib.wordcommon.example.word.WordExampleView;
import alib.wordcommon.example.conjugation.ConjugationSection;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.navigation.Navigator;

import android.app.Activity;
import android.widget.LinearLayout;

import lib.core.app.AppContext;

/**
 * 낱말을 나타낼 때 예문을 나타내는 화면 영역에 대한 클래스
 */
public class ExampleSection extends LinearLayout
{
    /**
     * 주어진 아이템이 가지는 예문을 생성한다.
     * @param activity 독일어를 나타낼 때는 예문을 나타내는 영역이 다이얼로그 안에 있기 때문에
     *                 다이얼로그를 생성하기 위해서 액티비티 객체가 필요하다.
     * @param item 예문을 가져야 하는 아이템
     */
    public static void show(Activity activity, CategoryItem item)
    {
        // Any exception while building the example area is printed and swallowed, so a failure
        // leaves the area empty instead of ending the activity.
        try
        {
            // Only word items get an example area, and other item types show nothing. The branches
            // are tried in order, so word example mode wins when several modes are on.
            if (item.item.itemType() == Item.ItemType.WORD && Navigator.getSecondaryStore().isWordExampleMode())
            {
                new WordExampleView(AppContext.getContext()).show(activity, (LinearLayout) activity.findViewById(R.id.layout_example_text), item);
            }
            else if (item.item.itemType() == Item.ItemType.WORD && Navigator.getSecondaryStore().isGermanConjugationMode())
            {
                new ConjugationSection(AppContext.getContext()).show(activity, (LinearLayout) activity.findViewById(R.id.layout_example_text), item);
            }
            else if (item.item.itemType() == Item.ItemType.WORD && Navigator.getSecondaryStore().isSpanishConjugationMode())
            {
                // Spanish mode uses the same section as German mode, because the section itself
                // branches on the mode.
                new ConjugationSection(AppContext.getContext()).show(activity, (LinearLayout) activity.findViewById(R.id.layout_example_text), item);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This class holds no instance state, and callers use the static show method.
     */
    protected ExampleSection()
    {
        super(null);
    }
}
