/*
 * Packs the collected data parameters into a single "data" request parameter. The map is rendered
 * as a JSON object, passed through the convertor if one is set, and added with super.addParams.
 */
package android.taobao.apirequest;

import java.util.Iterator;
import java.util.Map;

public class MTaoApiRequest extends TaoApiRequest {

	private ApiProxy.DataStrConvertor convertor;

	/**
	 * Values are appended raw, without quotes, so each value must already be JSON text. For
	 * example, id="5" gives {"id":5}. Null keys or values are skipped and the trailing comma is
	 * cut, so a null map, an empty map or an all-skipped map gives "{}".
	 */
	private String toJsonString(Map valueMap) {
		StringBuilder builder = new StringBuilder();

		builder.append("{");
		if (valueMap != null && valueMap.size() > 0) {
			Iterator keys = valueMap.keySet().iterator();
			while (keys.hasNext()) {
				String tmp = (String) keys.next();

				String tmpValue = (String) valueMap.get(tmp);

				if (tmp != null && tmpValue != null) {
					builder.append("\"").append(tmp).append("\"")
							.append(":").append(tmpValue).append(",");
				}

			}
			String stringBuilder = builder.toString();
			if (stringBuilder.length() > 1) {
				stringBuilder = stringBuilder.substring(0,
						stringBuilder.length() - 1);
				builder = new StringBuilder(stringBuilder);
			}
		}
		builder.append("}");
		return builder.toString();
	}

	void setConvertor(ApiProxy.DataStrConvertor convertor) {
		this.convertor = convertor;
	}

	@Override
	protected void processDataParam() {
		String valueStr = toJsonString(dataParams);
		String paramValue = convertor != null ? convertor.convert(valueStr)
				: valueStr;

		super.addParams("data", paramValue);
	}


}
