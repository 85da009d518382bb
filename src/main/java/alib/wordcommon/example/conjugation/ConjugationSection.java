/*
 * Builds the conjugation area shown under a word: show adds this view to a parent and fills it
 * from the word's content, and a tap opens the full sheet in ConjugationDialog. addExampleRows
 * maps four numbered content fields to titles and shows them either as a similar-expression view
 * or as an ExampleItemView card, each followed by a 12 dp spacer. loadContent fetches the sheet by
 * word key, reshapes it for German or Spanish mode and hands it to the dialog. The loading flag
 * stops a second load while one is pending or its dialog is open.
 */
package alib.wordcommon.example.conjugation;

import alib.wordcommon.R;
import alib.wordcommon.loader.ContentLoader;
import alib.wordcommon.util.DimenUtil;
import alib.wordcommon.example.ExampleItemView;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.ThemeUtil;
import alib.wordcommon.setting.SettingsUtil;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ngcommon.base.StringUtil;

import java.util.ArrayList;
import java.util.Locale;

import lib.core.ui.ToastUtil;
import lib.core.app.AppContext;

/**
 * 동사변화시트 화면
 */
public class ConjugationSection extends LinearLayout
{
    /**
     * Kept from show so that a later tap can open the dialog through this activity's fragment
     * manager.
     */
    private Activity activity;
    private CategoryItem item;
    /**
     * The item's content cast to WordContent, and the cast throws when the item holds another
     * content type.
     */
    private WordContent content;

    // 동사변화시트 다운로드 관련 변수
    private boolean loading;

    public ConjugationSection(Context context)
    {
        this(context, null);
    }

