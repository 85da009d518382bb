/*
 * Shows one card of up to four header and content text pairs, inflated from a layout by
 * setContents and then coloured by applyTheme or refreshTheme. setContents must run first, because
 * it creates the holder that the theme methods read. A pair is hidden when its header or its
 * content is null. In German conjugation mode, a "more" icon and a bottom caption appear when the
 * first or third content is present.
 */
package alib.wordcommon.example;

import alib.wordcommon.R;
import alib.wordcommon.util.DimenUtil;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.ThemeUtil;
import alib.wordcommon.setting.SettingsUtil;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExampleItemView extends LinearLayout
{
    private View rootView;
    /**
     * Set only by setContents, and each call inflates and adds another card to this view, leaving
     * the holder pointing at the newest card.
     */
    public ExampleHolder holder;
    private Context context;

    public ExampleItemView(Context context)
    {
        this(context, null);
    }

    public ExampleItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ExampleItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setContents(Context context, String title1, String content1, String title2, String content2, String title3, String content3, String title4, String content4)
    {
        this.context = context;

        // Inflated with no parent, so the layout's own root parameters are dropped and replaced by
        // the width, height and margins set below.
        LinearLayout root = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.layout_textview_header_content_oneline, null, false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Margins of 10 dp go on the left, right and top only, and no bottom margin is set.
        params.leftMargin   = DimenUtil.dpToPx(this.context, 10);
        params.rightMargin  = DimenUtil.dpToPx(this.context, 10);
        params.topMargin    = DimenUtil.dpToPx(this.context, 10);

        root.setLayoutParams(params);

        rootView = root;
        addView(rootView);

        holder = new ExampleHolder(rootView);

        // All four pairs get their text before any visibility check, so a hidden pair still holds
        // its text.
        holder.header1.setText(title1);
        holder.content1.setText(content1);

        holder.header2.setText(title2);
        holder.content2.setText(content2);

        holder.header3.setText(title3);
        holder.content3.setText(content3);

        holder.header4.setText(title4);
        holder.content4.setText(content4);

        // A pair stays visible only when both header and content are non-null, and an empty string
        // still shows an empty row. For example, a null title with content "x" hides both views of
        // that pair.
        if (title1 == null || content1 == null) {
            holder.header1.setVisibility(View.GONE);
            holder.content1.setVisibility(View.GONE);
        }

        if (title2 == null || content2 == null) {
            holder.header2.setVisibility(View.GONE);
            holder.content2.setVisibility(View.GONE);
        }

        if (title3 == null || content3 == null) {
            holder.header3.setVisibility(View.GONE);
            holder.content3.setVisibility(View.GONE);
        }

        if (title4 == null || content4 == null) {
            holder.header4.setVisibility(View.GONE);
            holder.content4.setVisibility(View.GONE);
        }

        // Outside German conjugation mode the icon and caption are always hidden. In that mode
        // only content1 and content3 decide: content1 null and content3 "x" shows them, while
        // content2 or content4 alone never does.
        if (Navigator.getSecondaryStore().isGermanConjugationMode()) {
            if (content1 == null && content3 == null) {
                holder.moreIcon.setVisibility(View.GONE);
                holder.bottomText.setVisibility(View.GONE);
            } else {
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.bottomText.setVisibility(View.VISIBLE);

                // The short-titles setting hides only the caption, and the icon stays visible.
                if (SettingsUtil.isShortTitles()) {
                    holder.bottomText.setVisibility(View.GONE);
                }
            }
        } else {
            holder.moreIcon.setVisibility(View.GONE);
            holder.bottomText.setVisibility(View.GONE);
        }
    }

    public void refreshTheme()
    {
        applyTheme(ThemeUtil.isDarkTheme());
    }

    /**
     * Titles share one colour and contents another, picked per theme below, while the caption
     * colour is the same in both themes. The card background and the icon image are swapped along
     * with the colours.
     */
    public void applyTheme(boolean darkTheme)
    {
        int darkTitleTextColor      = Color.parseColor("#565656");
        int darkContentTextColor    = Color.parseColor("#cdcdcd");

        int lightTitleTextColor     = Color.parseColor("#9b9b9b");
        int lightContentTextColor   = Color.parseColor("#4a4a4a");

        int bottomTextColor         = Color.parseColor("#aaaaaa");

        int titleTextColor;
        int contentTextColor;

        if (darkTheme) {
            titleTextColor = darkTitleTextColor;
            contentTextColor = darkContentTextColor;

            holder.holder.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_black);
            holder.moreIcon.setImageResource(R.drawable.more_conjugation_icon_bk);
        } else {
            titleTextColor = lightTitleTextColor;
            contentTextColor = lightContentTextColor;

            holder.holder.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_light);
            holder.moreIcon.setImageResource(R.drawable.more_conjugation_icon);
        }

        holder.header1.setTextColor(titleTextColor);
        holder.content1.setTextColor(contentTextColor);

        holder.header2.setTextColor(titleTextColor);
        holder.content2.setTextColor(contentTextColor);

        holder.header3.setTextColor(titleTextColor);
        holder.content3.setTextColor(contentTextColor);

        holder.header4.setTextColor(titleTextColor);
        holder.content4.setTextColor(contentTextColor);

        holder.bottomText.setTextColor(bottomTextColor);
    }

    /**
     * Looks up the card's views once by id, so that setContents and applyTheme can reach them
     * without searching again.
     */
    class ExampleHolder
    {
        LinearLayout holder;

        TextView header1;
        TextView content1;

        TextView header2;
        TextView content2;

        TextView header3;
        TextView content3;

        TextView header4;
        TextView content4;

        ImageView moreIcon;

        TextView bottomText;

        public ExampleHolder(View root)
        {
            holder      = (LinearLayout) root.findViewById(R.id.holder);

            header1     = (TextView) root.findViewById(R.id.textview_header1);
            content1    = (TextView) root.findViewById(R.id.textview_content1);

            header2     = (TextView) root.findViewById(R.id.textview_header2);
            content2    = (TextView) root.findViewById(R.id.textview_content2);

            header3     = (TextView) root.findViewById(R.id.textview_header3);
            content3    = (TextView) root.findViewById(R.id.textview_content3);

            header4     = (TextView) root.findViewById(R.id.textview_header4);
            content4    = (TextView) root.findViewById(R.id.textview_content4);

            moreIcon    = (ImageView) root.findViewById(R.id.imageview_show_more_conju);

            bottomText  = (TextView) root.findViewById(R.id.textview_show_conju_bottom);
        }
    }
}
