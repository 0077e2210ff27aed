/* Stand-in for RxGalleryFinal's settings object (cn.finalteam.rxgalleryfinal, not served by any
 * registry): the gallery screens hand it to their adapters; the stand-in screens read nothing
 * from it beyond the image loader kind. */
package cn.finalteam.rxgalleryfinal;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;

public class Configuration {
    private ImageLoaderType imageLoaderType = ImageLoaderType.GLIDE;

    public ImageLoaderType getImageLoaderType() {
        return imageLoaderType;
    }
}
