/*
 * Protobuf-lite message with two int fields, one of which defaults to 1, and a repeated field that
 * starts out empty. A default instance is registered when the class loads. dynamicMethod answers
 * runtime requests by selector, the same way as the sibling messages but through MethodSwitchAlt's
 * table. Its MessageInfo object table holds an enum verifier and the ProtoEntry class next to its
 * strings.
 */
package com.cyronor.libs.shared;

public final class ProtoMessageB extends ProtoMessage {

    private static final ProtoMessageB DEFAULT_INSTANCE;
    private int id;
    private int version = 1;
    private ProtoRepeated entries;
    private static volatile ProtoParser schema;

    public ProtoMessageB() {
        this.entries = ArrayProtoList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int mno) {
        // This message maps selectors through MethodSwitchAlt.ORDINALS rather than MethodSwitch,
        // at index n-1, so selector 0 fails with an index error.
        switch (MethodSwitchAlt.ORDINALS[mno - 1]) {
            case 1: return new ProtoMessageB();
            case 2: return new ProtoBuilder(DEFAULT_INSTANCE);
            case 3:
                Object[] fieldInfo = {"", "", ProtoEnum.VERIFIER, "", ProtoEntry.class};
                return new MessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case 4: return DEFAULT_INSTANCE;
            case 5:
                ProtoParser parser = schema;
                // Double-checked locking on the volatile field makes racing threads share a single
                // parser instance.
                if (parser == null) {
                    synchronized (ProtoMessageB.class) {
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
        ProtoMessageB instance = new ProtoMessageB();
        DEFAULT_INSTANCE = instance;
        ProtoMessage.registerDefaultInstance(ProtoMessageB.class, instance);
    }
}
