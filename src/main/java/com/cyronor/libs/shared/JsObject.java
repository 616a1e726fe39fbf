/*
 * Models a script object as one map from property names to values, and builds lookup, copying,
 * equality, hashing and string output on that map. A missing key reads as the shared UNDEFINED
 * value, and setting null deletes the key, so the map never holds null. Every method call except
 * toString goes to JsObjectMethods, with the name wrapped as a script string.
 */
package com.cyronor.libs.shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsObject implements NativeBannerAdLoader, JsValue {

    public final HashMap<String, JsValue> properties = new HashMap<String, JsValue>();

    @Override
    public final JsValue copy() {
        JsObject jsObject = new JsObject();

        // Values that implement NativeBannerAdLoader are shared by reference and all others are
        // deep-copied through their own copy. Nested JsObjects implement that interface too, so
        // they are shared rather than copied.
        for (Map.Entry<String, JsValue> entry : this.properties.entrySet()) {
            if (entry.getValue() instanceof NativeBannerAdLoader) {
                jsObject.setProperty(entry.getKey(), entry.getValue());
            } else {
                jsObject.setProperty(entry.getKey(), entry.getValue().copy());
            }
        }
        return jsObject;
    }

    @Override
    public final boolean hasProperty(String str) {
        return this.properties.containsKey(str);
    }

    @Override
    public final JsValue getProperty(String str) {
        if (this.properties.containsKey(str)) {
            return (JsValue) this.properties.get(str);
        }
        return JsValue.UNDEFINED;
    }

    @Override
    public final void setProperty(String str, JsValue jsValue) {
        if (jsValue == null) {
            this.properties.remove(str);
        } else {
            this.properties.put(str, jsValue);
        }
    }

    @Override
    public final Iterator keys() {
        return new NativeFeedAdLoader(this.properties.keySet().iterator());
    }

    @Override
    public final String typeName() {
        return "[object Object]";
    }

    @Override
    public final Double toNumber() {
        // Follows script conversion rules: an object becomes NaN as a number and is always truthy.
        return Double.valueOf(Double.NaN);
    }

    @Override
    public final Boolean toBoolean() {
        return Boolean.TRUE;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // An empty map prints as just the two braces.
        if (!this.properties.isEmpty()) {
            for (String str : this.properties.keySet()) {
                sb.append(String.format("", new Object[]{str, this.properties.get(str)}));
            }
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        sb.append("}");
        return sb.toString();
    }

    @Override
    public JsValue call(String str, com.cyronor.libs.core.EvalScope scope, ArrayList<JsValue> args) {
        if ("toString".equals(str)) {
            return new JsString(toString());
        }
        // The method name is wrapped as a JsString, and the receiver, scope and arguments are
        // passed through unchanged.
        return JsObjectMethods.invoke(this, new JsString(str), scope, args);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JsObject)) {
            return false;
        }
        // Equality and hashCode both come from the property map, so two objects with equal entries
        // are equal whatever their identity.
        return this.properties.equals(((JsObject) obj).properties);
    }

    @Override
    public final int hashCode() {
        return this.properties.hashCode();
    }
}
