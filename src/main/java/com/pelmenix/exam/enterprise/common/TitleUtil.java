package com.pelmenix.exam.enterprise.common;

import android.view.View;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;

/**
 * 标题栏
 *
 * Sets up the shared title bar (title_back, title_text) found in the given view.
 */
public class TitleUtil {

    private View back;
    private TextView title;

    public TitleUtil(View view) {
        back = view.findViewById(R.id.title_back);
        title = (TextView) view.findViewById(R.id.title_text);
    }

    public TitleUtil changeTitle(String text) {
        title.setText(text);
        return this;
    }

    /**
     * Colours the bar that holds the title.
     */
    public TitleUtil changeTitleColor(int color) {
        ((View) title.getParent()).setBackgroundColor(color);
        return this;
    }

    public TitleUtil backAction(View.OnClickListener listener) {
        back.setOnClickListener(listener);
        return this;
    }
}
