// Stand-in for the Realm database (io.realm): finds, counts and sorts stored objects of one class.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /** Keeps the objects whose field (by Java field name) equals value. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public long count() {
        return matches().size();
    }

    /** The first match in storing order, or null. */
    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The matches are read and sorted once, when this is called. Realm's own results follow later
     * changes to the store.
     */
    public RealmResults<E> findAllSorted(final String fieldName, final Sort sortOrder) {
        List<E> found = matches();
        Collections.sort(found, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Comparable x = (Comparable) Realm.fieldValue(a, fieldName);
                Comparable y = (Comparable) Realm.fieldValue(b, fieldName);
                int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return sortOrder == Sort.DESCENDING ? -order : order;
            }
        });
        return new RealmResults<>(found);
    }

    private List<E> matches() {
        List<E> found = new ArrayList<>();
        for (E object : Realm.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                Object value = Realm.fieldValue(object, fields.get(i));
                match = value == null ? values.get(i) == null : value.equals(values.get(i));
            }
            if (match) {
                found.add(object);
            }
        }
        return found;
    }
}
