package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Stand-in for a Firebase reference: a path into FirebaseDatabase's JSON tree. */
public class DatabaseReference {
    private final String path;
    private final Handler main = new Handler(Looper.getMainLooper());

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Delivers the node's snapshot, or an error if the file can't be read, on the main thread. */
    public void addValueEventListener(ValueEventListener listener) {
        String file = System.getProperty("firebase.database");
        // Reads the file once and calls back once, where Firebase keeps calling on every later
        // change until the listener is removed.
        main.postDelayed(() -> {
            DataSnapshot snapshot;
            try {
                snapshot = new DataSnapshot(new JSONObject(file == null ? "{}" : new String(Files.readAllBytes(Paths.get(file)))));
            } catch (Exception e) {
                listener.onCancelled(new DatabaseError());
                return;
            }
            for (String key : path.split("/")) {
                snapshot = snapshot.child(key);
            }
            listener.onDataChange(snapshot);
        }, listener, 0);
    }

    public void removeEventListener(ValueEventListener listener) {
        main.removeCallbacksAndMessages(listener);
    }
}
