/*
 * Builds a frameless dialog from one shared layout and lets a DialogCallback fill it. onCreateView
 * inflates the layout, keeps its parts in protected fields and wires the action button to the
 * callback. onViewCreated then asks the callback for content and hides the list or the content
 * layout if that part was left empty. A callback assigned after onViewCreated still handles button
 * clicks but never gets onCreateContent.
 */
package com.ngcommon.base;

import alib.wordcommon.R;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A full-screen dialog with a title, a list or custom content and one action button.
 * Subclasses fill it in dialogCallback.onCreateContent().
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Content hook and button handler supplied by whoever opens the dialog; both are reached only
     * through the dialogCallback field.
     */
    public interface DialogCallback {
        void onCreateContent();

        /**
         * Returns true when the dialog should be dismissed.
         */
        boolean onButtonClick(int position);
    }

    protected DialogCallback dialogCallback;

    protected View contentView;

    protected View dialogContainer;
    protected TextView titleText;
    protected View headerUnderline;
    protected ListView listView;
    protected LinearLayout contentLayout;
    protected View bottomLayout;
    protected View buttonDivider;
    protected TextView actionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the platform dialog frame so the inflated layout draws its own,
        // over a translucent window with no title bar.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // dialog window itself.
        View view = inflater.inflate(R.layout.layout_base_dialog, container, false);

        dialogContainer = view.findViewById(R.id.dialog_container);
        titleText = (TextView) view.findViewById(R.id.dialog_title);
        headerUnderline = view.findViewById(R.id.dialog_header_underline);
        listView = (ListView) view.findViewById(R.id.dialog_list);
        contentLayout = (LinearLayout) view.findViewById(R.id.dialog_content);
        bottomLayout = view.findViewById(R.id.dialog_bottom);
        buttonDivider = view.findViewById(R.id.dialog_button_divider);
        actionButton = (TextView) view.findViewById(R.id.dialog_action_button);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button always reports position 0. With no callback a click does nothing, and
                // the dialog stays open when the callback returns false.
                if (dialogCallback != null && dialogCallback.onButtonClick(0)) {
                    dismiss();
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() is set from here on, so the content may use it
        if (dialogCallback != null) {
            dialogCallback.onCreateContent();
        }

        // only the part that got content takes the space
        if (listView.getAdapter() == null) {
            // GONE rather than INVISIBLE so the empty part takes no room; nothing here makes it
            // visible again, so content added after this point stays hidden.
            listView.setVisibility(View.GONE);
        }
        if (contentLayout.getChildCount() == 0) {
            contentLayout.setVisibility(View.GONE);
        }
    }
}
