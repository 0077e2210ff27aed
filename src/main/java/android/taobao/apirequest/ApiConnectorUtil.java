/*
 * Uses reflection on platform HttpURLConnection internals to reach the underlying connection
 * object, then reads it, marks it, closes it or tracks when it was last used. getConnObj chooses
 * the lookup by SDK level, and every reflective failure is caught and turned into null or false. A
 * weak map from connection object to last-use nanoTime lets callers tell a reused pooled
 * connection from a new one. The exception-flag methods write a placeholder into an empty stream
 * field, so isExceptionConnReused later sees both fields set.
 */
package android.taobao.apirequest;

import android.annotation.SuppressLint;
import android.taobao.util.TaoLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * 利用反射特定属性来判断连接是否复用
 *
 */
public class ApiConnectorUtil {

	/**
	 * Hosts seen so far, each kept once by addHost. Writers lock on the list itself.
	 */
	public static List<ApiConnectorUtil$HostPair>			hostList	= new ArrayList<ApiConnectorUtil$HostPair>();
	/**
	 * Keys are internal connection objects held weakly, so discarded connections drop out of the
	 * map. Every access locks the map.
	 */
	static WeakHashMap<Object, Long>	connLastUsedNanos	= new WeakHashMap<Object, Long>();
	
	/**
	 * 以 1/rateNum 的概率抛出 SocketTimeoutException
	 */
	public static void randomThrowSocketTimeoutException(int rateNum) throws SocketTimeoutException {

		// nextInt(rateNum) needs rateNum > 0, otherwise it throws IllegalArgumentException. With
		// rateNum 10, a 0 comes up about one call in ten.
		Random random = new Random();
		random.setSeed(System.nanoTime());
		if (random.nextInt(rateNum) == 0) {
			TaoLog.Logi("sockettimeout", "random Exception!");
			throw new SocketTimeoutException("random Exception!");
		}

	}

	/**
	 * 打印连接的 outputStream 与 sslOutputStream 属性
	 */
	public static void checkTest(HttpURLConnection connection) {
		TaoLog.Logi("ApiConnectorUtil", "socket:" + getConnProperty(connection, "outputStream")
				+ ", ssl:" + getConnProperty(connection, "sslOutputStream"));

	}

	/**
	 * 空实现
	 */
	public static void resetRequestConnectionProperty(HttpURLConnection connection, String method) {

	}

	public static void updateConnUsedTimeWithWeakMap(HttpURLConnection connection) {


		if (connection != null) {
			synchronized (connLastUsedNanos) {
				Object connObj = getConnObj(connection);
				connLastUsedNanos.put(connObj, System.nanoTime());
			}
		}

	}

	/**
	 * Returns null both for a connection seen for the first time and when the connection object
	 * cannot be reached. Only the second and later sightings yield a ConnReuseInfo.
	 */
	public static ConnReuseInfo isConnReUsedWithWeakMap(HttpURLConnection connection) {
		ConnReuseInfo connReuseInfo = null;
		if (connection == null) {
			return connReuseInfo;
		}
		Object connObj = getConnObj(connection);
		if (connObj == null) {
			return connReuseInfo;
		}

		synchronized (connLastUsedNanos) {
			if (connLastUsedNanos.containsKey(connObj)) {
				TaoLog.Logd("ApiConnectorUtil", "reused connetion:"+connObj);
				long cur = System.nanoTime();
				// put returns the previous time, so cur - last is the idle time. For example, last
				// 1,000,000,000 ns and cur 3,500,000,000 ns give 2500 ms.
				long last = connLastUsedNanos.put(connObj, cur);
				connReuseInfo = new ConnReuseInfo(System.identityHashCode(connObj),
						(cur - last) / 1000000, 0);
			} else {
				connLastUsedNanos.put(connObj, System.nanoTime());
				TaoLog.Logd("ApiConnectorUtil", "new connection:"+connObj);
			}
		}

		return connReuseInfo;

	}

