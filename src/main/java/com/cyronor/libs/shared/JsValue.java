/*
 * Common contract for script values: calling a named method within an EvalScope, copying,
 * iterating keys, converting to number and boolean, and reporting a type name. The constants
 * provide single shared instances for undefined, null, the continue, break and return signals, the
 * two booleans and the empty string.
 */
package com.cyronor.libs.shared;

import java.util.ArrayList;
import java.util.Iterator;

public interface JsValue {
    public static final JsUndefined UNDEFINED = new JsUndefined();
    public static final JsNull NULL = new JsNull();
    public static final JsControl CONTINUE = new JsControl("continue");
    public static final JsControl BREAK = new JsControl("break");
    public static final JsControl RETURN = new JsControl("return");
    public static final JsBoolean TRUE = new JsBoolean(Boolean.TRUE);
    public static final JsBoolean FALSE = new JsBoolean(Boolean.FALSE);
    public static final JsString EMPTY = new JsString("");

    JsValue call(String str, com.cyronor.libs.core.EvalScope scope, ArrayList<JsValue> args);

    JsValue copy();

    Iterator keys();

    Double toNumber();

    Boolean toBoolean();

    String typeName();
}
