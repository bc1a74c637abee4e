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

    public <VH extends ViewHolder> void setAdapter(Adapter<VH> adapter)
    {
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++)
        {
            // viewType is always 0 and every row is built at once, unlike RecyclerView, which asks
            // getItemViewType and creates only the rows on screen for reuse.
            VH holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    /** The adapter: onCreateViewHolder creates a holder, onBindViewHolder binds it. */
    public abstract static class Adapter<VH extends ViewHolder>
    {
        public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    /** The holder around a row view. */
    public abstract static class ViewHolder
    {
        public final View itemView;

        public ViewHolder(View itemView)
        {
            this.itemView = itemView;
        }
    }
}
