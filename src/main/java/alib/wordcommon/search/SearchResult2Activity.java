/*
 * An activity that only sets the search result title on top of BaseActivity; it sets no result of
 * its own here.
 */
package alib.wordcommon.search;

import alib.wordcommon.R;
import alib.wordcommon.common.BaseActivity;

import android.os.Bundle;

/**
 * Search results, started for result (request code 30) with the caller's Bundle as extras.
 */
public class SearchResult2Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.search_result_title);
    }
}
