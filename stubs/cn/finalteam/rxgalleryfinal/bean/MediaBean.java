/* Stand-in for RxGalleryFinal's MediaBean (cn.finalteam.rxgalleryfinal, not served by any
   registry): one picked image, known by the path of its original file. Parcelable too, as the
   gallery's preview screen keeps its list in a Bundle. */
package cn.finalteam.rxgalleryfinal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MediaBean implements Serializable, Parcelable {
    private String originalPath;

    public MediaBean() {
    }

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalPath);
    }

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            return new MediaBean(in.readString());
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };
}
