/*
 * Builds and caches one ProtoSchema per message class, through the process-wide INSTANCE. A lookup
 * first checks the concurrent map. On a miss it asks the factory chain for the class's
 * MessageInfo. It picks a message-set schema when flag bit 1 is set and a generated schema
 * otherwise, and then stores the schema with putIfAbsent.
 */
package com.cyronor.libs.shared;

import com.cyronor.libs.enums.EnumOrdinals;

import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageInfoCache {

    public static final MessageInfoCache INSTANCE = new MessageInfoCache();
    public final ConcurrentHashMap schemaCache = new ConcurrentHashMap();
    public final InfoFactory schemaFactory;

    public MessageInfoCache() {
        // The factory is two levels deep. The outer factory delegates to a composite whose
        // delegate is this source array, and getSchema reaches the composite through the outer
        // factory's delegate.
        InfoSource[] sources = {ProtoSupport.generatedFactory, InfoFactory.emptyFactory};
        InfoFactory composite = new InfoFactory();
        composite.delegate = sources;
        InfoFactory factory = new InfoFactory();
        Charset charset = ProtoInternal.UTF_8;
        factory.delegate = composite;
        this.schemaFactory = factory;
    }

    public final ProtoSchema getSchema(Class cls) {
        ProtoSchema schema;
        Charset charset = ProtoInternal.UTF_8;
        // A null class fails at once with a NullPointerException whose message is messageType.
        Objects.requireNonNull(cls, "messageType");
        ProtoSchema cached = (ProtoSchema) this.schemaCache.get(cls);
        if (cached == null) {
            InfoFactory factory = this.schemaFactory;
            Objects.requireNonNull(factory);
            Class<ProtoMessage> messageClass = ProtoMessage.class;
            messageClass.isAssignableFrom(cls);
            MessageInfo info = ((InfoFactory) factory.delegate).infoFor(cls);
            boolean isMessageSet = (info.flags & 2) == 2;
            ProtoSupport extensionSchema = ExtensionSchemas.LITE;
            if (isMessageSet) {
                schema = new MessageSetSchema(info.defaultInstance);
            } else {
                // When the syntax maps to switch case 1, null is passed instead of the lite
                // extension schema; every other syntax keeps LITE.
                switch (SyntaxSwitch.values[EnumOrdinals.ordinal(info.getSyntax())]) {
                    case 1:
                        extensionSchema = null;
                        break;
                    default:
                        break;
                }
                schema = GeneratedSchema.create(info, extensionSchema);
            }
            // Two threads may build a schema for the same class at once. putIfAbsent keeps
            // whichever was stored first, every caller returns that one, and the other build is
            // discarded.
            ProtoSchema existing = (ProtoSchema) this.schemaCache.putIfAbsent(cls, schema);
            return existing != null ? existing : schema;
        }
        return cached;
    }
}
