/*
 * Keeps named attributes per object, in one HashMap of name to value for each object, looked up by
 * the object's equals and hashCode. Every method is synchronized on the instance, so the inner
 * HashMaps are only read or changed under that lock.
 */
package com.melnerio.vpn.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjAttrUtil {

	private Map<Object, Map<String, Object>> objAttrs = new ConcurrentHashMap<Object, Map<String, Object>>();

	public synchronized Object getAttr(Object obj, String attrName) {
		Map<String, Object> attrMap = objAttrs.get(obj);
		if (attrMap == null) {
			return null;
		}
		return attrMap.get(attrName);

	}

	public synchronized void setAttr(Object obj, String attrName, Object attrVal) {
		Map<String, Object> attrMap = objAttrs.get(obj);
		// The per-object map is created on first write; until then getAttr returns null for every
		// name.
		if (attrMap == null) {
			objAttrs.put(obj, new HashMap<String, Object>());
			attrMap = objAttrs.get(obj);
		}
		attrMap.put(attrName, attrVal);
	}

	public synchronized void delAttr(Object obj, String attrName, Object attrVal) {
		Map<String, Object> attrMap = objAttrs.get(obj);
		if (attrMap == null) {
			objAttrs.put(obj, new HashMap<String, Object>());
			attrMap = objAttrs.get(obj);
		}
		attrMap.remove(attrName);
	}

	public synchronized void delObj(Object obj) {
		objAttrs.remove(obj);
	}
}
