/*
 * Inflates the search drawer's layout and offers refresh, which empties its search field.
 */
package alib.wordcommon.search;

import alib.wordcommon.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The search drawer's content: a search field.
 */
public class SearchDrawerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_drawer, container, false);
    }

    /**
     * Clears the search field before the drawer opens.
     */
    public void refresh() {
        // Before the view is created or after it is destroyed there is no field, so the call does
        // nothing.
        if (getView() != null) {
            ((EditText) getView().findViewById(R.id.search_edit)).setText("");
        }
    }
}
