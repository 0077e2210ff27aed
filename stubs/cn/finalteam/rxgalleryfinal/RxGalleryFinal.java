/* Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, not served by any registry), as the
   app's fork is used: a builder that opens the system image picker and posts the picked images as
   an ImageMultipleResultEvent on RxBus; previews open the library's own full-screen pager
   (ImageBrowseFragmentDialog, in the tree). */
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.ui.fragment.ImageBrowseFragmentDialog;

import java.util.ArrayList;
import java.util.List;

public class RxGalleryFinal {
    private static final String PICKER_TAG = "rxgalleryfinal_picker";

    private final Context context;
    private boolean multiple;
    private int maxSize = 1;
    private ImageLoaderType imageLoaderType = ImageLoaderType.GLIDE;
    private List<MediaBean> selected = new ArrayList<>();

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Picks images (the only media type the app asks for). */
    public RxGalleryFinal image() {
        // In this stub image() only returns the builder, whereas the library's image() sets the
        // gallery to show images.
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** Images already chosen; a new pick is added to them. */
    public RxGalleryFinal selected(List<MediaBean> list) {
        selected = new ArrayList<>(list);
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        imageLoaderType = type;
        // This stub stores imageLoaderType but never reads it, whereas the library uses the chosen
        // loader kind to draw thumbnails in its own gallery screens.
        return this;
    }

    /** Opens the system picker; the result is posted on RxBus as an ImageMultipleResultEvent. */
    public void openGallery() {
        if (!(context instanceof FragmentActivity) || maxSize <= 0) {
            return;
        }
        // This stub hands picking to the system image picker through a headless fragment, unlike
        // the library, whose openGallery starts its own in-app media grid screen.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        PickerFragment fragment = new PickerFragment();
        fragment.multiple = multiple;
        fragment.maxSize = maxSize;
        fragment.selected = selected;
        fm.beginTransaction().add(fragment, PICKER_TAG).commitAllowingStateLoss();
    }

    /** Shows the given images full screen, starting at position. */
    public void openPreview(int position, List<MediaBean> list) {
        if (!(context instanceof FragmentActivity) || list == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        for (MediaBean bean : list) {
            if (bean != null && bean.getOriginalPath() != null) {
                paths.add(bean.getOriginalPath());
            }
        }
        showImageBrowse(((FragmentActivity) context).getSupportFragmentManager(), position, paths);
    }

    /** Shows the given image urls or paths full screen, starting at position. */
    public static void showImageBrowse(FragmentManager fragmentManager, int position, List<String> urls) {
        if (fragmentManager == null || urls == null || urls.isEmpty()) {
            return;
        }
        ImageBrowseFragmentDialog.showImageDialog(fragmentManager, new ArrayList<>(urls),
                Math.max(0, Math.min(position, urls.size() - 1)));
    }

    /** Headless fragment that starts the picker and turns its result into MediaBeans. */
    public static class PickerFragment extends Fragment {
        private static final int REQUEST_PICK = 0x5a1;
        boolean multiple;
        int maxSize;
        List<MediaBean> selected = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (Exception e) {
                remove();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<MediaBean> result = new ArrayList<>(selected);
                List<Uri> uris = new ArrayList<>();
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    if (result.size() >= maxSize + selected.size()) {
                        break;
                    }
                    result.add(new MediaBean(toPath(uri)));
                }
                RxBus.getDefault().post(new ImageMultipleResultEvent(result));
            }
            remove();
        }

        private String toPath(Uri uri) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            Cursor cursor = null;
            try {
                cursor = getActivity().getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        return path;
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return uri.toString();
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
