/*
 * Renders one Spanish conjugation table. populate inflates a table layout and caches its cells in
 * a holder. For each form it splits an HTML line into a pronoun part for the left cell and a
 * conjugated part for the right, strips parentheses from the pronoun, renders both as HTML and
 * then applies the current theme. applyTheme recolours the title, divider and right-hand cells
 * and, on mobile, fixes every left cell at 100dp; both theme methods reach views only through
 * holder, so populate must run first.
 */
package alib.wordcommon.example.conjugation;

import alib.wordcommon.R;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.ThemeUtil;
import alib.wordcommon.util.DimenUtil;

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

public class SpanishConjugationView extends LinearLayout {
    private Context context;
    private View rootView;
    public SpanishConjugationHolder holder;
    /**
     * Same cell lookup as the German view; each id must exist in the inflated layout for the later
     * setText and setTextColor calls to work.
     */
    class SpanishConjugationHolder {
        LinearLayout container;
        FrameLayout divider;
        TextView titleView, leftLine1, rightLine1, leftLine2, rightLine2, leftLine3, rightLine3, leftLine4, rightLine4, leftLine5, rightLine5, leftLine6, rightLine6 ;
        public SpanishConjugationHolder(View conjugationView) {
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

    public SpanishConjugationView(Context context) { this(context, null);}

    public SpanishConjugationView(Context context, AttributeSet attrs) {this(context, attrs, 0);}

    public SpanishConjugationView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr);}

    /**
     * Unlike the German view, index 0 of conjugationLines is skipped, and indices 1 to 6 fill rows 1
     * to 6. Each call appends another inflated table.
     */
    public void populate(Context context, String title, String[] conjugationLines) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        LinearLayout rootViewLayout = (LinearLayout) inflater.inflate(R.layout.layout_conju_es1, null, false);
        rootViewLayout.setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT));
        rootView = rootViewLayout;

        this.addView(rootView);
        holder = new SpanishConjugationHolder(rootView);
        holder.titleView.setText(title);
        // Rows exist only for indices 1 to 6, so the array may hold at most seven entries; with
        // one entry or none, only the title and theme are set.
        for(int i=1;i<conjugationLines.length;i++){
            String line = conjugationLines[i];
            TextView leftTextView = null, rightTextView = null;
            // Starts empty, so a line with no font tag or no separator goes entirely to the right
            // cell and the left cell shows nothing.
            String leftLine = "";
            // Split the pronoun part from the conjugated form when the line carries a font tag
            int position = line.lastIndexOf("<font");
            if(position!=-1){
                // The regex matches the literal ") </i>". For "<i>(yo) </i><font
                // color='x'>hablo</font>" the split gives "<i>(yo" and "<font
                // color='x'>hablo</font>", so the else branch rebuilds the left part as "<i>(yo)
                // </i>" and keeps the font part on the right.
                String[] lines = line.split("[)] </i>");
                if(lines.length>1){
                    // String.split drops trailing empty strings, so lines[1] is empty only when
                    // two separators sit side by side. In that case the cut falls at the last
                    // "<font" instead, and everything before it goes to the left.
                    if(lines[1].length()==0) {
                        leftLine = line.substring(0, position);
                        line = line.substring(position, line.length());
                    }else{
                        leftLine = lines[0];leftLine+= ") </i>"; line = lines[1];
                    }

                }

            }

            switch (i){
                case 1:
                    leftTextView = holder.leftLine1 ; rightTextView = holder.rightLine1; break;
                case 2:
                    leftTextView = holder.leftLine2 ; rightTextView = holder.rightLine2; break;
                case 3:
                    leftTextView = holder.leftLine3 ; rightTextView = holder.rightLine3; break;
                case 4:
                    leftTextView = holder.leftLine4 ; rightTextView = holder.rightLine4; break;
                case 5:
                    leftTextView = holder.leftLine5 ; rightTextView = holder.rightLine5; break;
                case 6:
                    leftTextView = holder.leftLine6 ; rightTextView = holder.rightLine6; break;
            }
            // Removes every parenthesis, so the example's left part becomes "<i>yo </i>" before
            // rendering.
            leftLine = leftLine.replace("(","");
            leftLine = leftLine.replace(")","");
            // Both cells go through Html.fromHtml because the pronoun part also carries tags such
            // as <i>.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                leftTextView.setText(Html.fromHtml(leftLine, Html.FROM_HTML_MODE_LEGACY));
                rightTextView.setText(Html.fromHtml(line, Html.FROM_HTML_MODE_LEGACY));
            } else {
                leftTextView.setText(Html.fromHtml(leftLine));
                rightTextView.setText(Html.fromHtml(line));
            }

        }
        refreshTheme();
    }

    public void refreshTheme() {
        boolean isBlackTheme = ThemeUtil.isDarkTheme();
        applyTheme(isBlackTheme);
    }

    public void applyTheme(boolean isBlackTheme) {
        // Starts with the light-theme form colour, which only the dark branch replaces; the
        // pronoun cells keep their layout colour.
        int formTextColor = Color.parseColor("#4a4a4a");
        if (isBlackTheme) {
            formTextColor = Color.parseColor("#ffffff");
            holder.titleView.setTextColor(Color.parseColor("#ffffff"));
            holder.divider.setBackgroundColor(Color.parseColor("#2e2e2e"));
        }else {
            holder.titleView.setTextColor(Color.parseColor("#4a4a4a"));
            holder.divider.setBackgroundColor(Color.parseColor("#e9e9e9"));
        }


        holder.rightLine1.setTextColor(formTextColor);
        holder.rightLine2.setTextColor(formTextColor);
        holder.rightLine3.setTextColor(formTextColor);
        holder.rightLine4.setTextColor(formTextColor);
        holder.rightLine5.setTextColor(formTextColor);
        holder.rightLine6.setTextColor(formTextColor);

        boolean isMobile = Navigator.getInstance().isMobile();
        // On mobile each left cell is fixed at 100dp converted to pixels, and the cast requires
        // each left cell's parent to be a LinearLayout. On other devices the widths keep their
        // layout values.
        if(isMobile){
            LayoutParams layoutParams = (LayoutParams) holder.leftLine1.getLayoutParams();
            layoutParams.width = DimenUtil.dpToPx(getContext(), 100);
            holder.leftLine1.setLayoutParams(layoutParams);

            layoutParams = (LayoutParams) holder.leftLine2.getLayoutParams();
            layoutParams.width = DimenUtil.dpToPx(getContext(), 100);
            holder.leftLine2.setLayoutParams(layoutParams);

            layoutParams = (LayoutParams) holder.leftLine3.getLayoutParams();
            layoutParams.width = DimenUtil.dpToPx(getContext(), 100);
            holder.leftLine3.setLayoutParams(layoutParams);

            layoutParams = (LayoutParams) holder.leftLine4.getLayoutParams();
            layoutParams.width = DimenUtil.dpToPx(getContext(), 100);
            holder.leftLine4.setLayoutParams(layoutParams);

            layoutParams = (LayoutParams) holder.leftLine5.getLayoutParams();
            layoutParams.width = DimenUtil.dpToPx(getContext(), 100);
            holder.leftLine5.setLayoutParams(layoutParams);

            layoutParams = (LayoutParams) holder.leftLine6.getLayoutParams();
            layoutParams.width = DimenUtil.dpToPx(getContext(), 100);
            holder.leftLine6.setLayoutParams(layoutParams);
        }
    }
}
