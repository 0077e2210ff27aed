/*
 * Base for result processors. It holds the scan controller, which a subclass uses to drive the
 * preview, and the activity, which it uses for dialogs. It also fixes the hooks called around a
 * decode: decodePrepare before it, and handleDecodeResult or decodeFailed after it. The success
 * animation and sound hooks default to true. Both references can be replaced through setters and
 * are cleared by destory.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

/**抽象结果处理器.
 * <p>
 * 结果处理器作用就是将解码结果进行相应处理，继承此类来实现自己的结果处理器
 */
public abstract class KakaLibAbsDecodeResultProcesser{

    private KakaLibScanController scanController;
    private FragmentActivity fragmentActivity;

    /**
     * 结果处理器构造函数.
     * <p>
     * 将扫描控制器传入结果处理器，使结果处理器可以控制预览
     * 而FragmentActivity是为了方便弹出提示对话框
     */
    public KakaLibAbsDecodeResultProcesser(KakaLibScanController kakaScanController, FragmentActivity activity){
        this.scanController = kakaScanController;
        this.fragmentActivity = activity;
    }

    /**
     * Clears both references. Afterwards both getters return null, so subclass code that
     * dereferences them must not run after this call.
     */
    public void destory(){
        this.fragmentActivity = null;
        this.scanController = null;
    }

    /**
     * 返回解码失败结果.
     * <p>
     * @param result 解码结果的异常信息
     */
    public abstract boolean decodeFailed(Throwable result);

    /**
     * 告诉一个解码过程即将开始.
     */
    public boolean decodePrepare() {
        // The default ignores the start of a decode. The logo processors override it, forward the
        // start to their notifier and return true.
        return false;
    }

    /**返回当前FragmentActivity对象
     */
    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    /**获取扫描控制器对象.
     * <p>
     * @return 返回当前扫描控制器对象
     */
    public KakaLibScanController getScanController() {
        return scanController;
    }

    /**处理解码结果.
     * <p>
     * 结果处理器会根据此结果进行处理
     *
     * @param resultObj 解码结果对象
     * @param imgData 预览帧数据
     * @return 返回true代表放弃处理完这个结果后不会马上开始处理下一帧，需在外部自行处理
     * 返回false结果处理器自动重置预览并开始解码下一帧
     */
    public abstract boolean handleDecodeResult(Object resultObj, KakaLibImageWrapper imgData);

    /**表明在解码成功后是否需要播放默认的解码成功动画.
     */
    public boolean needShowDecodeSuccessAnimation() {
        return true;
    }

    /**表名是否需要播放默认的解码成功声音.
     */
    public boolean needPlayDecodeSuccessSound() {
        return true;
    }

    /**传入FragmentActivity对象引用,一般情况下请不要修改这个引用，以免出现意想不到的后果.
     */
    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    /**传入KakaLibScanController对象引用,一般情况下请不要修改这个引用，以免出现意想不到的后果.
     * <p>
     * @param scanController an instance(object) of Scan controller{@link KakaLibScanController}
     */
    public void setScanController(KakaLibScanController scanController) {
        this.scanController = scanController;
    }
}
