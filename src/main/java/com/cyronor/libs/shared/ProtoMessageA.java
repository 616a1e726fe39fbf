/*
 * Protobuf-lite message with one repeated field, starting out empty, plus a default instance
 * registered when the class loads. dynamicMethod answers runtime requests by selector: a new
 * instance, a builder, the MessageInfo, the default instance, a lazily created shared parser, or a
 * constant byte 1. Any unmapped selector throws.
 */
package com.cyronor.libs.shared;

public final class ProtoMessageA extends ProtoMessage {

    private static final ProtoMessageA DEFAULT_INSTANCE;
    private ProtoRepeated fields;
    private static volatile ProtoParser schema;

    public ProtoMessageA() {
        this.fields = ArrayProtoList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int mno) {
        // The selector is looked up in MethodSwitch.ORDINALS at index n-1, so selector 0 fails
        // with an index error.
        switch (MethodSwitch.ORDINALS[mno - 1]) {
            case 1: return new ProtoMessageA();
            case 2: return new ProtoBuilder(DEFAULT_INSTANCE);
            case 3:
                Object[] fieldInfo = {""};
                return new MessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case 4: return DEFAULT_INSTANCE;
            case 5:
                ProtoParser parser = schema;
                // Double-checked locking on the volatile field makes racing threads share a single
                // parser instance.
                if (parser == null) {
                    synchronized (ProtoMessageA.class) {
                        parser = schema;
                        if (parser == null) {
                            parser = new ProtoSupport(6);
                            schema = parser;
                        }
                    }
                }
                return parser;
            case 6: return (byte) 1;
            default:
                // throw null raises a NullPointerException for any selector that maps to no case.
                throw null;
        }
    }

    static {
        // Registering at class load lets lookups by class find this default instance.
        ProtoMessageA instance = new ProtoMessageA();
        DEFAULT_INSTANCE = instance;
        ProtoMessage.registerDefaultInstance(ProtoMessageA.class, instance);
    }
}
