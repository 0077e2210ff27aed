/*
 * Contract that turns a map of string parameters into a signature string.
 */
package android.taobao.common.i;

import java.util.AbstractMap;

/**
 * 签名接口
 */
public interface ISign {
	String getSign(AbstractMap<String, String> parameters);
}
