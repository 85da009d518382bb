/*
 * Shows the learn-level entries as a plain one-line text list. WordListLoader turns each JSON
 * entry from Navigator into a label, and a stock ArrayAdapter binds the labels in entry order.
 */
package alib.wordcommon.learnlevel;

import alib.wordcommon.R;
import alib.wordcommon.common.BaseActivity;
import alib.wordcommon.database.WordListLoader;
import alib.wordcommon.navigation.Navigator;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the items of the learn-level list (Navigator.getLearnLevelItems).
 */
public class LearnLevelListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.learnlevel_list_title);
        setContentView(R.layout.activity_learnlevel_list);

        JSONArray entries = Navigator.getLearnLevelItems(this);
        ArrayList<String> words = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            String display = WordListLoader.getDisplay(entry);
            // An entry with an empty or null display label is shown by its key instead, so every
            // entry yields exactly one row.
            words.add(TextUtils.isEmpty(display) ? WordListLoader.getKey(entry) : display);
        }
        ((ListView) findViewById(R.id.learnlevel_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, words));
    }
}
