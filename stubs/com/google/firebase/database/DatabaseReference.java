// Working replacement for a Firebase Realtime Database reference: a path into the tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, this.path.isEmpty() ? path : this.path + "/" + path);
    }

    // Stores the value (null removes the node), then tells every listener on this path, above or below it.
    public void setValue(Object value) {
        Object tree = value == null ? null : FirebaseDatabase.MAPPER.convertValue(value, Object.class);
        database.root = put(database.root, path.isEmpty() ? new String[0] : path.split("/"), 0, tree);
        for (Map.Entry<ValueEventListener, String> listener : new ArrayList<>(database.listeners.entrySet())) {
            String listened = listener.getValue();
            if (contains(path, listened) || contains(listened, path)) {
                listener.getKey().onDataChange(new DatabaseReference(database, listened).snapshot());
            }
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.put(listener, path);
        listener.onDataChange(snapshot());
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.remove(listener);
    }

    private DataSnapshot snapshot() {
        DataSnapshot root = new DataSnapshot(database.root);
        return path.isEmpty() ? root : root.child(path);
    }

    private static boolean contains(String ancestor, String path) {
        return ancestor.isEmpty() || path.equals(ancestor) || path.startsWith(ancestor + "/");
    }

    // Gives a copy of node with value at keys[depth..]; a node left empty is removed, as the real database does.
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int depth, Object value) {
        if (depth == keys.length) {
            return value;
        }
        Map<String, Object> children = new HashMap<>();
        if (node instanceof Map) {
            children.putAll((Map<String, Object>) node);
        }
        Object child = put(children.get(keys[depth]), keys, depth + 1, value);
        if (child == null) {
            children.remove(keys[depth]);
        } else {
            children.put(keys[depth], child);
        }
        return children.isEmpty() ? null : children;
    }
}
