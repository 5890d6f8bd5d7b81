// Stand-in for Realm Java (io.realm), which cannot run here: see README.
package io.realm;

import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Filters and sorts the stored objects of one class by their fields, read by reflection.
 */
public class RealmQuery<E extends RealmModel> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters = new ArrayList<>();
    private Comparator<Object> order;
    private static final Collator TEXT = Collator.getInstance(Locale.ROOT);

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // Unknown field names fail only when the query runs, and dotted link paths are not
        // followed; Realm Java checks the name here and accepts link paths.
        filters.add(o -> Objects.equals(value(o, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        filters.add(o -> Objects.equals(value(o, fieldName), value));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        filters.add(o -> !Objects.equals(value(o, fieldName), value));
        return this;
    }

    /** An empty or null set of values matches nothing. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> set = values == null ? new ArrayList<>() : Arrays.asList(values);
        filters.add(o -> set.contains(value(o, fieldName)));
        return this;
    }

    /** A stable sort with nulls first; text sorts by letter as Realm sorts Latin text, accents and case after. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<Object> byField = Comparator.comparing(o -> (Comparable) value(o, fieldName),
                Comparator.nullsFirst((a, b) -> a instanceof String ? TEXT.compare(a, b) : a.compareTo(b)));
        order = sortOrder == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        // Returns the stored object itself, not a managed proxy as in Realm Java, so field writes
        // outside a transaction still show in later queries.
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<Object> found = Realm.objects(clazz);
        for (Predicate<Object> filter : filters) {
            found.removeIf(filter.negate());
        }
        if (order != null) {
            found.sort(order);
        }
        return (List<E>) (List<?>) found;
    }

    private static Object value(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }
}
