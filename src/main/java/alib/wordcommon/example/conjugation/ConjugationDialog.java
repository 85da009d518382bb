/*
 * Shows a word's conjugation sheet in a dialog, built when the base dialog calls onCreateContent.
 * The caller fills text for German or conjugations for Spanish, plus title and key, before showing
 * it. showConjugations turns these into one view per conjugation group inside a scroll view, and
 * applyTheme then colours the result. The single action button tells the listener, which lets the
 * caller clear its own busy flag.
 */
package alib.wordcommon.example.conjugation;

import alib.wordcommon.R;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.ThemeUtil;
import alib.wordcommon.tts.TtsPlayer;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ngcommon.base.BaseDialogFragment;
import com.ngcommon.base.CollectionUtil;
import com.ngcommon.base.FontHelper;

import java.util.ArrayList;

/**
 * 동사의 변화형을 나타내는 다이얼로그
 */
public class ConjugationDialog extends BaseDialogFragment
{
    public interface OnDismissListener
    {
        void onDismiss();
    }

    private PopupHolder views;

    /**
     * Called only from the button callback in this class, and a null listener is skipped.
     */
    public OnDismissListener listener;

    public ConjugationDialog()
    {
        dialogCallback = new BaseDialogFragment.DialogCallback()
                                {
                                    @Override
                                    public void onCreateContent()
                                    {
                                        // Runs before applyTheme, because it creates the views
                                        // holder that applyTheme styles.
                                        showConjugations();

                                        // Title
                                        titleText.setTextColor(Color.WHITE);
                                        titleText.setText(title);

                                        // Popup 복쪽에 Blank 공간 세로선도 다크 모드일 때 라이트 모드일 때 다름
                                        applyTheme();

                                        // Bottom 영역에는 확인 버튼만 있는데 버튼 영역 중앙에 있는 구분선은
                                        // Action이 2개 있는 경우만 띄우도록 해야 한다.
                                        buttonDivider.setVisibility(View.GONE);

                                        // Action
                                        actionButton.setText(R.string.cancel_string);
                                        FontHelper.applyFont(getActivity(), actionButton, "font/Quicksand-Bold.ttf");
                                    }

                                    @Override
                                    public boolean onButtonClick(int which)
                                    {
                                        // 설정한 변수를 원래대로 돌려 놓을 수 있도록 리스너에 알린다.
                                        if (listener != null) {
                                            listener.onDismiss();
                                        }

                                        return true;
                                    }
                                };
    }

    /**
     * Holds the German sheet as lines joined by "<br/>", with an empty piece after every sixth
     * line, and only the German branch reads it.
     */
    public String text;

    public String title;

    public String key;

    /**
     * Holds the Spanish sheet, where each inner list is a group header followed by its rows, and
     * only the Spanish branch reads it.
     */
    public ArrayList<ArrayList<String>> conjugations;

    public void showConjugations()
    {
        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(params);

        // contentView is set to the inflated root, but it is the scroll view wrapping it that is
        // added to contentLayout below.
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_conju_popup, null, false);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(rootParams);
        contentView = root;

        scrollView.addView(root);

        views = new PopupHolder(root);

