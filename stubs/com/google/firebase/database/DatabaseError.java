// Stand-in for the Firebase Realtime Database error: the in-memory replacement never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {
}
