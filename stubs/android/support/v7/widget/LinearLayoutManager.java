// Stand-in for the Android support library's LinearLayoutManager: it carries the orientation.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager
{
    public static final int VERTICAL = LinearLayout.VERTICAL;
    final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        // reverseLayout is ignored, unlike the support library, where true lays rows out from the
        // end.
        this.orientation = orientation;
    }
}