	/**
	 * 判断发生异常的连接是否被复用
	 **/
	protected static boolean isExceptionConnReused(HttpURLConnection connection) {

		boolean isExceptionConnReused = false;
		// The connection counts as reused only when both stream fields are non-null. The flag
		// setters below fill whichever field is null so that this check succeeds later.
		if (getConnProperty(connection, "outputStream") != null
				&& getConnProperty(connection, "sslOutputStream") != null) {
			isExceptionConnReused = true;
			TaoLog.Loge("httpMonitorUtil", "exception conn reused!" + getConnHashCode(connection));
		}

		return isExceptionConnReused;

	}

	/**
	 * 为httpclient设置异常标识
	 * */
	public static void setHttpExceptionConnFlag(HttpURLConnection connection) {

		if (connection == null) {
			TaoLog.Logi("httpMonitorUtil", "connection is null!");
		}
		// Tries sslOutputStream first and falls back to outputStream. The HTTPS variant below uses
		// the reverse order.
		boolean ret = setConnFieldIfNull(connection, "sslOutputStream", new ConnFlagValue());
		if (!ret) {
			ret = setConnFieldIfNull(connection, "outputStream", new ConnFlagValue());
			if (!ret) {
				TaoLog.Logw("httpMonitorUtil", "set setHttpExceptionConnFlag failed!");
			}
		}
		TaoLog.Logi("ApiConnectorUtil", "set setHttpExceptionConnFlag success!");

	}

	/**
	 * 为httpClient设置异常连接标识
	 * */

	public static void setHttpsExceptionConnFlag(HttpURLConnection connection) {

		if (connection == null) {
			TaoLog.Logi("httpMonitorUtil", "connection is null!");
		}

		boolean ret = setConnFieldIfNull(connection, "outputStream", new ConnFlagValue());
		if (!ret) {
			ret = setConnFieldIfNull(connection, "sslOutputStream", new ConnFlagValue());
			if (!ret) {
				TaoLog.Logw("httpMonitorUtil", "set setHttpsExceptionConnFlag failed!");
			}
		}

		TaoLog.Logi("ApiConnectorUtil", "set setHttpsExceptionConnFlag success!");

	}

