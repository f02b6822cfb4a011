// Small replacement for SpinKit's progress view: an indeterminate ProgressBar drawn by ChasingDots.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.ChasingDots;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        // Always ChasingDots; the real view takes its style from its layout attributes.
        setIndeterminateDrawable(new ChasingDots());
    }
}
