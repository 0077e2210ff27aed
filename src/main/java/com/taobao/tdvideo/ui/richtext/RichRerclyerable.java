package com.taobao.tdvideo.ui.richtext;

/**
 * A rich text view that holds resources (voice playback, bitmaps) and must follow its host's
 * lifecycle.
 */
public interface RichRerclyerable {

    void onResume();

    void onPause();

    void onDestroy();
}
