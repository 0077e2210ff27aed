/*
 * Adapts a MediaGridFragment to AnimationListener so that each animation end is passed to that
 * fragment.
 */
package unnamed;

import cn.finalteam.rxgalleryfinal.anim.Animation;
import cn.finalteam.rxgalleryfinal.anim.AnimationListener;
import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;

/** Forwards the end of the bucket view animation to the owning fragment. */
public final class BucketViewAnimationListener implements AnimationListener {
  private final MediaGridFragment fragment;

  private BucketViewAnimationListener(MediaGridFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The only way to get an instance, since the constructor is private; the fragment given here
   * receives every end callback.
   */
  public static AnimationListener create(MediaGridFragment fragment) {
    return new BucketViewAnimationListener(fragment);
  }

  @Override public void onAnimationEnd(Animation animation) {
    // The Animation that ended is passed through unchanged.
    fragment._lambda$showRvBucketView$1(animation);
  }
}
