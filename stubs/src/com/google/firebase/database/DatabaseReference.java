// Stand-in for the Firebase Realtime Database SDK: a path in the tree of FirebaseDatabase's JSON file.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;

public final class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;
    private final List<Reg> regs = new ArrayList<>();

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    /** Posts the current value to the main looper, then every change until removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Object tree = FirebaseDatabase.tree();
        synchronized (db) {
            Reg g = new Reg(listener);
            regs.add(g);
            offer(g, tree);
            db.watch();
        }
        return listener;
    }

    /** Detaches the listener; snapshots posted but not yet delivered are dropped. */
    public void removeEventListener(ValueEventListener listener) {
        synchronized (db) {
            regs.removeIf(g -> g.listener.equals(listener));
        }
    }

    /** Offers the tree (if not null) to every listener; tells whether there are any. Lock held. */
    boolean offerAll(Object tree) {
        if (tree != null) {
            for (Reg g : regs) {
                offer(g, tree);
            }
        }
        return !regs.isEmpty();
    }

    /** Posts this path's value in the tree to g unless g last got the same. Lock held. */
    private void offer(Reg g, Object tree) {
        Object v = tree instanceof JsonElement ? FirebaseDatabase.child((JsonElement) tree, path) : tree;
        String key = String.valueOf(v);
        if (key.equals(g.last)) {
            return;
        }
        g.last = key;
        FirebaseDatabase.post(() -> {
            synchronized (db) {
                if (!regs.contains(g)) {
                    return;
                }
            }
            if (v instanceof DatabaseError) {
                // The listener stays attached after onCancelled and gets later values; Firebase
                // detaches a listener once it is cancelled.
                g.listener.onCancelled((DatabaseError) v);
            } else {
                g.listener.onDataChange(new DataSnapshot((JsonElement) v));
            }
        });
    }

    /** One attachment of a listener, with the value it was last sent. */
    private static final class Reg {
        final ValueEventListener listener;
        String last;

        Reg(ValueEventListener listener) {
            this.listener = listener;
        }
    }
}
