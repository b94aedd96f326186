// Stand-in for the Realm database (io.realm): base class of the objects the store keeps.
package io.realm;

public abstract class RealmObject {

    /** Removes this stored object from the store; only inside a transaction. */
    public final void deleteFromRealm() {
        Realm.delete(this);
    }
}
