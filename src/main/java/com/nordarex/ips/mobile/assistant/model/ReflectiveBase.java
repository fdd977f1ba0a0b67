/*
 * Base class whose toString lists an object's own declared fields by reflection, as {name:value}
 * pairs with no separator.
 */
package com.nordarex.ips.mobile.assistant.model;

import java.lang.reflect.Field;

public class ReflectiveBase {

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        try {

            // getDeclaredFields returns only the runtime class's own fields, static ones included,
            // but none inherited, and in no guaranteed order. For a PanoInfo with id "7" and url
            // null, the output contains {id:7} and {url:null}.
            Field[] fs = this.getClass().getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                Field f = fs[i];
                // Lets private fields be read. Without it, reads on private fields would throw and
                // jump to the catch.
                f.setAccessible(true);
                sb.append("{");
                sb.append(f.getName());
                sb.append(":");
                // Most primitive types are read through their typed getters. Others, such as byte
                // and short, go through f.get and are boxed.
                if (f.getType() == int.class) {
                    sb.append(f.getInt(this));
                } else if (f.getType() == long.class) {
                    sb.append(f.getLong(this));
                } else if (f.getType() == boolean.class) {
                    sb.append(f.getBoolean(this));
                } else if (f.getType() == char.class) {
                    sb.append(f.getChar(this));
                } else if (f.getType() == double.class) {
                    sb.append(f.getDouble(this));
                } else if (f.getType() == float.class) {
                    sb.append(f.getFloat(this));
                } else if (f.getType() == this.getClass()) {
                } else {
                    sb.append(f.get(this));
                }
                sb.append("}");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
