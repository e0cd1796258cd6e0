// Stand-in for B4A's StringUtils library (outside code): text measuring.
package anywheresoftware.b4a.objects;

import android.os.Build;
import android.text.StaticLayout;
import android.view.ViewGroup;
import android.widget.TextView;

public class StringUtils {
    /** The height of the text laid out with the view's paint and line spacing at the view's width. */
    public int MeasureMultilineTextHeight(TextView view, CharSequence text) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = Math.max(0, lp != null && lp.width >= 0 ? lp.width : view.getWidth());
        StaticLayout.Builder b = StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), width)
                .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                .setIncludePad(view.getIncludeFontPadding());
        if (Build.VERSION.SDK_INT >= 28) {
            b.setUseLineSpacingFromFallbacks(view.isFallbackLineSpacing());
        }
        return b.build().getHeight();
    }
}
