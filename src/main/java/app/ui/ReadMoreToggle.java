package app.ui;

import android.view.View;
import android.widget.TextView;

// Handles text expansion/contraction with "Read More" functionality
public class ReadMoreToggle {
    /**
     * fullLineCount is overwritten by each ReadMoreRunnable with the full, uncollapsed line count.
     */
    public boolean expanded = false;
    public int fullLineCount = 0;

    public void setupReadMore(TextView textView, int maxLines) {
        final String fullText = textView.getText().toString();

        // Posted so it runs after layout, when getLineCount() and getLayout() are filled in.
        textView.post(new ReadMoreRunnable(this,textView, maxLines));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    textView.post(new ReadMoreRunnable(ReadMoreToggle.this,textView, maxLines));
                    expanded = false;
                } else {
                    // expand to the full line count recorded by the runnable
                    textView.setMaxLines(fullLineCount);
                    textView.setText(fullText);
                    expanded = true;
                }
            }
        });
    }
}
