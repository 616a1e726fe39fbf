// Page side of the JS bridge: WebViewJavascriptBridge.callHandler(name, data, callback) posts
// {handlerName, data, callbackId} to normalPipe; native replies arrive at handleMessageFromNative.
(function () {
    if (window.WebViewJavascriptBridge) { return; }
    var callbacks = {};
    var uniqueId = 1;
    window.WebViewJavascriptBridge = {
        callHandler: function (handlerName, data, callback) {
            if (typeof data === 'function') { callback = data; data = null; }
            var message = { handlerName: handlerName, data: data };
            if (callback) {
                var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
                callbacks[callbackId] = callback;
                message.callbackId = callbackId;
            }
            window.normalPipe.postMessage(JSON.stringify(message));
        },
        handleMessageFromNative: function (messageJSON) {
            var message = JSON.parse(messageJSON);
            var callback = callbacks[message.responseId];
            if (callback) {
                delete callbacks[message.responseId];
                callback(message.responseData);
            }
        }
    };
})();
