package com.google.firebase.database;

/** Stand-in for Firebase's Realtime Database: the JSON file named by property firebase.database. */
public class FirebaseDatabase {
    public static FirebaseDatabase getInstance() {
        // A new instance each call; Firebase returns one shared instance.
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
