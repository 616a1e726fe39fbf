/*
 * Protobuf-lite message with one bitfield int and three int fields that start at 14, 11 and 60,
 * and no repeated field. A default instance is registered when the class loads. dynamicMethod
 * answers runtime requests by selector, returning a new instance, a builder, a MessageInfo built
 * from four strings, the default instance, a lazily created shared parser, or a constant byte 1.
 */
package com.cyronor.libs.shared;

public final class ProtoMessageC extends ProtoMessage {

    private static final ProtoMessageC DEFAULT_INSTANCE;
    private int fields;
    private int minSize = 14;
    private int maxSize = 11;
    private int timeout = 60;
    private static volatile ProtoParser schema;

    public ProtoMessageC() {
    }

    @Override
    public final Object dynamicMethod(int mno) {
        // The selector is looked up in MethodSwitch.ORDINALS at index n-1, so selector 0 fails
        // with an index error.
        switch (MethodSwitch.ORDINALS[mno - 1]) {
            case 1: return new ProtoMessageC();
            case 2: return new ProtoBuilder(DEFAULT_INSTANCE);
            case 3:
                Object[] fieldInfo = {"", "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case 4: return DEFAULT_INSTANCE;
            case 5:
                ProtoParser parser = schema;
                // Double-checked locking on the volatile field makes racing threads share a single
                // parser instance.
                if (parser == null) {
                    synchronized (ProtoMessageC.class) {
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
                // Any selector with no matching case throws a NullPointerException.
                throw null;
        }
    }

    static {
        // Registering at class load lets lookups by class find this default instance.
        ProtoMessageC instance = new ProtoMessageC();
        DEFAULT_INSTANCE = instance;
        ProtoMessage.registerDefaultInstance(ProtoMessageC.class, instance);
    }
}