        // TODO:: 독일어 or 스페인어 다른 View 생성
        if (Navigator.getSecondaryStore().isGermanConjugationMode()) {

            // This local array shadows the conjugations field, which only the Spanish branch
            // reads.
            String[] conjugations = text.split("<br/>");
            ArrayList<String> rows = new ArrayList<>();

            // 컬럼의 제목을 나타내는 번호
            int columnHeaderIndex = 0;

            // Lines left after the last full group of six are never shown: for example, 13
            // non-empty lines give two groups and drop the last line.
            for (int i = 0; i < conjugations.length; i++) {
                // Lines are trimmed and blank ones skipped, so the extra "<br/>" separators do not
                // count toward a group.
                String conj = conjugations[i].trim();

                if (conj.length() != 0) {
                    rows.add(conj);
                }

                // 한 가지 응용에 6개의 동사 변화형이 있으므로, 동사 변화형 화면에서 한 영역은 6개의 텍스트뷰를 가지고 있다.
                if (rows.size() == 6) {
                    GermanConjugationView germanConjugationView = new GermanConjugationView(getActivity());
                    germanConjugationView.populate(
                        getActivity(),
                        ConjugationSection.getTitle(columnHeaderIndex), // 컬럼 타이틀
                        new String[] {rows.get(0), rows.get(1), rows.get(2), rows.get(3), rows.get(4), rows.get(5)}
                    );

                    views.holder.addView(germanConjugationView);

                    // The first six lines use title 0, the next six use title 1, and so on, and
                    // after the twelfth group getTitle returns null.
                    columnHeaderIndex++;

                    rows.clear();
                }
            }

            // The scroll view is added only inside the German or Spanish branch, so in any other
            // mode the content area stays empty.
            contentLayout.addView(scrollView);

        } else if (Navigator.getSecondaryStore().isSpanishConjugationMode()) {

            for (int i = 0; i < conjugations.size(); i++) {
                ArrayList<String> conjugation = conjugations.get(i);
                String[] conjugationRows = CollectionUtil.toStringArray(conjugation);

                // A group needs its header plus at least one row. The whole array, header
                // included, is passed as rows, and element 0 is also passed as the header.
                if (conjugationRows.length > 1) {
                    SpanishConjugationView spanishConjugationView = new SpanishConjugationView(getActivity());
                    spanishConjugationView.populate(getActivity(), conjugationRows[0], conjugationRows);

                    views.holder.addView(spanishConjugationView);
                }
            }

            contentLayout.addView(scrollView);
        }

        // The sheet heading is the word key, and tapping the speech area reads that same key
        // aloud.
        views.title.setText(key);

        views.ttsArea.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TtsPlayer.getInstance().speak(key);
            }
        });
    }

    /**
     * Styles the base dialog's button, divider, underline and content area as well as the views
     * from showConjugations. The outer background colour is the same in both themes, and the title
     * colour and drawables differ.
     */
    public void applyTheme()
    {
        views.ttsImage.setImageResource(ThemeUtil.getTtsIconResource());

        if (ThemeUtil.isDarkTheme()) {

            getView().setBackgroundColor(Color.parseColor("#b3111111"));
            views.title.setTextColor(Color.parseColor("#ffffff"));
            actionButton.setBackgroundResource(R.drawable.selector_button_dialog_action_left_right_black);
            headerUnderline.setBackgroundColor(getResources().getColor(R.color.dialog_cell_underline_black));
            buttonDivider.setBackgroundColor(getResources().getColor(R.color.dialog_divider_bottom_between_button_black));
            contentLayout.setBackgroundResource(R.drawable.selector_cell_background_black);
        } else {

            getView().setBackgroundColor(Color.parseColor("#b3111111"));
            views.title.setTextColor(Color.parseColor("#4a4a4a"));
            actionButton.setBackgroundResource(R.drawable.selector_button_dialog_action_left_right_light);
            headerUnderline.setBackgroundColor(getResources().getColor(R.color.dialog_cell_underline_light));
            buttonDivider.setBackgroundColor(getResources().getColor(R.color.dialog_divider_bottom_between_button_light));
            contentLayout.setBackgroundResource(R.drawable.selector_cell_background_light);
        }

        actionButton.setTextColor(ThemeUtil.getActionButtonTextColor());

        bottomLayout.setBackgroundResource(ThemeUtil.getBottomBarBackgroundResource());
    }

    /**
     * holder is the container that receives each conjugation group view.
     */
    class PopupHolder
    {
        TextView title;
        LinearLayout ttsButton;
        LinearLayout ttsArea;
        ImageView ttsImage;

        LinearLayout holder;

        public PopupHolder(View root)
        {
            super();

            holder      = (LinearLayout) root.findViewById(R.id.holder);

            ttsArea     = (LinearLayout) root.findViewById(R.id.layout_word_tts_area);

            title       = (TextView) root.findViewById(R.id.textview_title);

            ttsButton   = (LinearLayout) root.findViewById(R.id.button_tts);
            ttsImage    = (ImageView) root.findViewById(R.id.button_tts_image);
        }
    }
}
