// Stands in for the obfuscated JSON binder (com.a.a.a_2): hands on to com.alibaba.fastjson.JSON 1.2.83.
package com.a.a;

import com.alibaba.fastjson.JSON;

public final class a_2 {
	private a_2() {
	}

	/** Binds the JSON text to an object of the class. */
	public static <T> T a(String text, Class<T> clazz) {
		return JSON.parseObject(text, clazz);
	}

	/** Writes the object as JSON text. */
	public static String a(Object object) {
		return JSON.toJSONString(object);
	}
}
