/*
 * A list adapter that keeps two lists: items, the full data, and shown, the subset matching the
 * last query. Every change to items runs filter again, which rebuilds shown and calls
 * notifyDataSetChanged. Adapter positions therefore always index shown. Subclasses supply names,
 * subtitles, covers and click handling, and bind runs last on each row so it can change the
 * defaults set before it.
 */
package musicplayer.audioplayer.equalizer.mp3player.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ahihi.moreapps.util.ImageLoader;
import com.mb3.player.abn.shingal.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of a cover, a name, a subtitle and a menu button. filter shows only the items whose name
 * contains the query, case ignored; a null or empty query shows all.
 */
public abstract class FilterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> items = new ArrayList<>();
    private List<T> shown = new ArrayList<>();
    /**
     * Remembered so that setData, addItem, replaceItem and removeItem reapply the current filter
     * rather than showing everything.
     */
    private String query;

    protected abstract String getName(T item);

    protected abstract String getSubtitle(Context context, T item);

    protected abstract String getCoverUri(T item);

    protected abstract void onItemClick(View view, T item);

    protected abstract boolean onItemLongClick(View view, T item);

    /**
     * Finishes a bound row. Rows have no menu button unless a subclass shows it.
     */
    protected void bind(View row, T item) {
        row.findViewById(R.id.btn_menu).setVisibility(View.GONE);
    }

    protected boolean canLoadCover() {
        return true;
    }

    public void setData(List<T> data) {
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        items = new ArrayList<>(data);
        filter(query);
    }

    protected List<T> getItems() {
        return items;
    }

    protected List<T> getShownItems() {
        return shown;
    }

    public boolean isEmpty() {
        return shown.isEmpty();
    }

    public void filter(String query) {
        this.query = query;
        // A new list is built each time rather than clearing the old one, so a list returned
        // earlier by getShownItems keeps its contents.
        shown = new ArrayList<>();
        for (T item : items) {
            if (query == null || query.isEmpty()
                    || getName(item).toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void clearFilter() {
        filter(null);
    }

    /**
     * Puts the item in place of the equal one; false when there is none.
     */
    protected boolean replaceItem(T item) {
        // indexOf matches with the item type's equals, so that method decides which stored item
        // counts as equal.
        int index = items.indexOf(item);
        if (index >= 0) {
            items.set(index, item);
            filter(query);
        }
        return index >= 0;
    }

    protected void addItem(T item) {
        items.add(item);
        filter(query);
    }

    protected void removeItem(T item) {
        // Removes the first equal item; if there is none, items stays the same, but the filter
        // still reruns.
        items.remove(item);
        filter(query);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated item_row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes shown, not items.
        final T item = shown.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tv_title)).setText(getName(item));
        ((TextView) row.findViewById(R.id.tv_subtitle)).setText(getSubtitle(row.getContext(), item));
        // When covers are not loaded, a recycled row keeps the image it last showed.
        if (canLoadCover()) {
            ImageLoader.with(row.getContext())
                    .load(getCoverUri(item))
                    .centerCrop()
                    .placeholder(R.drawable.default_song_cover)
                    .error(R.drawable.default_song_cover)
                    .into((ImageView) row.findViewById(R.id.img_cover));
        }
        // Listeners are set again on every bind because rows are recycled; each one captures this
        // bind's item.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, item);
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClick(v, item);
            }
        });
        // Called after the defaults above so a subclass can override them; the base version hides
        // the menu button.
        bind(row, item);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}
