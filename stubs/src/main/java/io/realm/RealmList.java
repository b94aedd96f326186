// Stand-in for the Realm database (io.realm): a list field of a stored object, kept inside its owner.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public RealmList() {
    }

    /** Removes the listed objects from the store (those stored on their own) and from this list; only inside a transaction. */
    public void deleteAllFromRealm() {
        for (E element : this) {
            Realm.deleteIfStored(element);
        }
        clear();
    }
}
