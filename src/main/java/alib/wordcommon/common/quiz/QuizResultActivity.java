/*
 * Builds a one-line result screen from the intent. It unwraps the "bundle" extra, unparcels the
 * ResultData under "options" and formats its two counts into the result label.
 */
package alib.wordcommon.common.quiz;

import alib.wordcommon.R;
import alib.wordcommon.common.BaseActivity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the ResultData that Navigator.openQuizResult wraps as "options" in the "bundle" extra.
 */
public class QuizResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.quiz_result_title);
        setContentView(R.layout.activity_quiz_result);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The class loader must be set before getParcelable, so the bundle can find ResultData's
        // CREATOR when it unmarshals.
        bundle.setClassLoader(ResultData.class.getClassLoader());
        ResultData result = bundle.getParcelable("options");
        ((TextView) findViewById(R.id.quiz_result_text)).setText(
                getString(R.string.quiz_result_format, result.correctCount, result.totalCount));
    }
}
