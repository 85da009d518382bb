/*
 * Shows a themed dialog listing the listener's report items as checkable rows. Tapping a row flips
 * its "checked" value inside the listener's own list and redraws the rows. The single action
 * button passes that same list, with the flags as the user left them, to onConfirm. All content is
 * built in onCreateContent from the DialogCallback set up in the constructor, so the listener must
 * be assigned before the dialog's content is created.
 */
package alib.wordcommon.dialog;

import alib.wordcommon.R;
import alib.wordcommon.navigation.ThemeUtil;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.ngcommon.base.BaseDialogFragment;
import com.ngcommon.base.DelegateListAdapter;
import com.ngcommon.base.FontHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lets the user tick what is wrong with an item; the send button hands the rows back to the listener.
 */
public class ErrorReportDialog extends BaseDialogFragment {

    /**
     * Each item is a HashMap with "title" and "checked"; "checked" holds the literal "1" or "0".
     */
    public interface ReportDialogListener {
        String getTitle();
        ArrayList<Object> getItems();
        void onConfirm(int which, ArrayList<Object> ar);
    }

    /**
     * Dereferenced when the content is created and again when the button is clicked, so it must be
     * set before either happens.
     */
    public ReportDialogListener listener;

    /**
     * The very list the listener returned, and no copy is made here, so row toggles change the
     * listener's maps in place.
     */
    ArrayList<Object> items;

    DelegateListAdapter adapter;

    public ErrorReportDialog() {

        dialogCallback = new DialogCallback() {
            @Override
            public void onCreateContent() {

                items = listener.getItems();

                // The delegate serves rows straight from items by position, using the position as
                // row id; long clicks and item actions do nothing.
                adapter = new DelegateListAdapter(getActivity(), listView, 0, 0, new DelegateListAdapter.Delegate() {
                    @Override
                    public int getCount() {
                        return items.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return items.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public void onItemLongClick(int position) {

                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A recycled row view is reused, and only its text, check mark and colours
                        // are reset below.
                        if (convertView == null) {
                            convertView = getActivity().getLayoutInflater().inflate(R.layout.layout_report_row, parent, false);
                        }
                        HashMap<String, String> row = (HashMap<String, String>) items.get(position);
                        CheckedTextView text = (CheckedTextView) convertView.findViewById(R.id.report_row_text);
                        text.setText(row.get("title"));
                        // Only the exact string "1" shows as checked; "0", a missing key or any
                        // other value shows as unchecked.
                        text.setChecked("1".equals(row.get("checked")));
                        text.setTextColor(getResources().getColor(ThemeUtil.isDarkTheme() ? R.color.cell_textcolor_main_black : R.color.cell_textcolor_main_light));
                        text.setBackgroundResource(ThemeUtil.getCellBackground());
                        return convertView;
                    }

                    @Override
                    public void onItemAction(int position, int category) {

                    }

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                        // The listener compares "checked" with "1" by reference, so only the literals are stored.
                        HashMap<String, String> row = (HashMap<String, String>) items.get(position);
                        // Flips between "1" and "0", and a row whose flag is missing or not "1"
                        // becomes "1"; a row holding "0" turns to "1" on one tap and back to "0"
                        // on a second.
                        row.put("checked", "1".equals(row.get("checked")) ? "0" : "1");
                        // Redraws the rows so the changed check mark shows.
                        adapter.notifyDataSetChanged();
                    }
                });

                String title = listener.getTitle();
                titleText.setTextColor(Color.WHITE);
                // A null title falls back to the app name.
                titleText.setText(title != null ? title : getString(R.string.app_name));

                // Runs after the list and title are set up, and it needs the fragment's view to
                // exist because it colours getView().
                applyTheme();

                buttonDivider.setVisibility(View.GONE);

                actionButton.setText(R.string.report_send);
                FontHelper.applyFont(getActivity(), actionButton, "font/Quicksand-Bold.ttf");
            }

            @Override
            public boolean onButtonClick(int position) {
                // Hands back the clicked button's position and the full items list, with checked
                // and unchecked rows alike.
                listener.onConfirm(position, items);
                return true;
            }
        };
    }

    /**
     * Colours the action button, header underline, list background and container from the theme
     * current at the time of the call.
     */
    public void applyTheme() {
        boolean dark = ThemeUtil.isDarkTheme();

        getView().setBackgroundColor(Color.parseColor("#b3111111"));

        actionButton.setTextColor(getResources().getColor(dark ? R.color.cell_textcolor_main_black : R.color.cell_textcolor_main_light));
        actionButton.setBackgroundResource(dark ? R.drawable.selector_button_dialog_action_left_right_black : R.drawable.selector_button_dialog_action_left_right_light);

        int underline = getResources().getColor(dark ? R.color.dialog_cell_underline_black : R.color.dialog_cell_underline_light);
        headerUnderline.setBackgroundColor(underline);
        listView.setBackgroundColor(underline);

        dialogContainer.setBackgroundResource(ThemeUtil.getDialogBackground());
    }
}
