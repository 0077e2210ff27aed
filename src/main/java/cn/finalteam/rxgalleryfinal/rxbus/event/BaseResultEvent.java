/*
 * Event contract for the gallery's rx bus: each event returns one of the integer type codes
 * defined here from resultEventType, so receivers can tell event kinds apart by number.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

public interface BaseResultEvent {

    int CLOSE_MEDIA_VIEW_PAGE_FRAGMENT_EVENT_TYPE = 0;
    int CLOSE_RXMEDIA_GRID_PAGE_EVENT_TYPE = 1;
    int IMAGE_MULTIPLE_RESULT_EVENT_TYPE = 2;
    int IMAGE_RADIO_RESULT_EVENT_TYPE = 3;
    int MEDIA_CHECK_CHANGE_EVENT_TYPE = 4;
    int MEDIA_VIEW_PAGER_CHANGED_EVENT_TYPE = 5;
    int OPEN_MEDIA_PAGE_FRAGMENT_EVENT_TYPE = 6;
    int OPEN_MEDIA_PREVIEW_FRAGMENT_EVENT_TYPE = 7;
    int REQUEST_STORAGE_READ_ACCESS_PERMISSION_EVENT_TYPE = 8;

    int resultEventType();
}
