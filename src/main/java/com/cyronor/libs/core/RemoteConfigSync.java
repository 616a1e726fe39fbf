/*
 * Coroutine body that starts three independent jobs and returns Unit without waiting for any of
 * them. The first is a listen on the Firestore document APP_KVS/PDGG_PARAMS whose result goes to
 * RemoteConfigParser on the main thread. The second is an asynchronous OkHttp GET to /api/gg under
 * the lazily built base URL. The third is a PrepareTask launched as a standalone coroutine.
 * invokeSuspend has no suspension points, so it runs to the end in one pass.
 */
package com.cyronor.libs.core;

import com.google.firebase.firestore.FirebaseFirestore;
import com.cyronor.libs.common.HttpCallback;
import com.cyronor.libs.firestorecore.Query;
import com.cyronor.libs.coroutines.CoroutineDispatchers;
import com.cyronor.libs.coroutines.StandaloneCoroutine;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function2;

import okhttp3.Request;

public final class RemoteConfigSync extends com.cyronor.libs.continuations.SuspendLambda implements Function2 {

    public RemoteConfigSync(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh instance through create and runs it directly. The scope
        // argument is not kept.
        return ((RemoteConfigSync) create((com.cyronor.libs.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RemoteConfigSync(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume value is rethrown here before any work starts.
        kotlin.ResultKt.throwOnFailure(result);
        // 一次性读取 APP_KVS/PDGG_PARAMS 文档，成功后交给 parser 解析
        FirebaseFirestore firestore = (FirebaseFirestore) AppConfig.firestore.getValue();
        com.cyronor.libs.firestore.FirestoreClientProvider clientProvider = firestore.clientProvider;
        // The client must be configured before the listen call below is issued through the same
        // provider.
        clientProvider.ensureClientConfigured();
        com.cyronor.libs.firestoremodel.ResourcePath path = com.cyronor.libs.firestoremodel.ResourcePath.fromString("/APP_KVS/PDGG_PARAMS");
        List segments = path.segments;
        // A document path alternates collection and document, so its segment count must be even.
        // "/APP_KVS/PDGG_PARAMS" has 2 segments and passes, while a bare "/APP_KVS" would have 1
        // and throw an IllegalArgumentException out of this coroutine.
        if (segments.size() % 2 != 0) {
            String message = "Invalid document reference. Document references must have an even number of segments, but "
                    + path.canonicalString() + " has " + segments.size();
            throw new IllegalArgumentException(message);
        }
        com.cyronor.libs.firestoremodel.DocumentKey documentKey = new com.cyronor.libs.firestoremodel.DocumentKey(path);
        com.cyronor.libs.firestore.DocumentReference documentReference = new com.cyronor.libs.firestore.DocumentReference(documentKey, firestore);
        com.cyronor.libs.tasks.TaskCompletionSource resultSource = new com.cyronor.libs.tasks.TaskCompletionSource();
        // The snapshot listener holds both sources. registrationSource is filled right after the
        // listen call returns its registration, and resultSource's task is where the parser and
        // the failure handler attach.
        com.cyronor.libs.tasks.TaskCompletionSource registrationSource = new com.cyronor.libs.tasks.TaskCompletionSource();
        com.cyronor.libs.common.ListenOptions options = new com.cyronor.libs.common.ListenOptions();
        options.includeDocumentMetadataChanges = true;
        options.includeQueryMetadataChanges = true;
        options.waitForSyncWhenOnline = true;
        com.cyronor.libs.concurrent.SimpleExecutor directExecutor = com.cyronor.libs.firestoreutil.FirestoreExecutors.DIRECT_EXECUTOR;
        com.cyronor.libs.firestore.DocumentListener snapshotListener = new com.cyronor.libs.firestore.DocumentListener(0, resultSource, registrationSource);
        com.cyronor.libs.firestore.DocumentListener documentListener = new com.cyronor.libs.firestore.DocumentListener(1, documentReference, snapshotListener);
        // The direct executor hands events to the listener chain. The success callback is then
        // moved onto the main-thread executor.
        com.cyronor.libs.firestorecore.AsyncEventListener asyncListener = new com.cyronor.libs.firestorecore.AsyncEventListener(directExecutor, documentListener);
        com.cyronor.libs.firestoremodel.ResourcePath documentPath = documentKey.path;
        Query query = new Query(documentPath);
        // The listen runs as a query on the document's own path with the options set above.
        registrationSource.setResult((com.cyronor.libs.firestore.ListenerRegistration) clientProvider.call(new com.cyronor.libs.firestore.ListenCall(0, query, options, asyncListener)));
        RemoteConfigParser parser = new RemoteConfigParser();
        com.cyronor.libs.adapters.SuccessListenerAdapter successListener = new com.cyronor.libs.adapters.SuccessListenerAdapter(parser, 7);
        com.cyronor.libs.tasks.TaskImpl task = resultSource.task;
        com.cyronor.libs.tasks.MainExecutor mainExecutor = com.cyronor.libs.tasks.TaskExecutors.MAIN_THREAD;
        // The parser only runs if resultSource completes successfully; failures go to the listener
        // queued below instead.
        task.addOnSuccessListener(mainExecutor, successListener);
        com.cyronor.libs.listeners.FailureListeners failureListener = new com.cyronor.libs.listeners.FailureListeners(5);
        com.cyronor.libs.tasks.OnFailureCompletionListener completionListener = new com.cyronor.libs.tasks.OnFailureCompletionListener((Executor) mainExecutor, (com.cyronor.libs.tasks.OnFailureListener) failureListener);
        // The failure listener is pushed straight onto the task's queue rather than added through
        // a method. flushIfComplete follows so that a task which has already finished is not left
        // with an unhandled queued listener.
        task.listenerQueue.add(completionListener);
        task.flushIfComplete();
        // 并行：请求 /api/gg 接口
        ApiClient apiClient = ApiClient.getInstance();
        String url = com.cyronor.libs.util.UiHelper.appendTwo(new StringBuilder(), (String) AppConfig.baseUrl.getValue(),
                "/api/gg?hostname=app.example&countryCode=ID");
        Request request = new Request.Builder().url(url).build();
        // The HTTP call is fire-and-forget. HttpCallback gets the client and URL to handle the
        // response off this coroutine, in parallel with the Firestore listen.
        apiClient.httpClient.newCall(request).enqueue(new HttpCallback(19, apiClient, url));
        com.cyronor.libs.platform.PlatformUtils.logInfo(com.cyronor.libs.sync.SyncManager.TAG, "#sync by prepare");
        // 在后台协程中启动 PrepareTask
        kotlin.coroutines.CoroutineContext context = CoroutineDispatchers.backgroundDispatcher;
        Object folded = context;
        PrepareTask block = new PrepareTask(null, 0);
        // The background dispatcher context is checked for copyable elements, and if any are
        // present it is rebuilt by folding them into an empty context.
        boolean hasCopyable = context.fold(Boolean.FALSE, com.cyronor.libs.coroutines.ContextFolds.hasCopyableElements);
        if (hasCopyable) {
            kotlin.coroutines.EmptyCoroutineContext empty = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
            if (hasCopyable) {
                folded = context.fold(empty, com.cyronor.libs.coroutines.ContextFolds.copyElements);
            }
            context = (kotlin.coroutines.CoroutineContext) folded;
            folded = context;
            empty.plus(context);
        }
        com.cyronor.libs.scheduling.DefaultScheduler defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
        // If the context has no ContinuationInterceptor and is not the default dispatcher, the
        // default dispatcher is added so the coroutine has a thread to run on.
        if (folded != defaultDispatcher && context.get(kotlin.coroutines.ContinuationInterceptor.Key) == null) {
            context = context.plus(defaultDispatcher);
            folded = context;
        }
        StandaloneCoroutine coroutine = new StandaloneCoroutine(context, true);
        // The coroutine starts right away, and this method returns before PrepareTask completes.
        coroutine.start(1, coroutine, block);
        return kotlin.Unit.INSTANCE;
    }
}