	/**
	 * Writes value only when the field currently holds null, so an existing value is never
	 * overwritten. Returns false for a null connection, a missing field or any reflection error.
	 * getDeclaredField sees only fields declared on the runtime class itself, not inherited ones.
	 */
	static boolean setConnFieldIfNull(HttpURLConnection connection, String field, Object value) {

		if (connection != null) {
			Object connObj = getConnObj(connection);
			if (connObj != null) {
				try {
					Field sslOutputStreamField = connObj.getClass().getDeclaredField(field);
					sslOutputStreamField.setAccessible(true);
					Object connProperty = sslOutputStreamField.get(connObj);
					if (connProperty == null) {
						sslOutputStreamField.set(connObj, value);
						return true;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return false;

	}

	public static void forceCloseConnection(HttpURLConnection connection) {

		if (connection != null) {
			Object connObj = getConnObj(connection);
			if (connObj != null) {

				try {
					// Calls the non-public closeSocketAndStreams on the internal connection
					// object. Any failure, including the method not existing, is logged and not
					// rethrown.
					Method closeSocketAndStreamsMethod = connObj.getClass().getDeclaredMethod(
							"closeSocketAndStreams");
					closeSocketAndStreamsMethod.setAccessible(true);
					closeSocketAndStreamsMethod.invoke(connObj);
					connObj = null;
					TaoLog.Logw("httpMonitorUtil",
							"forceclose success:" + System.identityHashCode(connObj));
				} catch (Exception e) {
					e.printStackTrace();
					TaoLog.Logw("httpMonitorUtil",
							"forceclose Exception:" + System.identityHashCode(connObj) + " ,"
									+ e.getMessage());
				}
			}
		}

	}

	/**
	 * Returns null for a null connection, an unreachable connection object, a missing field or an
	 * error. Callers cannot tell these cases apart from a field that is itself null.
	 */
	public static Object getConnProperty(HttpURLConnection connection, String field) {

		Object connProperty = null;
		if (connection != null) {
			Object connObj = getConnObj(connection);
			if (connObj != null) {
				try {
					Field connField = connObj.getClass().getDeclaredField(field);

					connField.setAccessible(true);
					connProperty = connField.get(connObj);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return connProperty;

	}

	@SuppressLint("NewApi")
	protected static Object getConnObj(HttpURLConnection connection) {

		// API level 14 is Android 4.0. Below it the connection sits in a field, and from 14 on it
		// is reached through an HTTP engine.
		if (android.os.Build.VERSION.SDK_INT < 14) {
			return getConnObjFromField(connection);
		} else {
			return getConnObjFromHttpEngine(connection);

		}

	}

	protected static int getConnHashCode(HttpURLConnection connection) {

		int connHashCode = 0;
		Object connObj = getConnObj(connection);
		if (connObj != null) {

			int hashCode = System.identityHashCode(connObj);
			// identityHashCode can be negative, so only positive values are kept. 0 means either a
			// non-positive hash or no connection object.
			if (hashCode > 0) {
				connHashCode = hashCode;
			}

		}

		return connHashCode;
	}


	private static Object getConnObjFromField(HttpURLConnection connection) {

		Object conObj = null;
		try {

			Field connectionField = connection.getClass().getDeclaredField("connection");

			if (connectionField != null) {
				connectionField.setAccessible(true);
				conObj = connectionField.get(connection);
			}

		} catch (NoSuchFieldException e) {
			TaoLog.Logi("httpMonitorUtil", "https connection");
			// A missing "connection" field is treated as the HTTPS implementation, whose engine is
			// read from "httpsEngine".
			conObj = getConnObjFromHttpsEngine(connection);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return conObj;
	}

	private static Object getConnObjFromHttpsEngine(HttpURLConnection connection) {

		Object conObj = null;
		try {
			Class<?> newHttpClass = connection.getClass();
			Field httpEngineFiled = newHttpClass.getDeclaredField("httpsEngine");
			httpEngineFiled.setAccessible(true);
			Object httpEngine = httpEngineFiled.get(connection);
			if (null != httpEngine) {
				Field connectionField = httpEngine.getClass().getDeclaredField("connection");
				if (connectionField != null) {
					connectionField.setAccessible(true);
					conObj = connectionField.get(httpEngine);
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return conObj;

	}

	private static Object getConnObjFromHttpEngine(HttpURLConnection connection) {

		Object conObj = null;
		try {
			Method getHttpEngine = connection.getClass().getDeclaredMethod("getHttpEngine");
			getHttpEngine.setAccessible(true);
			Object httpEngine = getHttpEngine.invoke(connection);
			if (null != httpEngine) {
				Field connectionField = httpEngine.getClass().getDeclaredField("connection");
				if (connectionField != null) {
					connectionField.setAccessible(true);
					conObj = connectionField.get(httpEngine);
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			TaoLog.Logi("httpMonitorUtil", "can't not get field uperIceCream!");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return conObj;
	}

	public static void addHost(String host) {

		synchronized (hostList) {
			// The linear scan and the add both happen under the lock, so two threads cannot insert
			// the same host.
			for (ApiConnectorUtil$HostPair hostPair : hostList) {
				if (hostPair.host.equals(host)) {
					return;
				}
			}
			// With a start of 0, elapsedMillis holds System.nanoTime() divided by 1,000,000.
			hostList.add(new ApiConnectorUtil$HostPair(host, 0));

			printHostList();
		}
	}

	/**
	 * Iterates hostList without taking its lock. addHost calls this while it already holds that
	 * lock.
	 */
	public static void printHostList() {
		StringBuilder sBuilder = new StringBuilder();
		for (ApiConnectorUtil$HostPair hostPair : hostList) {
			sBuilder.append(hostPair.host + "\n");
		}
		TaoLog.Logd("hostPair", sBuilder.toString());
	}

}
