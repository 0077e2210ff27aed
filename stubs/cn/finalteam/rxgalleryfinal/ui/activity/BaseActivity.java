/* Stand-in for RxGalleryFinal's base screen (cn.finalteam.rxgalleryfinal, not served by any
 * registry): onCreate sets the layout getContentView() names, then calls findViews(), setTheme()
 * and onCreateOk in that order, with the saved state, or on a fresh start the intent's extras.
 * mConfiguration holds the gallery's settings. */
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.finalteam.rxgalleryfinal.Configuration;

public abstract class BaseActivity extends AppCompatActivity {
    protected Configuration mConfiguration = new Configuration();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        findViews();
        setTheme();
        // A fresh start hands the screen the extras it was started with (e.g. the viewer's list
        // and position); a restart hands it the saved state.
        onCreateOk(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
    }

    public abstract int getContentView();

    public abstract void findViews();

    protected abstract void setTheme();

    protected abstract void onCreateOk(@Nullable Bundle savedInstanceState);
}
