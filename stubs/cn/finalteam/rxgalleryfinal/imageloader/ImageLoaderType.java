/* Stand-in for RxGalleryFinal's ImageLoaderType (cn.finalteam.rxgalleryfinal, not served by any
   registry): which image library the gallery loads thumbnails with. */
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    UNIVERSAL,
    PICASSO,
    GLIDE,
    FRESCO
}
