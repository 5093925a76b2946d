/*
 * Generic RecyclerView adapter that leaves both view creation and binding to a pluggable
 * ItemRenderer and keeps only the backing list and a layout id; the row count is always the list
 * size.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class GenericAdapter<Data, SampleViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<SampleViewHolder> {

    public List<Data> items;
    /**
     * Must be assigned before the RecyclerView creates or binds any row, because both adapter
     * callbacks call it directly.
     */
    public ItemRenderer renderer;
    public int layoutId;

    /**
     * Overwritten on every onCreateViewHolder, so it holds only the most recently created holder.
     */
    public SampleViewHolder holder;

    public GenericAdapter(List<Data> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        holder = (SampleViewHolder) renderer.createView(parent, viewType, layoutId);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SampleViewHolder holder, int position) {
        Data item = items.get(position);

        // The renderer also receives the whole backing list, passed through a raw cast to
        // List<Object>.
        renderer.bindView(holder, position, item, (List) items);
    }

    public interface ItemRenderer {
        Object createView(ViewGroup parent, int viewType, int layoutId);

        void bindView(Object viewHolder, int position, Object item, List<Object> parentList);
    }
}
