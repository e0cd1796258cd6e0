// Stand-in for the RichString library (outside code): styled text built on Android's
// SpannableStringBuilder.
package anywheresoftware.b4a.agraham.richstring;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

public class RichStringBuilder {
    public static class RichString extends AbsObjectWrapper<CharSequence> {
        public void Initialize(CharSequence text) {
            setObject(new SpannableStringBuilder(text));
        }

        /** Colours each text between a pair of markers and removes the markers; earlier spans stay. */
        public void Color2(int color, String marker) {
            SpannableStringBuilder sb = getObject() instanceof SpannableStringBuilder
                    ? (SpannableStringBuilder) getObject() : new SpannableStringBuilder(getObject());
            int from = 0;
            while (marker.length() > 0) {
                int start = sb.toString().indexOf(marker, from);
                int end = start < 0 ? -1 : sb.toString().indexOf(marker, start + marker.length());
                if (end < 0) {
                    break;
                }
                sb.delete(end, end + marker.length());
                sb.delete(start, start + marker.length());
                end -= marker.length();
                if (end > start) {
                    sb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                from = end;
            }
            setObject(sb);
        }
    }
}
