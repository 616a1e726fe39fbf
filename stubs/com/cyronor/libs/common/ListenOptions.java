// Stand-in for Firebase Firestore's EventManager.ListenOptions (renamed com.cyronor.libs.common):
// only the members this project calls.
package com.cyronor.libs.common;

public class ListenOptions {
    public boolean includeDocumentMetadataChanges;
    public boolean includeQueryMetadataChanges;
    public boolean waitForSyncWhenOnline;
}
