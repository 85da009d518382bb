/*
 * Shows a subtitled block of English similar-expression text. populate inflates a layout into this
 * LinearLayout, wraps it in a holder, and sets a subtitle from string resources along with the
 * given text. applyTheme picks a background drawable and two text colours for dark or light mode.
 * Unlike the conjugation views, populate does not apply the theme itself, so callers need
 * refreshTheme or applyTheme afterwards, and both require populate to have set holder first.
 */
package alib.wordcommon.example.conjugation;

import alib.wordcommon.R;
import alib.wordcommon.navigation.ThemeUtil;
import lib.core.app.AppContext;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimilarExpressionView extends LinearLayout {
    private Context context;
    private View rootView;
    public SimilarExpressionHolder holder;
    class SimilarExpressionHolder {
        LinearLayout container;
        TextView subtitleView, contentView;
        public SimilarExpressionHolder(View conjugationView) {
            container = (LinearLayout) conjugationView.findViewById(R.id.holder) ;
            subtitleView = (TextView) conjugationView.findViewById(R.id.textview_subtitle) ;
            contentView = (TextView) conjugationView.findViewById(R.id.textview_subcontent) ;

        }
    }

    public SimilarExpressionView(Context context) { this(context, null);}

    public SimilarExpressionView(Context context, AttributeSet attrs) {this(context, attrs, 0);}

    public SimilarExpressionView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr);}

    public void populate(Context context, String enContent) {
        // Stored only to build the inflater; the subtitle below is resolved through the
        // application context instead.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        LinearLayout rootViewLayout = (LinearLayout) inflater.inflate(R.layout.layout_eachapp_deen_similar_en, null, false);
        rootViewLayout.setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT));
        rootView = rootViewLayout;

        // Each call appends another block and repoints holder at the newest one.
        this.addView(rootView);
        holder = new SimilarExpressionHolder(rootView);
        holder.subtitleView.setText(AppContext.getContext().getString(R.string.similar_en_expression_subtitle));
        holder.contentView.setText(enContent);

    }

    public void refreshTheme() {
        boolean isBlackTheme = ThemeUtil.isDarkTheme();
        applyTheme(isBlackTheme);
    }

    public void applyTheme(boolean isBlackTheme) {
        // The defaults are the dark-theme colours; the light branch overwrites both and also swaps
        // the background.
        int subTitleColor = Color.parseColor("#565656");
        int subContentColor = Color.parseColor("#cdcdcd");
        if (isBlackTheme) {
            holder.container.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_black);
        }else {
            holder.container.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_light);
            subTitleColor = Color.parseColor("#9b9b9b");
            subContentColor = Color.parseColor("#4a4a4a");
        }


        holder.subtitleView.setTextColor(subTitleColor);
        holder.contentView.setTextColor(subContentColor);
    }
}
