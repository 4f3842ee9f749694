/*
 * Converts parsed JSON, or text that may hold JSON, into a value of a reflected Type by trying an
 * ordered list of TypeConverters. convertString trims the text, wraps text inside brackets in
 * org.json.alipay.aux and text inside braces in org.json.alipay.Aux, then converts that object;
 * any other text is converted as the plain String.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON转成特性
 */
public final class JsonConverter {
    /**
     * List order sets priority, because convert stops at the first converter that accepts the raw
     * type and returns non-null.
     */
    static List<TypeConverter> converters = new ArrayList<TypeConverter>();

    static {
        converters.add(new SimpleClassConverter());
        converters.add(new EnumConverter());
        converters.add(new DateConverter());
        converters.add(new MapConverter());
        converters.add(new SetConverter());
        converters.add(new CollectionConverter());
        converters.add(new ArrayConverter());
        converters.add(new JavaBeanConverter());
    }

    public final static <T> T convert(Object jsonObject, Type type) {
        // Returns null when no converter accepts the type or every one that does returns null; the
        // cast to T is unchecked, so a mismatch only fails at the caller.
        for (TypeConverter converter : converters) {
            if (!converter.canConvert(TypeUtils.getRawType2(type))) {
                continue;
            }

            Object result = converter.convert(jsonObject, type);
            if (result != null) {
                return (T) result;
            }
        }
        return null;
    }

    public final static Object convertString(String value, Type type) {
        if ((value == null) || (value.length() == 0)) {
            return null;
        }
        // Whitespace-only input passes the empty check above, is trimmed to "" here and is then
        // converted as an empty String, not returned as null.
        value = value.trim();
        Object json;
        if (value.startsWith("[") && value.endsWith("]")) {
            json = new org.json.alipay.aux(value);
        } else if (value.startsWith("{") && value.endsWith("}")) {
            json = new org.json.alipay.Aux(value);
        } else {
            return convert((Object) value, type);
        }
        return convert(json, type);
    }
}
