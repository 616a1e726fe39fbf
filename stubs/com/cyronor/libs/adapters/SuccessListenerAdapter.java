// Stand-in for the Firestore/GMS success-listener lambda (renamed com.cyronor.libs.adapters): an
// OnSuccessListener that calls a function with the result.
package com.cyronor.libs.adapters;

import com.cyronor.libs.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

public class SuccessListenerAdapter implements OnSuccessListener {
    private final Function1 function;

    public SuccessListenerAdapter(Function1 function, int kind) {
        this.function = function;
    }

    @Override
    public void onSuccess(Object result) {
        function.invoke(result);
    }
}
