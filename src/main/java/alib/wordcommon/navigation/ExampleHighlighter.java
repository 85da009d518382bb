/*
 * Fills one example row's bullet and text. Each occurrence of the item's term is wrapped in bold
 * HTML in the theme's emphasis colour before the text goes to Html.fromHtml.
 */
package alib.wordcommon.navigation;

import alib.wordcommon.R;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Styles one example row: the bullet, and the example with its word in bold emphasis colour.
 */
public class ExampleHighlighter
{
    /**
     * The term is matched ignoring case, e.g. "hund" in "Der Hund bellt". The translation is
     * left as the caller set it.
     */
    public static void applyStyle(ImageView bullet, TextView content, String exampleText, String term, TextView translation)
    {
        bullet.setImageResource(R.drawable.example_bullet);

        String html = exampleText;
        if (term != null && term.trim().length() > 0) {
            String mark = String.format(Locale.US, "<b><font color='%s'>$1</font></b>", ThemeUtil.getEmphasisColor());
            // The term is quoted so that regex characters in it match literally, and $1 reinserts
            // the text as found, so "Hund" keeps its capital and becomes <b><font
            // color='...'>Hund</font></b>.
            html = exampleText.replaceAll("(?iu)(" + Pattern.quote(term.trim()) + ")", mark);
        }
        content.setText(Html.fromHtml(html));
    }
}
