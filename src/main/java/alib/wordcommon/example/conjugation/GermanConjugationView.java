/*
 * Renders one German conjugation table inside this LinearLayout. populate inflates a table layout
 * and wraps it in a holder that caches the title, the divider and twelve cell views. It then fills
 * the title, puts a fixed pronoun in each left cell and HTML-rendered forms in the right cells,
 * and styles everything for the current theme. refreshTheme reads the global dark-theme flag and
 * hands it to applyTheme, which recolours through the holder, so populate must run before either
 * theme method.
 */
package alib.wordcommon.example.conjugation;

import alib.wordcommon.R;
import alib.wordcommon.navigation.ThemeUtil;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GermanConjugationView extends LinearLayout {
    /**
     * Overwritten by each populate call and used only to obtain the LayoutInflater.
     */
    private Context context;
    /**
     * Points at the table from the latest populate call; earlier tables stay attached as children
     * but lose this reference.
     */
    private View rootView;
    public GermanConjugationHolder holder;
    /**
     * Looks up every cell once by id so populate and applyTheme can reach the cells directly. Each
     * id must exist in the inflated layout, since findViewById yields null otherwise and the later
     * setText or setTextColor calls would fail.
     */
    class GermanConjugationHolder {
        LinearLayout container;
        FrameLayout divider;
        TextView titleView, leftLine1, rightLine1, leftLine2, rightLine2, leftLine3, rightLine3, leftLine4, rightLine4, leftLine5, rightLine5, leftLine6, rightLine6 ;
        public GermanConjugationHolder(View conjugationView) {
            container = (LinearLayout) conjugationView.findViewById(R.id.holder) ;
            divider = (FrameLayout) conjugationView.findViewById(R.id.divider);
            titleView = (TextView) conjugationView.findViewById(R.id.textview_title) ;
            leftLine1 = (TextView) conjugationView.findViewById(R.id.textview_line_left1) ;
            rightLine1 = (TextView) conjugationView.findViewById(R.id.textview_line_right1) ;
            leftLine2 = (TextView) conjugationView.findViewById(R.id.textview_line_left2) ;
            rightLine2 = (TextView) conjugationView.findViewById(R.id.textview_line_right2) ;
            leftLine3 = (TextView) conjugationView.findViewById(R.id.textview_line_left3) ;
            rightLine3 = (TextView) conjugationView.findViewById(R.id.textview_line_right3) ;
            leftLine4 = (TextView) conjugationView.findViewById(R.id.textview_line_left4) ;
            rightLine4 = (TextView) conjugationView.findViewById(R.id.textview_line_right4) ;
            leftLine5 = (TextView) conjugationView.findViewById(R.id.textview_line_left5) ;
            rightLine5 = (TextView) conjugationView.findViewById(R.id.textview_line_right5) ;
            leftLine6 = (TextView) conjugationView.findViewById(R.id.textview_line_left6) ;
            rightLine6 = (TextView) conjugationView.findViewById(R.id.textview_line_right6) ;
        }
    }

    public GermanConjugationView(Context context) { this(context, null);}

    public GermanConjugationView(Context context, AttributeSet attrs) {this(context, attrs, 0);}

    public GermanConjugationView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr);}

    /**
     * Each call inflates a new layout and appends it, so a second call stacks a second table and
     * holder refers only to the newest one. Entry i of conjugationLines fills row i+1, and a shorter
     * array leaves the later rows with their layout text.
     */
    public void populate(Context context, String title, String[] conjugationLines) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated without a parent so it can get explicit params and be added by hand; full width
        // and wrap-content height let several tables stack vertically.
        LinearLayout rootViewLayout = (LinearLayout) inflater.inflate(R.layout.layout_conju_de1, null, false);
        rootViewLayout.setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT));
        rootView = rootViewLayout;

        this.addView(rootView);
        holder = new GermanConjugationHolder(rootView);
        holder.titleView.setText(title);
        // Rows exist only for indices 0 to 5, so conjugationLines may hold at most six entries. An
        // empty array still sets the title and the theme.
        for(int i=0;i<conjugationLines.length;i++){
            String line = conjugationLines[i];
            TextView leftTextView = null, rightTextView = null;
            String leftLine = null;
            // Pronouns are fixed by position, so the caller must order forms as ich, du, er, wir,
            // ihr, sie; for {"bin","bist"} row 1 shows ich | bin and row 2 shows du | bist.
            switch (i){
                case 0:
                    leftLine = "ich"; leftTextView = holder.leftLine1 ; rightTextView = holder.rightLine1; break;
                case 1:
                    leftLine = "du"; leftTextView = holder.leftLine2 ; rightTextView = holder.rightLine2; break;
                case 2:
                    leftLine = "er"; leftTextView = holder.leftLine3 ; rightTextView = holder.rightLine3; break;
                case 3:
                    leftLine = "wir"; leftTextView = holder.leftLine4 ; rightTextView = holder.rightLine4; break;
                case 4:
                    leftLine = "ihr"; leftTextView = holder.leftLine5 ; rightTextView = holder.rightLine5; break;
                case 5:
                    leftLine = "sie"; leftTextView = holder.leftLine6 ; rightTextView = holder.rightLine6; break;
            }
            leftTextView.setText(leftLine);
            // From API 24 the flag overload is used, with the single-argument form as the
            // fallback; either way, markup in the form string is rendered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rightTextView.setText(Html.fromHtml(line, Html.FROM_HTML_MODE_LEGACY));
            } else {
                rightTextView.setText(Html.fromHtml(line));
            }

        }
        // Runs after the cells are filled so the newly inflated table matches the current theme.
        refreshTheme();
    }

    public void refreshTheme() {
        boolean isBlackTheme = ThemeUtil.isDarkTheme();
        applyTheme(isBlackTheme);
    }

    public void applyTheme(boolean isBlackTheme) {
        // Starts with the light-theme form colour, which only the dark branch replaces; each
        // branch sets the title and divider colours directly.
        int formTextColor = Color.parseColor("#4a4a4a");
        if (isBlackTheme) {
            formTextColor = Color.parseColor("#ffffff");
            holder.titleView.setTextColor(Color.parseColor("#ffffff"));
            holder.divider.setBackgroundColor(Color.parseColor("#2e2e2e"));
        }else {
            holder.titleView.setTextColor(Color.parseColor("#4a4a4a"));
            holder.divider.setBackgroundColor(Color.parseColor("#e9e9e9"));
        }


        // Only the right-hand cells are recoloured; the pronoun cells keep the colour from the
        // layout.
        holder.rightLine1.setTextColor(formTextColor);
        holder.rightLine2.setTextColor(formTextColor);
        holder.rightLine3.setTextColor(formTextColor);
        holder.rightLine4.setTextColor(formTextColor);
        holder.rightLine5.setTextColor(formTextColor);
        holder.rightLine6.setTextColor(formTextColor);
    }
}
