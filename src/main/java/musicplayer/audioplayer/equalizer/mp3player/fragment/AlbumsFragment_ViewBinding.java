/*
 * Fills AlbumsFragment's recyclerView, tvEmpty and progressBar fields by finding their ids in the
 * given root view, and clears them again in unbind. The constructor keeps the fragment as target;
 * unbind nulls it, so a second unbind throws IllegalStateException.
 */
package musicplayer.audioplayer.equalizer.mp3player.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mb3.player.abn.shingal.R;

public class AlbumsFragment_ViewBinding implements Unbinder {
  private AlbumsFragment target;

  public AlbumsFragment_ViewBinding(AlbumsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AlbumsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's three view fields stay null until a new binding is made.
    target.recyclerView = null;
    target.tvEmpty = null;
    target.progressBar = null;
  }
}
