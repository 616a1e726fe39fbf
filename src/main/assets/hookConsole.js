// Page side of the console pipe: console.log/info/warn/error also go to consolePipe.
(function () {
    if (window.__consoleHooked) { return; }
    window.__consoleHooked = true;
    ['log', 'info', 'warn', 'error'].forEach(function (level) {
        var original = console[level];
        console[level] = function () {
            var text = Array.prototype.slice.call(arguments).map(function (a) {
                try { return typeof a === 'string' ? a : JSON.stringify(a); } catch (e) { return String(a); }
            }).join(' ');
            window.consolePipe.receiveConsole(text);
            if (original) { original.apply(console, arguments); }
        };
    });
})();
