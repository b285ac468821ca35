// Stand-in for Realm Java's io.realm.RealmQuery (Realm's library needs an Android-only native
// library). Conditions are checked against the stored objects by reflection on the models' fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * A query over one model class. Field names are the models' Java field names; a dotted name
 * ("user.id") follows links (any element, through a RealmList). Conditions are ANDed; or() starts
 * another alternative (AND binds tighter), beginGroup()/endGroup() bracket, not() negates the next
 * condition or group. sort() and distinct() apply in the order called.
 */
public class RealmQuery<E extends RealmModel> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Consumer<List<E>>> steps = new ArrayList<>();
    private boolean not;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        groups.push(new Group(false));
    }

    /** Conditions between or() calls; the group matches if all conditions of one alternative do. */
    private static final class Group {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
        final boolean negated;

        Group(boolean negated) {
            this.negated = negated;
            alternatives.add(new ArrayList<>());
        }

        List<Predicate<Object>> last() {
            return alternatives.get(alternatives.size() - 1);
        }

        boolean test(Object row) {
            if (alternatives.size() > 1 && last().isEmpty())
                throw new UnsupportedOperationException("Missing right-hand side of OR");
            for (List<Predicate<Object>> conditions : alternatives) {
                boolean all = true;
                for (Predicate<Object> condition : conditions)
                    all = all && condition.test(row);
                if (all)
                    return true;
            }
            return false;
        }
    }

    // ---- fields ----

    private List<Field> path(String fieldName) {
        List<Field> path = new ArrayList<>();
        Class<?> type = clazz;
        for (String name : fieldName.split("\\.")) {
            Field f = RealmStore.field(type, name);
            path.add(f);
            type = RealmStore.linkedClass(f);
        }
        return path;
    }

    private static void values(Object target, List<Field> path, int i, List<Object> out) {
        if (i == path.size() || target == null) {
            out.add(target);
            return;
        }
        Object value = RealmStore.get(path.get(i), target);
        if (value instanceof RealmList && i < path.size() - 1) {
            for (Object element : (RealmList<?>) value)
                values(element, path, i + 1, out);
        } else {
            values(value, path, i + 1, out);
        }
    }

    private static List<Object> values(Object row, List<Field> path) {
        List<Object> out = new ArrayList<>();
        values(row, path, 0, out);
        return out;
    }

    private static Object first(List<Object> values) {
        return values.isEmpty() ? null : values.get(0);
    }

    private static String kind(Class<?> t) {
        if (t == String.class)
            return "String";
        if (t == boolean.class || t == Boolean.class)
            return "Boolean";
        if (t == int.class || t == long.class || t == short.class || t == byte.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class)
            return "Integer";
        if (t == float.class || t == Float.class)
            return "Float";
        if (t == double.class || t == Double.class)
            return "Double";
        return t.getSimpleName();
    }

    /** Adds a condition on a field of the given kind (null: any kind) that matches if any value along the path passes. */
    private RealmQuery<E> condition(String fieldName, String kind, Predicate<Object> test) {
        List<Field> path = path(fieldName);
        Class<?> type = path.get(path.size() - 1).getType();
        if (kind != null && !kind.equals(kind(type)))
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + kind + ", expected " + kind(type) + ".");
        return add(row -> {
            for (Object value : values(row, path))
                if (test.test(value))
                    return true;
            return false;
        });
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        if (not) {
            condition = condition.negate();
            not = false;
        }
        groups.peek().last().add(condition);
        return this;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a, y = (Number) b;
            if (!(x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float))
                return Long.compare(x.longValue(), y.longValue());
            return Double.compare(x.doubleValue(), y.doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static boolean same(Object a, Object b) {
        return a == null || b == null ? a == b : compare(a, b) == 0;
    }

    private static boolean same(Object a, String b, Case casing) {
        if (a == null || b == null)
            return a == b;
        return casing == Case.INSENSITIVE ? ((String) a).equalsIgnoreCase(b) : a.equals(b);
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return condition(fieldName, "String", v -> same(v, value, casing));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, "Integer", v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, "Integer", v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, "Boolean", v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return condition(fieldName, "Double", v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return condition(fieldName, "Float", v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return condition(fieldName, "String", v -> !same(v, value, casing));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, "Integer", v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return condition(fieldName, "Integer", v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return condition(fieldName, "Boolean", v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Double value) {
        return condition(fieldName, "Double", v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Float value) {
        return condition(fieldName, "Float", v -> !same(v, value));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return condition(fieldName, "Integer", v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return condition(fieldName, "Integer", v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return condition(fieldName, "Double", v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, float value) {
        return condition(fieldName, "Float", v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return condition(fieldName, "Integer", v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return condition(fieldName, "Integer", v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        return condition(fieldName, "Double", v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, float value) {
        return condition(fieldName, "Float", v -> v != null && compare(v, value) < 0);
    }

    /** The string field holds value as a substring. */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return condition(fieldName, "String", v -> v != null && (casing == Case.INSENSITIVE
                ? ((String) v).toLowerCase().contains(value.toLowerCase()) : ((String) v).contains(value)));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    /** The string field equals one of the values. */
    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        if (values == null || values.length == 0)
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        return condition(fieldName, "String", v -> {
            for (String value : values)
                if (same(v, value, casing))
                    return true;
            return false;
        });
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        if (values == null || values.length == 0)
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        return condition(fieldName, "Integer", v -> {
            for (Integer value : values)
                if (same(v, value))
                    return true;
            return false;
        });
    }

    /** A string of length 0 or a list without elements (null is not empty). */
    public RealmQuery<E> isEmpty(String fieldName) {
        return empty(fieldName, false);
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return empty(fieldName, true);
    }

    private RealmQuery<E> empty(String fieldName, boolean negated) {
        List<Field> path = path(fieldName);
        Class<?> type = path.get(path.size() - 1).getType();
        if (type != String.class && !RealmList.class.isAssignableFrom(type))
            throw new IllegalArgumentException("isEmpty() is not supported for field '" + fieldName + "' of type " + type.getSimpleName());
        Predicate<Object> test = v -> v instanceof String ? ((String) v).isEmpty() : v instanceof List && ((List<?>) v).isEmpty();
        return condition(fieldName, null, negated ? test.negate() : test);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return nullCheck(fieldName, false);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return nullCheck(fieldName, true);
    }

    private RealmQuery<E> nullCheck(String fieldName, boolean negated) {
        List<Field> path = path(fieldName);
        if (path.get(path.size() - 1).getType().isPrimitive())
            throw new IllegalArgumentException("Field '" + fieldName + "' is not nullable.");
        return condition(fieldName, null, v -> (v == null) != negated);
    }

    // ---- logic ----

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        if (groups.peek().last().isEmpty())
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        not = !not;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(not));
        not = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1)
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup()");
        Group group = groups.pop();
        Predicate<Object> test = group::test;
        groups.peek().last().add(group.negated ? test.negate() : test);
        return this;
    }

    // ---- order ----

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /** Orders by the first field, then the next for equal values, ...; null sorts first. */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length == 0 || fieldNames.length != sortOrders.length)
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        Comparator<E> order = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            List<Field> path = path(fieldNames[i]);
            Comparator<E> field = (a, b) -> {
                Object x = first(values(a, path)), y = first(values(b, path));
                return x == null || y == null ? (x == null ? (y == null ? 0 : -1) : 1) : compare(x, y);
            };
            order = order.thenComparing(sortOrders[i] == Sort.DESCENDING ? field.reversed() : field);
        }
        Comparator<E> sorting = order;
        steps.add(rows -> rows.sort(sorting));
        return this;
    }

    /** Keeps the first object of each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        List<Field> path = path(fieldName);
        steps.add(rows -> {
            Set<List<Object>> seen = new HashSet<>();
            rows.removeIf(row -> !seen.add(values(row, path)));
        });
        return this;
    }

    // ---- results ----

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        if (groups.size() > 1)
            throw new UnsupportedOperationException("Subgroup not closed: endGroup() is missing.");
        synchronized (store) {
            List<E> rows = new ArrayList<>();
            for (RealmModel row : store.rows(clazz))
                if (groups.peek().test(row))
                    rows.add((E) row);
            for (Consumer<List<E>> step : steps)
                step.accept(rows);
            // The conditions, sorts and distinct steps all run once, inside this call, over the
            // objects stored at that moment. Objects that later transactions store or change are
            // not added and do not re-sort these results. In Realm, by contrast, results from
            // findAll stay live and follow later writes.
            return new RealmResults<>(store, rows);
        }
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
