/*
 * Fills the score rows of CommentActivity from a text of comma-separated "label:value" pairs, one
 * pair per row in titleIds.
 */
package com.selvavik.hotel.view.comment;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 评论分数更新任务
 */
final class CommentScoreUpdater implements Runnable{
	
	final CommentActivity activity;
	final String scoreText;
	
	CommentScoreUpdater(CommentActivity activity, String scoreText){
		this.activity = activity;
		this.scoreText = scoreText;
	}

	@Override
	public final void run() {
		try {
			String[] values = scoreText.split(",");
            // If the pair count differs from the number of rows, every row is left untouched.
            if (values == null || values.length != activity.titleIds.length) {
                return;
            }
            // A malformed pair ends the loop at that row, and rows already set keep their new
            // values.
            for (int i = 0; i < values.length; i++) {
                String[] s = values[i].split(":");
                ((TextView) activity.findViewById(activity.titleIds[i][0])).setText(s[0] + ":");
                float val = Float.valueOf(s[1]);
                // Scores are out of 5, so "4.5" gives (4.5/5)*100 = 90 on the progress bar.
                int valueInPrecent = (int) ((val / 5) * 100);
                ((ProgressBar) activity.findViewById(activity.titleIds[i][1])).setProgress(valueInPrecent);
                ((TextView) activity.findViewById(activity.titleIds[i][2])).setText(s[1]);
            }
		} catch (Exception e) {

		}
	}
}
