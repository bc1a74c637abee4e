// Stand-in for the Android support library's RecyclerView: a vertical LinearLayout that shows one
// row per item, each created and bound by its adapter.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout
{
    public RecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager)
    {
        setOrientation(layoutManager.orientation);
    }

    public void setItemAnimator(DefaultItemAnimator animator)
    {
    }

    public <VH extends x> void setAdapter(a_2<VH> adapter)
    {
        removeAllViews();
        for (int i = 0; i < adapter.a(); i++)
        {
            VH holder = adapter.a(this, 0);
            adapter.a(holder, i);
            addView(holder.itemView);
        }
    }

    /** The adapter: a(ViewGroup, int) creates a holder, a(VH, int) binds it, a() counts. */
    public abstract static class a_2<VH extends x>
    {
        public abstract VH a(android.view.ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        public abstract int a();
    }

    /** The holder around a row view. */
    public abstract static class x
    {
        public final View itemView;

        public x(View itemView)
        {
            this.itemView = itemView;
        }
    }
}
