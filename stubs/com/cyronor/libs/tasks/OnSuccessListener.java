// Stand-in for the GMS Tasks OnSuccessListener (renamed com.cyronor.libs.tasks).
package com.cyronor.libs.tasks;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
