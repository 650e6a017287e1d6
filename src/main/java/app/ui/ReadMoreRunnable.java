/*
 * Collapses a TextView to a set number of lines and adds an orange "Read More" label. It runs
 * after layout through post, so getLineCount and getLayout reflect the drawn text.
 */
package app.ui;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ReadMoreRunnable implements Runnable {
    public final ReadMoreToggle owner;
    public final TextView view;
    public final int maxLines;

    public ReadMoreRunnable(ReadMoreToggle owner, TextView view, int maxLines) {
        this.owner = owner;
        this.view = view;
        this.maxLines = maxLines;
    }

    @Override
    public void run() {
        // Records the uncollapsed count first, because ReadMoreToggle expands back to it.
        owner.fullLineCount = view.getLineCount();
        if (view.getLineCount() > maxLines) {
            // Index just past the last visible character of the last kept line; maxLines must be
            // at least 1.
            int end = view.getLayout().getLineVisibleEnd(maxLines - 1);
            view.setMaxLines(maxLines);

            String readMore = "  " + "Read More";
            // Cuts room for the label and "...". E.g. end 120: keep 120 - 11 - 3 = 106 chars, plus
            // 14 added; lines holding fewer than 14 chars keep none.
            String limitedText = view.getText().toString().substring(0, Math.max(0, end - readMore.length() - 3)) + "..." + readMore;

            SpannableString spanString = new SpannableString(limitedText);
            int start = limitedText.indexOf("Read More");
            // 9 is the length of "Read More", so the colour covers the label only.
            int labelEnd = start + 9;

            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA726")), start, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spanString);
        }
    }
}
