/*
 * Serializes an object to a JSON string by reflection: toJson wraps toJsonObject, which maps each
 * instance field declared on the object's class to a key named after the field, keeps strings,
 * numbers, booleans and characters as plain values and turns any other field value into a nested
 * object by calling itself.
 */
package com.galsatix.jctc.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对象转 JSON 文本，字段名即键名，null 字段省略
 */
public class JsonUtils {

    public static String toJson(Object object) {
        try {
            return toJsonObject(object).toString();
        } catch (IllegalAccessException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 反射对象自身声明的非静态字段；内部类指向外部类的合成字段 this$0 跳过，嵌套对象递归转换
     */
    private static JSONObject toJsonObject(Object object) throws IllegalAccessException, JSONException {
        JSONObject jsonObject = new JSONObject();
        // getDeclaredFields covers only the runtime class itself, so fields inherited from a
        // superclass are not written.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(object);
            if (value == null || value instanceof String || value instanceof Number
                    || value instanceof Boolean || value instanceof Character) {
                jsonObject.put(field.getName(), value);
            } else {
                jsonObject.put(field.getName(), toJsonObject(value));
            }
        }
        return jsonObject;
    }
}
