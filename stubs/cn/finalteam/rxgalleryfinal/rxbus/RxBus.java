/* Stand-in for the RxGalleryFinal result bus (cn.finalteam.rxgalleryfinal, not served by any
   registry). The app's fork delivers gallery results to @Subscribe methods of registered objects;
   here that is a private org.greenrobot EventBus, separate from the app's default bus. */
package cn.finalteam.rxgalleryfinal.rxbus;

import org.greenrobot.eventbus.EventBus;

public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final EventBus bus = EventBus.builder().build();

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public void post(Object event) {
        bus.post(event);
    }
}
