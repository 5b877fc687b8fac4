// Stand-in for the circle progress view library (served by no registry here): a plain spinner.
package at.grabner.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressView extends ProgressBar {
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
