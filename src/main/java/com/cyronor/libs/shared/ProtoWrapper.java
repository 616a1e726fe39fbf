/*
 * Builder over a given ProtoMessage that adds nothing to ProtoBuilderBase.
 */
package com.cyronor.libs.shared;

public final class ProtoWrapper extends ProtoBuilderBase {

    public ProtoWrapper(ProtoMessage message) {
        super(message);
    }
}
