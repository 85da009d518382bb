/*
 * Shows a list of words from the store in a dialog and lets the user jump to one. When the dialog
 * content is created, the code builds an adapter over the shared `entries` list and calls
 * `loadWordList`. If `Navigator` finds items for the current mode, the loader's type is mapped to
 * a list mode and the rows are loaded through `WordListLoader`. If it finds none, the category
 * item rows around the store's current item are used instead, as mode 5. In both cases rows are
 * built on a background task, then `entries`, `selectedPosition`, `mode` and the title are set on
 * the main thread before `notifyDataSetChanged`, so `getView` renders each row by `mode` with a
 * section header every ten rows. A tap reports back through `OnWordSelectListener` and dismisses
 * the dialog.
 */
package alib.wordcommon.dialog;

import alib.wordcommon.R;
import alib.wordcommon.common.TimeUtil;
import alib.wordcommon.data.WordDataSource;
import alib.wordcommon.database.WordListLoader;
import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.ThemeUtil;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ngcommon.base.AsyncRunner;
import com.ngcommon.base.BaseDialogFragment;
import com.ngcommon.base.DelegateListAdapter;
import com.ngcommon.base.FontHelper;

import java.util.ArrayList;
import java.util.Locale;

import lib.core.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordListDialog extends BaseDialogFragment {

    /**
     * Callback for a tapped row: `onPositionSelected` gets the list mode and row index for modes
     * other than 5, and `onCategoryItemSelected` gets the row index plus the category and item ids
     * read from a mode 5 row.
     */
    public interface OnWordSelectListener {
        void onPositionSelected(int mode, int position);
        void onCategoryItemSelected(int position, int categoryId, int itemId);
    }

    /**
     * Set by the caller; while it is null, tapping a row does nothing and the dialog stays open.
     */
    public OnWordSelectListener listener;

    // ================
    // to get access in cell adapter
    ArrayList<JSONObject> entries;
    /**
     * The delegate reads the `entries` field on every call, so the load callbacks only replace the
     * list and call `notifyDataSetChanged`; they never mutate it in place.
     */
    DelegateListAdapter adapter;

    // list mode:
    // 1 = unknown + uncertain, 2 = unknown, 3 = uncertain, 4 = learned, 5 = all items of the current category list
    int mode;

    /**
     * Row index that gets the reading mark in modes other than 5, and the list scrolls to
     * `selectedPosition - 1`; it comes from the store's `selectedIndex` on the fallback path and
     * from `TimeUtil.getLastPosition()` otherwise.
     */
    int selectedPosition;

    // ================

    class CellHolder {

        /**
         * Written only when a mode 5 row is bound, so a recycled holder shown in another mode
         * keeps the ids of the last mode 5 row it held.
         */
        public int categoryId;
        public int itemId;

        /**
         * In mode 5 this holds the shown text before marker stripping (display, or key when
         * display is empty); in the other modes it holds the raw key.
         */
        public String key;

        public RelativeLayout container;

        public View categoryContainer;
        public TextView categoryText;

        public LinearLayout underline;

        public ImageView readingMark;

        public TextView wordText;

        /**
         * Looks up the views of one inflated `cell_dialog_wordlist` row once; `getView` stores the
         * holder as the view's tag so recycled rows skip the lookups.
         */
        CellHolder(View view)
        {
            container = (RelativeLayout) view.findViewById(R.id.container_cell);

            categoryContainer = view.findViewById(R.id.wordlist_item_category_container);
            categoryText = (TextView) view.findViewById(R.id.wordlist_item_category);

            readingMark = (ImageView) view.findViewById(R.id.wordlist_item_reading);

            wordText = (TextView) view.findViewById(R.id.wordlist_item_word);

            underline = (LinearLayout) view.findViewById(R.id.underline);
        }


    }

    // ================
    final long showDuration = 200;
    final long hideDuration = 200;

    // shared state

    private WordDataSource store;

    /**
     * Fetches the primary store from `Navigator` on first use and caches it; later calls return
     * that same instance even if the navigator's primary store changes.
     */
    final WordDataSource getStore() {
        if (store == null) {
            store = Navigator.getPrimaryStore();
        }
        return store;
    }


    /**
     * Only installs `dialogCallback`; all view work sits in `onCreateContent` because it uses
     * `listView`, `titleText`, `actionButton` and other inherited views.
     */
    public WordListDialog() {

        dialogCallback = new DialogCallback() {
            @Override
            public void onCreateContent() {

                // Starts empty so `getCount` returns 0 and the list shows no rows until a load
                // finishes.
                entries = new ArrayList<JSONObject>();

                adapter = new DelegateListAdapter(getActivity(), listView, 0, 0, new DelegateListAdapter.Delegate() {
                    @Override
                    public int getCount() {
                        return entries.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return entries.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        // Every row reports id 0, so click handling relies on the position, never
                        // on the row id.
                        return 0;
                    }

                    @Override
                    public void onItemLongClick(int position) {

                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        CellHolder holder = null;

                        // A new row is inflated only when there is no recycled view; `false` keeps
                        // the inflater from attaching it to `parent`, which the list does itself.
                        if (convertView == null) {

                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            convertView = inflater.inflate(R.layout.cell_dialog_wordlist, parent, false);

                            holder = new CellHolder(convertView);
                            convertView.setTag(holder);

                        } else {
                            holder = (CellHolder)convertView.getTag();
                        }

                        // Runs on every bind, recycled or new, so a theme switch reaches old rows
                        // the next time they are bound.
                        styleCell(holder);

                        // ================
                        // data
                        JSONObject entry = entries.get(position);

                        // Mode 5 rows are JSON objects keyed by database column names; the array
                        // lists the column names, and the code reads them by index.
                        if (mode == 5) {
                            // entries are category item rows

                            String sql_fields[] = new String[] {
                                    "_id",
                                    "categories_items_id",
                                    "categories_items_category_id",
                                    "categories_items_item_id",
                                    "categories_items_position",
                                    "categories_items_position_in_category",
                                    "categories_items_position_abc",
                                    "categories_items_position_abc_in_category",
                                    "items_key",
                                    "items_display"
                            };

                            try {
                                int categoryId = entry.getInt(sql_fields[2]);
                                int itemId = entry.getInt(sql_fields[3]);

                                // Columns that are read but not kept still throw `JSONException`
                                // if missing, which ends binding for the row, so the recycled cell
                                // keeps whatever it showed before.
                                entry.getInt(sql_fields[4]);
                                int position_category_item_in_level = entry.getInt(sql_fields[5]);

                                entry.getInt(sql_fields[6]);
                                int position_abc_category_item_in_level = entry.getInt(sql_fields[7]);

                                String key = entry.getString(sql_fields[8]);
                                String display = entry.getString(sql_fields[9]);

                                // ================
                                // apply data

                                holder.categoryId = categoryId;
                                holder.itemId = itemId;

                                // Picks the in-category position for the PLANNED learning state
                                // and the alphabetical in-category position otherwise. For
                                // example, with `pos` 11 the check `11 % 10 == 1` shows the
                                // header, which reads "title (11 / count)" using the category's
                                // `item_count`.
                                int pos = getStore().getLearningState() == WordDataSource.LearningState.PLANNED ?
                                        position_category_item_in_level :
                                        position_abc_category_item_in_level;
                                boolean isFirstItem = pos % 10 == 1;

                                holder.categoryContainer.setVisibility(isFirstItem ? View.VISIBLE : View.GONE);

                                if (isFirstItem) {
                                    Category category =  getStore().getCategory(categoryId);
                                    String levelStr = String.format("%s (%d / %d)", category.title, pos, category.item_count);
                                    holder.categoryText.setText(levelStr);
                                }

                                // In mode 5 the reading mark follows the store's current item,
                                // matched on both item and category id; `selectedPosition` is not
                                // used here.
                                boolean isReading = getStore().getCurrentItem().item_id == itemId &&
                                        getStore().getCurrentItem().category_id == categoryId;

                                holder.readingMark.setVisibility(isReading ? View.VISIBLE : View.INVISIBLE);

                                // An empty or null display falls back to the key, and the marker
                                // pattern is then removed from the shown text only.
                                if (TextUtils.isEmpty(display)) {
                                    display = key;
                                }

                                if (display != null) {
                                    // strip markers such as "토익①-XXX" from the shown text
                                    holder.wordText.setText(display.replaceAll("토익[①②③]-[0-9A-Z]+", ""));
                                }

                                holder.key = display;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (mode == 4) {
                            // Mode 4 resolves the row to the full `CategoryItem` in the store
                            // through its original position and takes the display and key from
                            // that item.
                            int original_position = WordListLoader.getOriginalPosition(entry);
                            CategoryItem item = getStore().getCategoryItem(original_position);

                            String display = item.item.display;
                            // An empty display is turned into null so the branch below shows the
                            // key instead.
                            if (display != null && display.length() > 0) {
                                // show display
                            } else {
                                // show key
                                display = null;
                            }

                            String key = item.item.key;

                            // set item in cell

                            int level = position + 1;
                            // `level` is the 1-based row number, so headers appear on rows 1, 11,
                            // 21 and so on. For example, position 10 gives level 11 and the header
                            // "title (11/N)", where N is the number of entries.
                            boolean isFirstItem = level % 10 == 1;

                            holder.categoryContainer.setVisibility(isFirstItem ? View.VISIBLE : View.GONE);

                            if (isFirstItem) {

                                String levelStrPrefix = getString(R.string.dialog_category_toplevel_learned_title);
                                String levelStr = String.format(Locale.US, "%s (%d/%d)", levelStrPrefix, level, entries.size());
                                holder.categoryText.setText(levelStr);

                            }

                            boolean isReading = position == selectedPosition;
                            holder.readingMark.setVisibility(isReading ? View.VISIBLE : View.INVISIBLE);

                            if (display != null) {
                                holder.wordText.setText(display);
                            } else if (key != null) {
                                // strip markers such as "토익①-XXX" from the shown text
                                holder.wordText.setText(key.replaceAll("토익[①②③]-[0-9A-Z]+", ""));
                            }

                            holder.key = key;

                        } else {

                            // Modes 1 to 3 take display and key straight from the loader row,
                            // unlike mode 4, which goes through the store.
                            String display = WordListLoader.getDisplay(entry);
                            String key = WordListLoader.getKey(entry);
                            WordListLoader.getKnownCategoryId(entry);
                            WordListLoader.getOriginalPosition(entry);

                            // set item in cell

                            int level = position + 1;
                            boolean isFirstItem = level % 10 == 1;

                            holder.categoryContainer.setVisibility(isFirstItem ? View.VISIBLE : View.GONE);

                            if (isFirstItem) {
                                String levelStr = null;
                                // The header prefix is chosen by mode; if `mode` matches none of
                                // these values, `levelStr` stays null and the formatted header
                                // starts with "null".
                                if (mode == 2) {
                                    levelStr = getString(R.string.dialog_category_toplevel_unknown_title);
                                } else if (mode == 3) {
                                    levelStr = getString(R.string.dialog_category_toplevel_uncertain_title);
                                } else if (mode == 1) {
                                    levelStr = getString(R.string.dialog_category_toplevel_unknown_uncertain_title);
                                } else if (mode == 4) {
                                    levelStr = getString(R.string.dialog_category_toplevel_learned_title);
                                }
                                levelStr = String.format(Locale.US, "%s (%d/%d)", levelStr, level, entries.size());
                                holder.categoryText.setText(levelStr);
                            }

                            boolean isReading = position == selectedPosition;
                            holder.readingMark.setVisibility(isReading ? View.VISIBLE : View.INVISIBLE);

                            // A non-null display is shown as it is, without marker stripping; only
                            // the key fallback is stripped.
                            if (display != null) {
                                holder.wordText.setText(display);
                            } else if (key != null) {
                                // strip markers such as "토익①-XXX" from the shown text
                                holder.wordText.setText(key.replaceAll("토익[①②③]-[0-9A-Z]+", ""));
                            }

                            holder.key = key;
                        }


                        return convertView;
                    }

                    @Override
                    public void onItemAction(int position, int category) {

                    }

                    // Mode 5 re-reads the ids from the row and reports them; any other mode
                    // reports only the mode and row index, which the listener has to map back
                    // itself.
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

                        if (mode == 5) {
                            JSONObject entry = entries.get(position);

                            // entries are category item rows

                            String sql_fields[] = new String[] {
                                    "_id",
                                    "categories_items_id",
                                    "categories_items_category_id",
                                    "categories_items_item_id",
                                    "categories_items_position",
                                    "categories_items_position_in_category",
                                    "categories_items_position_abc",
                                    "categories_items_position_abc_in_category",
                                    "items_key",
                                    "items_display"
                            };

                            // A row missing any listed column throws before the listener call, so
                            // the tap is ignored and the dialog stays open.
                            try {
                                int categoryId = entry.getInt(sql_fields[2]);
                                int itemId = entry.getInt(sql_fields[3]);

                                entry.getInt(sql_fields[4]);
                                entry.getInt(sql_fields[5]);

                                entry.getInt(sql_fields[6]);
                                entry.getInt(sql_fields[7]);

                                entry.getString(sql_fields[8]);
                                entry.getString(sql_fields[9]);

                                if (listener != null) {
                                    listener.onCategoryItemSelected(position, categoryId, itemId);
                                    dismiss();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            if (listener != null) {
                                listener.onPositionSelected(mode, position);
                                dismiss();
                            }
                        }
                    }
                });

                // Called only after `adapter` exists, because both load callbacks call
                // `adapter.notifyDataSetChanged()`.
                loadWordList();

                // ================

                titleText.setTextColor(Color.WHITE);
                // A loading title is shown until a load callback replaces it with the formatted
                // entry count.
                titleText.setText(getString(R.string.dialog_title_wordlist_loading));

                applyTheme();

                // ================
                // hide divider
                buttonDivider.setVisibility(View.GONE);

                // ================
                // style button dismiss
                actionButton.setText(R.string.cancel_string);

                // Applied after the text is set, on the cancel button only.
                FontHelper.applyFont(getActivity(), actionButton, "font/Quicksand-Bold.ttf");
            }

            @Override
            public boolean onButtonClick(int position) {
                // Returns true for every button position.
                return true;
            }

        };
    }

    /**
     * Also sets list options that take effect no matter which path returns the data: no dividers
     * and fast scrolling.
     */
    public void loadWordList() {
        listView.setDividerHeight(0);
        listView.setFastScrollEnabled(true);

        Navigator.loadItemsForMode(getActivity(), new Navigator.ItemsLoadListener() {

            @Override
            public void onEmpty() {

                // Used when `Navigator` reports no items for the mode: the category items around
                // the store's current item are loaded in the background instead.
                AsyncRunner.run(new AsyncRunner.Task() {
                    // A one-element array so the store query can write the selected index out for
                    // `onPostExecute`; it stays -1 if the store leaves it untouched, which marks
                    // no row and calls `setSelection(-2)`.
                    int selectedIndex[] = new int[]{-1};

                    @Override
                    public Object doInBackground() {

                        // Both the category and item ids come from the store's current item, so
                        // the result is the list containing what is being read now.
                        ArrayList<JSONObject> entries = getStore().getCategoryItems(getStore().getCurrentItem().category_id, getStore().getCurrentItem().item_id, selectedIndex);

                        // handed to onPostExecute: the adapter reads its list on the main thread
                        return entries;
                    }

                    @Override
                    public void onPostExecute(Object obj) {
                        // Any exception here, such as a failed cast or views that no longer exist,
                        // is only logged, and the list keeps its previous contents.
                        try {
                            // get data, selected position
                            WordListDialog.this.entries = (ArrayList<JSONObject>) obj;
                            WordListDialog.this.selectedPosition = selectedIndex[0];
                            // Mode is set with the entries, before notifyDataSetChanged, so
                            // rebinding cells treats them as category item rows.
                            mode = 5;
                            // Here `entries` resolves to the dialog's field just assigned, so the
                            // title shows the new row count.
                            titleText.setText(getString(R.string.dialog_title_wordlist_format, entries.size()));

                            // request for layout
                            adapter.notifyDataSetChanged();
                            // Scrolls so the row above the selected one sits at the top; for
                            // example, a selected index of 15 puts row 14 first.
                            listView.setSelection(selectedPosition - 1);

                        } catch (Exception ex) {
                            Logger.error(ex.getLocalizedMessage());
                        }
                    }
                });
            }

            @Override
            public void onLoaded(int type, JSONArray data) {

                // map the loader's list type to the dialog mode
                if (type == 1) {
                    mode = 2;
                }
                else if (type == 2) {
                    mode = 3;
                }
                else if (type == 4) {
                    mode = 1;
                }
                else if (type == 3) {
                    mode = 4;
                }

                // The loader returns the rows through a callback, and they are then copied into a
                // list off the main thread.
                WordListLoader.loadItems(getActivity(), type, new WordListLoader.JsonCallback() {
                    @Override
                    public void onResult(final JSONArray entriesJson) {

                        AsyncRunner.run(new AsyncRunner.Task() {
                            @Override
                            public Object doInBackground() {

                                ArrayList<JSONObject> entries = new ArrayList<JSONObject>();
                                for (int i = 0; i < entriesJson.length(); i++) {
                                    // A row whose `get` throws `JSONException` is logged and
                                    // skipped, so the list can be shorter than the array.
                                    try {
                                        entries.add((JSONObject) entriesJson.get(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // handed to onPostExecute: the adapter reads its list on the main thread
                                return entries;
                            }

                            @Override
                            public void onPostExecute(Object obj) {
                                // a dialog closed before its list arrived has nothing to show it in
                                if (!isAdded()) {
                                    return;
                                }
                                WordListDialog.this.entries = (ArrayList<JSONObject>) obj;
                                // Unlike the fallback path, the selected row comes from
                                // `TimeUtil.getLastPosition()` and is narrowed to int.
                                WordListDialog.this.selectedPosition = (int) TimeUtil.getLastPosition();

                                // Runs after the `isAdded` check, so `getString` and the views are
                                // used only while the fragment is attached.
                                titleText.setText(getString(R.string.dialog_title_wordlist_format, entries.size()));

                                // request for layout
                                adapter.notifyDataSetChanged();
                                listView.setSelection(selectedPosition - 1);
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Starts from the light colors and swaps in the dark ones when the dark theme is on, then
     * paints the cached row views; the reading mark image is reset on every bind.
     */
    final void styleCell(CellHolder holder) {

        // ================
        // default style

        holder.readingMark.setImageResource(R.drawable.cell_dialog_wordlist_mark_circle_reading);


        int backgroundColor = Color.parseColor("#d8d8d8");
        int wordColor = Color.parseColor("#4a4a4a");
        int underlineColor = Color.parseColor("#cdcdcd");

        // ================
        // apply style
        if (ThemeUtil.isDarkTheme()) {
            backgroundColor = Color.parseColor("#5f5f5f");
            wordColor = Color.parseColor("#ffffff");
            underlineColor = Color.parseColor("#545454");
        }

        holder.container.setBackgroundResource(ThemeUtil.getCellBackground());
        holder.categoryContainer.setBackgroundColor(backgroundColor);
        holder.categoryText.setTextColor(wordColor);
        holder.wordText.setTextColor(wordColor);
        holder.underline.setBackgroundColor(underlineColor);

    }

    // ================
    // style, and applying theme

    public void applyTheme() {

        // The dark overlay color is the same in both branches; only the button, underline, divider
        // and list colors switch with the theme.
        if (ThemeUtil.isDarkTheme()) {
            getView().setBackgroundColor(Color.parseColor("#b3111111"));

            // dark mode for popup
            actionButton.setTextColor(getResources().getColor(R.color.cell_textcolor_main_black));

            actionButton.setBackgroundResource(R.drawable.selector_button_dialog_action_left_right_black);

            headerUnderline.setBackgroundColor(getResources().getColor(R.color.dialog_cell_underline_black));
            buttonDivider.setBackgroundColor(getResources().getColor(R.color.dialog_divider_bottom_between_button_black));

            listView.setBackgroundColor(getResources().getColor(R.color.dialog_cell_underline_black));

        } else {
            getView().setBackgroundColor(Color.parseColor("#b3111111"));

            // light mode for popup
            actionButton.setTextColor(getResources().getColor(R.color.cell_textcolor_main_light));
            actionButton.setBackgroundResource(R.drawable.selector_button_dialog_action_left_right_light);

            headerUnderline.setBackgroundColor(getResources().getColor(R.color.dialog_cell_underline_light));
            buttonDivider.setBackgroundColor(getResources().getColor(R.color.dialog_divider_bottom_between_button_light));

            listView.setBackgroundColor(getResources().getColor(R.color.dialog_cell_underline_light));
        }

        // The dialog background comes from `ThemeUtil` in both themes, after the branch-specific
        // colors are set.
        dialogContainer.setBackgroundResource(ThemeUtil.getDialogBackground());
    }

}
