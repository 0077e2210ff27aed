/*
 * Builds API request objects from a plain data object by reading its declared fields through
 * reflection, and reads single values from an object by getter or by field name. Both convert
 * methods share one loop: skip control fields by name, force access, read the value, and add each
 * non-null value as a parameter. They differ in the request type they build, in the fields they
 * skip and in how values are encoded. The lookup helpers return null when the object, the name or
 * the member is missing.
 */
package android.taobao.apirequest;

import android.taobao.apirequest.top.TopApiRequest;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

	/**
	 * 将一个对象转化为API请求的内容
	 */
	static MTaoApiRequest convertToDataRequest(Object data){
		// The returned request is never null, and a null data gives an empty request.
		MTaoApiRequest request = null;
		
		request = new MTaoApiRequest();
		if(data == null){
			return request;
		}
		Class clazz = data.getClass();
		// getDeclaredFields returns static fields of the class too, which is why constants such as
		// VERSION or API_NAME have to be filtered by name below. It does not return inherited
		// fields, so fields of a superclass are never sent.
		Field[] fields = clazz.getDeclaredFields();
		for(int i = 0; i < fields.length; i++){
			String fieldName = fields[i].getName();
			// 过滤调版本号等字段
			Object fieldValue = null;
			// Names are compared ignoring case, so a field called "version" is skipped as well.
			// Names containing "$", such as those the compiler adds, are skipped.
			if(!"VERSION".equalsIgnoreCase(fieldName) 
					&& !"API_NAME".equalsIgnoreCase(fieldName)
					&& !"NEED_ECODE".equalsIgnoreCase(fieldName)
					&& fieldName.indexOf("$") == -1
					&& !"serialVersionUID".equalsIgnoreCase(fieldName)
					&& !"NEED_SESSION".equalsIgnoreCase(fieldName)
					&& !"ORIGINALJSON".equalsIgnoreCase(fieldName)
					){
				try {
					fields[i].setAccessible(true);
					// If the read throws, the stack trace is printed, fieldValue stays null and
					// the field is left out of the request.
					fieldValue = fields[i].get(data);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			
			if(fieldValue != null){
				try {
					// Every value is JSON-encoded, Strings included, so the String abc is sent as
					// "abc" with its quotes and the number 5 as 5.
					request.addDataParam(fieldName, JSON.toJSONString(fieldValue));
				} catch (Throwable e) {
					// A failure on one field is only logged, and the loop goes on with the next
					// field.
					TaoLog.Loge("ReflectUtil:", "convert() addDataParam exception.");
				}
			}
		}
		return request;
	}
	
	/**
	 * 将一个对象转化为API请求的内容
	 */
	public static TopApiRequest convertToApiRequest(Object data){
		TopApiRequest request = null;
		
		request = new TopApiRequest();
		if(data == null){
			return request;
		}
		Class clazz = data.getClass();
		Field[] fields = clazz.getDeclaredFields(); // 这里一定要采用getDeclaredFields, 否则找不到定义的私有变量
		for(int i = 0; i < fields.length; i++){
			String fieldName = fields[i].getName();
			// 过滤调版本号等字段
			Object fieldValue = null;
			// The skip list is shorter than in convertToDataRequest, so NEED_SESSION and
			// ORIGINALJSON fields are sent here.
			if(!"VERSION".equalsIgnoreCase(fieldName) 
					&& !"API_NAME".equalsIgnoreCase(fieldName)
					&& !"NEED_ECODE".equalsIgnoreCase(fieldName)
					&& fieldName.indexOf("$") == -1
					&& !"serialVersionUID".equalsIgnoreCase(fieldName)
					){
				try {
					fields[i].setAccessible(true);
					fieldValue = fields[i].get(data);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			
			if(fieldValue != null){
				try {
					String gs = JSON.toJSONString(fieldValue);
					// A String is sent as it is. For other values every double quote is stripped,
					// including quotes inside them, so {"a":1} is sent as {a:1}.
					String gs2 = fieldValue instanceof String ? (String) fieldValue : gs.replace("\"", "");
					request.addParams(fieldName, gs2);
				} catch (Throwable e) {
					TaoLog.Loge("ReflectUtil:", "convert() addDataParam exception.");
				}
			}
		}
		return request;
	}
	
	/**
	 * The getter name comes from uppercasing the first character, so "title" becomes getTitle.
	 * getMethod finds only public, no-argument methods, inherited ones included. Any exception,
	 * including the one substring throws on an empty name, is logged as a missing field and gives
	 * null.
	 */
	public static Object getFieldValueByName(String fieldName, Object o){
		
		if(o != null && fieldName != null){
			
			Method method = null;
			try {
				String methodName = "get" + fieldName.substring(0,1).toUpperCase() + fieldName.substring(1);
				method = o.getClass().getMethod(methodName);
				Object fieldValue = method.invoke(o);
				return fieldValue;
			} catch (Exception e) {
				TaoLog.Logi("ReflectUtil", "Field not exist:"+fieldName);
			} 
		}
		
		return null;
	}
	
	/**
	 * Despite the name, this searches every declared field of the object's class, whatever its
	 * visibility, matching the name ignoring case. The first match wins. setAccessible runs on
	 * each field visited, before its name is tested. The result is null when nothing matches or
	 * the read fails.
	 */
	public static Object getPublicFieldValueByName(String fieldName, Object o){
		Object fieldValue = null;
		
		if(o != null && fieldName != null){
			Field[] fields = o.getClass().getDeclaredFields();
			for(int i = 0; i < fields.length; i++){
				Field field = fields[i];
				field.setAccessible(true);
				
				if(!field.getName().equalsIgnoreCase(fieldName)){
					continue;
				}
				
				try {
					fieldValue = field.get(o);
					return fieldValue;
				} catch (IllegalArgumentException e) {
					TaoLog.Loge("ReflectUtil", e.toString());
				} catch (IllegalAccessException e) {
					TaoLog.Loge("ReflectUtil", e.toString());
				}
			}
		}
		return fieldValue;
	}

}
