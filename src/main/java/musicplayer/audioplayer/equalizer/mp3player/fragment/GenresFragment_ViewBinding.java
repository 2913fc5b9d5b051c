/*
 * Assigns GenresFragment's recycler view, empty-state text and progress bar from the views with
 * matching ids under a root view, and clears them again. The constructor looks each view up and
 * casts it to the field's type, failing if a view is missing. unbind nulls the fields and may be
 * called once; a second call throws.
 */
package musicplayer.audioplayer.equalizer.mp3player.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mb3.player.abn.shingal.R;

public class GenresFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private GenresFragment target;

    public GenresFragment_ViewBinding(GenresFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is missing or the view
        // has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        GenresFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before the fields makes any repeated unbind throw instead of running
            // again.
            this.target = null;

            target.recyclerView = null;
            target.tvEmpty = null;
            target.progressBar = null;
        }
    }
}
