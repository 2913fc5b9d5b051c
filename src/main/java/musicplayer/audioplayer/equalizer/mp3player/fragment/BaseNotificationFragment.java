/*
 * Gives fragments a shared lifecycle for inflating a layout, binding its views with ButterKnife
 * and listening to player notifications. onCreateView registers one delegate for each id a
 * subclass returns from getObservedNotifications. onDestroyView removes the same ids before
 * unbinding, so the subclass's onNotification gets events only while its view exists.
 */
package musicplayer.audioplayer.equalizer.mp3player.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;

public abstract class BaseNotificationFragment extends Fragment {

  /**
   * The same delegate instance is used for adding and removing, so removal matches the
   * registration; it forwards each event to onNotification.
   */
  private PlayerNotificationManager.PlayerNotificationCenterDelegate notificationDelegate =
      new PlayerNotificationManager.PlayerNotificationCenterDelegate() {
        @Override public void onReceivedPlayerNotification(int id, Object... args) {
          onNotification(id, args);
        }
      };

  private Unbinder unbinder;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = null;

    try {
      view = inflater.inflate(getLayoutResId(), container, false);
      unbinder = ButterKnife.bind(this, view);

    } finally {
      // Registration sits in finally, so observers are added even when inflating or binding
      // throws.
      if (getObservedNotifications() != null) {
        int[] ids = getObservedNotifications();

        for (int id : ids) {
          PlayerNotificationManager.addObserver(notificationDelegate, id);
        }
      }
    }

    return view;
  }

  @Override public void onDestroyView() {

    if (getObservedNotifications() != null) {
      int[] ids = getObservedNotifications();

      for (int id : ids) {
        PlayerNotificationManager.removeObserver(notificationDelegate, id);
      }
    }

    unbinder.unbind();

    super.onDestroyView();
  }

  protected abstract int getLayoutResId();

  /**
   * Returning null, the default, means nothing is registered or removed.
   */
  protected int[] getObservedNotifications() {
    return null;
  }

  protected void onNotification(int id, Object... args) {
  }
}
