// Stand-in for the Firebase Realtime Database listener interface, as FirebaseDatabase's replacement calls it.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
