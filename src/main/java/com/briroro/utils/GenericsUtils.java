/*
 * Returns the first type argument of the nearest parameterized superclass, walking past subclasses
 * that add none.
 */
package com.briroro.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具类
 */
public class GenericsUtils {
	/**
	 * 取得类声明的父类的第一个泛型参数, 没有时返回Object.class
	 */
	public static Class getSuperClassGenricType(Class clazz) {
		Type genType = clazz.getGenericSuperclass();
		// Climbs until a parameterized superclass appears or Object is reached, so a subclass of a
		// subclass of Dao<Foo> still yields Foo.
		while (!(genType instanceof ParameterizedType) && clazz != Object.class) {
			// CGLIB代理类继承实际的DAO类
			clazz = clazz.getSuperclass();
			genType = clazz.getGenericSuperclass();
		}
		if (!(genType instanceof ParameterizedType))
			return Object.class;
		Type param = ((ParameterizedType) genType).getActualTypeArguments()[0];
		// A type variable or nested generic is not a Class, so Object.class comes back.
		return param instanceof Class ? (Class) param : Object.class;
	}
}
