/*
 * Parses list-style responses into a PageDataObject. The bytes are deserialized into the output
 * class, object2ApiResult derives the error code and text, and on success an ItemDataObject array
 * and a total count are pulled out by reflection. The field names depend on the input object.
 * Without API_NAME, the top-level fields "itemsArray" and "totalResults" are read. With API_NAME,
 * a restructor is used if one is set, otherwise "list" and "num" are read inside the "data" field.
 * Keys set through the setters replace the default names.
 */
package android.taobao.apirequest;

import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class MTOPListConnectorHelper extends MTOPConnectorHelper {

	private IDataRestructor dataRestructor;
	private String dataListKey;
	private String totalNumKey;
	private List extKey;

	public MTOPListConnectorHelper(Class outDOClass, String baseUrl) {
		super(outDOClass, baseUrl);
	}

	public String getDataListKey() {
		return dataListKey;
	}

	public String getTotalNumKey() {
		return totalNumKey;
	}

	public List getmExtKey() {
		return extKey;
	}

	public void setDataListKey(String dataListKey) {
		this.dataListKey = dataListKey;
	}

	public void setDataRestructor(IDataRestructor dataRestructor) {
		this.dataRestructor = dataRestructor;
	}

	public void setTotalNumKey(String totalNumKey) {
		this.totalNumKey = totalNumKey;
	}

	public void setmExtKey(List extKey) {
		this.extKey = extKey;
	}

	@Override
	public Object syncPaser(final byte[] tag) {
		PageDataObject result = new PageDataObject();

		final boolean parseFlag = tag != null && tag.length > 0;
		if (parseFlag) {
			TaoLog.Logv(
					"MTOPListConnectorHelper",
					"tag:" + new String(tag) + "length:" + (tag.length));

			Object mtopResult = null;
			try {
				mtopResult = JSON.parseObject(tag, outDOClass);
			} catch (Exception e) {

				TaoLog.Loge("MTOPListConnectorHelper", "PARSE EXCEPTION");
				// After a parse failure mtopResult stays null and the block below still runs, so
				// these values are replaced by those from object2ApiResult(null).
				result.errorCode = String.valueOf(-1000);
				result.errStr = "服务端返回数据格式不正确";
			}
			{

				ApiResult apiResult = object2ApiResult(mtopResult);
				result.errorCode = apiResult.errCode;
				result.errStr = apiResult.errDescription;
				result.result = apiResult;

				if (result.result.isApiSuccess()) {


					try {
						// without API_NAME the list and total are read directly from the result object
						if (ReflectUtil.getPublicFieldValueByName("API_NAME",
								inputObj) == null) {
							String userListKey = getDataListKey() == null ? "itemsArray"
									: getDataListKey();
							String tkey = getTotalNumKey() == null ? "totalResults"
									: getTotalNumKey();
							// The field must hold an ItemDataObject array. Any exception in this
							// block sends control to the catch below, which sets data to null and
							// totalnum to -1.
							result.data = (ItemDataObject[]) ReflectUtil
									.getFieldValueByName(userListKey,
											mtopResult);

							Object numObj = ReflectUtil.getFieldValueByName(
									tkey, mtopResult);
							if (numObj != null) {
								result.totalnum = Integer.valueOf(numObj
										.toString());
							}

						} else {
							if (dataRestructor != null) {
								Object tmp = dataRestructor
										.restruct(mtopResult);
								// Only a PageDataObject replaces the page. The replacement drops
								// the error fields and result set above unless the restructor sets
								// them itself.
								result = tmp instanceof PageDataObject ? (PageDataObject) tmp
										: result;

							} else {
								String userListKey = getDataListKey() == null ? "list"
										: getDataListKey();
								String tkey = getTotalNumKey() == null ? "num"
										: getTotalNumKey();
								Object mDataObj = ReflectUtil
										.getFieldValueByName("data", mtopResult);
								if (mDataObj == null) {
									result.data = null;
								} else {
									List userList = (List) ReflectUtil
											.getFieldValueByName(userListKey,
													mDataObj);

									if (userList != null && userList.size() > 0) {
										// Each raw list element is wrapped in a new ItemDataObject
										// through setData.
										ItemDataObject[] userDoList = new ItemDataObject[userList
												.size()];
										for (int i = 0; i < userList.size(); i++) {
											userDoList[i] = new ItemDataObject();
											userDoList[i].setData(userList
													.get(i));
										}

										result.data = userDoList;
									} else {
										result.data = null;
									}
									Object numObj = ReflectUtil
											.getFieldValueByName(tkey, mDataObj);
									if (numObj != null) {
										int num = Integer.valueOf(numObj
												.toString()).intValue();
										// With an empty list data is null here and counts as
										// length zero. A count below the
										// list length gives -2.
										if (num >= (result.data == null ? 0
												: ((ItemDataObject[]) result.data).length)) {
											// Example: with 3 items, num 10 gives totalnum 10 and
											// num 2 gives -2.
											result.totalnum = num;
										} else {
											result.totalnum = -2;
										}
									}

								}

							}
						}

					} catch (Exception ex) {
						result.data = null;
						// -1 marks a failed extraction, the same value used for an unsuccessful
						// API below.
						result.totalnum = -1;
					}
				} else {
					// The failure is reported with the output class name, or an empty string when
					// that class is null.
					ApiResMonitor.reportError(apiResult,
							outDOClass != null ? outDOClass.getName() : "");
					result.data = null;
					result.totalnum = -1;
				}
			}
		} else { // PARSE INPUT PARMA IS NULL OR LENGHT = 0
			TaoLog.Loge("MTOPListConnectorHelper",
					"PARSE INPUT PARMA IS NULL OR LENGHT = 0---");
			// For empty input no ApiResult is attached, so result.result stays unset.
			result.errorCode = String.valueOf(-1000);
			result.errStr = "服务端返回数据格式不正确!";
		}
		return result;
	}
}
