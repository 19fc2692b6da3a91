// Stand-in for the Firebase Realtime Database SDK: the tree is read from the JSON file named by the
// system property firebase.database.file (default stubs/data/firebase.json), and a daemon thread
// watches that file while listeners are attached, like the server pushing changes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    // One reference per path; this object is the lock for all listener lists.
    private final Map<String, DatabaseReference> refs = new HashMap<>();
    private Thread watcher;

    private FirebaseDatabase() {
    }

    // Used by the ktx property Firebase.database.
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Any path is taken here, with no check, unlike the SDK, whose getReference throws a
     * DatabaseException for a path holding '.', '#', '$', '[' or ']'.
     */
    public synchronized DatabaseReference getReference(String path) {
        DatabaseReference r = refs.get(path);
        if (r == null) {
            refs.put(path, r = new DatabaseReference(this, path));
        }
        return r;
    }

    /** The whole tree (a JsonElement), or a DatabaseError if the file can't be read or parsed. */
    static Object tree() {
        String file = System.getProperty("firebase.database.file", "stubs/data/firebase.json");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new DatabaseError("Cannot read " + file + ": " + e);
        }
    }

    /** The node at a slash-separated path of the tree, or null if missing. */
    static JsonElement child(JsonElement node, String path) {
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            }
        }
        return node == null || node.isJsonNull() ? null : node;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Starts the watcher unless it runs. Caller holds the lock. */
    void watch() {
        if (watcher == null) {
            watcher = new Thread(this::poll, "firebase-database-file");
            watcher.setDaemon(true);
            watcher.start();
        }
    }

    /**
     * Every 200 ms reads the tree; once a reading equals the one before (so a file caught
     * half-written is skipped), offers it to every listener, which gets it only if its node
     * changed. Ends when no listener remains.
     */
    private void poll() {
        String last = null;
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            Object tree = tree();
            String key = String.valueOf(tree);
            synchronized (this) {
                boolean any = false;
                for (DatabaseReference r : refs.values()) {
                    any |= r.offerAll(key.equals(last) ? tree : null);
                }
                if (!any) {
                    watcher = null;
                    return;
                }
            }
            last = key;
        }
    }
}
