/*
 * Runnable whose run simply calls the subclass's handlerError.
 */
package android.taobao.apirequest;

/**
 * 
 * 请求失败的处理程序
 */
@Deprecated
public abstract class DefaultErrorHandler implements Runnable {

	public abstract void handlerError();

	@Override
	public void run() {
		handlerError();
	}
}
