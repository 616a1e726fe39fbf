// Stand-in for the GMS Tasks OnFailureListener (renamed com.cyronor.libs.tasks).
package com.cyronor.libs.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