    public ConjugationSection(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ConjugationSection(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the fields before rendering and before any click listener exists, so the handlers below
     * can read item and content.
     */
    public void show(Activity activity, LinearLayout parent,CategoryItem item)
    {
        this.activity = activity;
        this.item = item;
        this.content = (WordContent) item.item.getContent();

        LayoutParams p = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(p);
        setOrientation(LinearLayout.VERTICAL);

        parent.addView(this);
        render();
    }

    // 동사 변화형 영역의 제목을 반환한다. 범위를 벗어나면 null 을 반환한다.
    public static String getTitle(int index)
    {
        // The array is rebuilt from resources on each call. Indexes 0 to 11 pick one of the twelve
        // titles, and any other index, negatives included, throws inside the try and yields null.
        String[] titles = {
                AppContext.getContext().getString(R.string.kaad_conjugation_popup_title01_de),
                AppContext.getContext().getString(R.string.kaad_conjugation_popup_title02_de),
                AppContext.getContext().getString(R.string.kaad_conjugation_popup_title03_de),
                AppContext.getContext().getString(R.string.kaad_conjugation_popup_title04_de),
                AppContext.getContext().getString(R.string.kaad_conjugation_popup_title05_de),
                AppContext.getContext().getString(R.string.kaad_conjugation_popup_title06_de),
                AppContext.getContext().getString(R.string.kaad_conjugation_popup_title07_de),
                AppContext.getContext().getString(R.string.kaad_conjugation_popup_title08_de),
                AppContext.getContext().getString(R.string.kaad_conjugation_popup_title09_de),
                AppContext.getContext().getString(R.string.kaad_conjugation_popup_title10_de),
                AppContext.getContext().getString(R.string.kaad_conjugation_popup_title11_de),
                AppContext.getContext().getString(R.string.kaad_conjugation_popup_title12_de),
        };

        try {
            return titles[index];
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Conju Section 화면을 생성한다.
     */
    private void render()
    {
        addExampleRows(content);
    }

    /**
     * Maps 1 to 4 to the participle, gerund, plural and feminine title strings, and any other
     * number gives null. The short-titles setting picks the abbreviated resource, so 3 gives the
     * plural abbreviation when it is on.
     */
    private String getAbbreviation(int type)
    {
        String abbreviation = null;

            boolean isShortTitle = SettingsUtil.isShortTitles();

            switch (type) {
                case 1:
                    abbreviation = AppContext.getContext().getString(isShortTitle ? R.string.kaad_title_for_participle_abbreviation : R.string.kaad_title_for_participle);
                    break;
                case 2:
                    abbreviation = AppContext.getContext().getString(isShortTitle ? R.string.kaad_title_for_gerund_abbreviation : R.string.kaad_title_for_gerund);
                break;
                case 3:
                    abbreviation = AppContext.getContext().getString(isShortTitle ? R.string.kaad_title_for_plural_abbreviation : R.string.kaad_title_for_plural);
                    break;
                case 4:
                    abbreviation = AppContext.getContext().getString(isShortTitle ? R.string.kaad_title_for_feminine_abbreviation : R.string.kaad_title_for_feminine);
                    break;
            }

        return abbreviation;
    }

    /**
     * The number arguments select titles through getAbbreviation, and each content argument may be
     * null.
     */
    private boolean addExampleRows(int title1, String content1, int title2, String content2, int title3, String content3, int title4, String content4)
    {
        String title1Text = getAbbreviation(title1);
        String title2Text = getAbbreviation(title2);
        String title3Text = getAbbreviation(title3);
        String title4Text = getAbbreviation(title4);

        // 유사 표현 표시
        if (Navigator.getSecondaryStore().isSimilarExpressionEnabled()
                && item.category.title.contentEquals(AppContext.getContext().getString(R.string.similar_en_expression_category))) {
            // This branch runs when the feature is on and the item's category title equals that
            // category's resource string. It shows only content3, ignores the other three
            // contents, and adds nothing when content3 is null.
            if (content3 != null) {
                SimilarExpressionView similarExpressionView = new SimilarExpressionView(AppContext.getContext());
                similarExpressionView.populate(AppContext.getContext(), content3);
                addView(similarExpressionView);
                similarExpressionView.refreshTheme();

                // space
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                LinearLayout space = new LinearLayout(AppContext.getContext());
                // The spacer has a fixed height of 12 dp, matching the one after the card below.
                params.height = DimenUtil.dpToPx(AppContext.getContext(), 12);
                space.setLayoutParams(params);
                addView(space);
            }
        } else if (content1 != null || content2 != null || content3 != null || content4 != null) {

            // A card is built when at least one of the four contents is present, and with all four
            // null the section stays empty.
            ExampleItemView exampleItemView = new ExampleItemView(AppContext.getContext());
            exampleItemView.setContents(AppContext.getContext(), title1Text, content1, title2Text, content2, title3Text, content3, title4Text, content4);

            // 첫 번째 또는 두 번째 내용이 있을 때만 동사 변화시트를 연다.
            if (content1 != null || content2 != null) {
                exampleItemView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The item's key is passed rather than any shown text, so the sheet is
                        // fetched for the word itself.
                        loadContent(item.item.key);
                    }
                });
            }

            addView(exampleItemView);
            exampleItemView.refreshTheme();

            // space
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout space = new LinearLayout(AppContext.getContext());
            params.height = DimenUtil.dpToPx(AppContext.getContext(), 12);
            space.setLayoutParams(params);
            addView(space);
        }

        // The result reflects only content1 and content2 in either branch, and render discards it.
        return content1 != null || content2 != null;
    }

    private boolean addExampleRows(WordContent content)
    {
        // The fields kaa, kab, kac and kad fill slots 1 to 4 in that order, so each one is titled
        // by the matching getAbbreviation case.
        return addExampleRows(1, content.kaa, 2, content.kab, 3, content.kac, 4, content.kad);
    }

    private void loadContent(final String key)
    {
        // loading becomes true when a load starts, so a second tap waits for it. It becomes false
        // again when nothing is found or the dialog button is pressed.
        if (loading) return;
        loading = true;

        ContentLoader.load(key, new ContentLoader.ContentCallback()
        {
            @Override
            public void onLoaded(String result)
            {
                // When nothing is found, loading is cleared, so a later tap tries again.
                if (result == null)
                {
                    loading = false;
                    Context context = AppContext.getContext();
                    ToastUtil.showToast(context, context.getString(R.string.data_not_found));
                }
                else
                {
                    // 동사 변화 시트
                    String text = null;

                    int columnCount = 0; // 현재 묶음에 추가된 변화형 줄의 수

                    // TODO:: 독일어 or 스페인어
                    ArrayList<ArrayList<String>> conjugations = null;

                    if (Navigator.getSecondaryStore().isGermanConjugationMode()) {

                        // Italic tags become font tags in the theme's emphasis colour, and
                        // Locale.US makes the format call give the same text under any device
                        // locale.
                        result = result.replace("<i>", String.format(Locale.US, "<font color='%s'>", ThemeUtil.getEmphasisColor())).replace("</i>", "</font>");

                        // 변화형 6줄마다 빈 줄을 나타내기 위해서 '<br/>' 를 하나 더 붙인다.
                        String[] conjugation = result.split("<br/>");

                        for (int i = 0; i < conjugation.length; i++) {
                            String conj = conjugation[i];
                            // Blank pieces are dropped before counting, so only real lines count
                            // toward a group of six.
                            if (conj.trim().length() == 0) continue;

                            if (text == null) {
                                text = conj;
                            } else {
                                text += "<br/>" + conj;
                            }

                            columnCount++;

                            // 한 줄의 빈줄 개행
                            if (columnCount == 6) {
                                // Seven lines a to g give
                                // "a<br/>b<br/>c<br/>d<br/>e<br/>f<br/><br/>g". The dialog splits
                                // this on "<br/>", skips the empty piece and still groups a to f
                                // together.
                                text += "<br/>";
                                columnCount = 0;
                            }
                        }

                    } else if (Navigator.getSecondaryStore().isSpanishConjugationMode()) {

                        conjugations = new ArrayList<>();

                        // Each piece after this split holds one group, and the piece before the
                        // first wrapper goes through the same checks.
                        String[] centers = result.split("<div class=\"blue-box-wrap\">");

                        for (int i = 0; i < centers.length; i++) {
                            String center = centers[i];
                            // Start 와 End 태그에 대한 점검을 해서 내용을 추출하다. 만일 추출할 수가 없다면 패스한다.
                            int start = center.indexOf("<p>");
                            int end = center.indexOf("</p>");

                            // The header is the text between the first "<p>" and the first "</p>",
                            // and a piece missing either tag is skipped entirely.
                            if (start == -1 || end == -1) continue;

                            start += "<p>".length();

                            String header = center.substring(start, end);
                            ArrayList<String> conjugation = new ArrayList<>();
                            conjugation.add(header);

                            // Each list-item piece becomes one row after its closing tag is cut
                            // off and its tags are recoloured.
                            String[] rows = center.split("<li>");

                            for (int j = 0; j < rows.length; j++) {
                                String row = rows[j];
                                // lastIndexOf() 메소드에서 에러가 없는 경우 변화형에 대한 서식을 추가한다.
                                String rowContent = StringUtil.substringBetween(row, "", "</li>");

                                // When a row contains </i>, the last one is replaced by </font>.
                                // Example: "yo <i class="verbtxt">hablo</i>" becomes
                                // "yo <font color='…'>hablo</font>".
                                int lastIndex = rowContent.lastIndexOf("</i>");

                                String rowReplace = rowContent.replace("<i class=\"verbtxt\">", String.format(Locale.US, "<font color='%s'>", ThemeUtil.getEmphasisColor()));
                                if (lastIndex != -1) {
                                    lastIndex = rowReplace.lastIndexOf("</i>");
                                    // The 4 skipped here is the length of "</i>", so the text
                                    // after that tag is kept unchanged.
                                    rowReplace = rowReplace.substring(0, lastIndex) + "</font>" + rowReplace.substring(lastIndex + 4);
                                }

                                // 유효한 데이터만 추가한다.
                                if (rowReplace.length() != 0) {
                                    conjugation.add(rowReplace);
                                }
                            }

                            // Every group with a header is added even when it has no rows, and the
                            // dialog later skips groups with only one entry.
                            conjugations.add(conjugation);
                        }
                    }

                    // 변화시트 팝업
                    ConjugationDialog dialog = new ConjugationDialog();

                    // text stays null in Spanish mode, where the dialog reads conjugations
                    // instead.
                    dialog.text = text;

                    if (Navigator.getSecondaryStore().isGermanConjugationMode()) {
                        dialog.title = AppContext.getContext().getString(R.string.kaad_conjugation_popup_navi_title);
                    } else if (Navigator.getSecondaryStore().isSpanishConjugationMode()) {
                        dialog.title = "TODO:: navigation title for es conjugation";
                        dialog.conjugations = conjugations;
                    }

                    // The key becomes the dialog's heading and is also the text spoken there.
                    dialog.key = item.item.key;
                    dialog.listener = new ConjugationDialog.OnDismissListener()
                    {
                        @Override
                        public void onDismiss()
                        {
                            // Once a sheet is shown, only this clears loading, so a new sheet can
                            // open only after the button is pressed.
                            loading = false;
                        }
                    };
                    // The dialog is shown through the activity kept in show, and its button
                    // callback then clears loading through the listener above.
                    dialog.show(activity.getFragmentManager(), "dialog_addinfo_deen");
                }
            }
        });
    }
}
