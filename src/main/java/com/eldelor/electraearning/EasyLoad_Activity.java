/*
 * Lets the signed-in user request a mobile-load payout of their points. onCreate fills a guidance
 * spinner, loads a banner ad, and attaches a listener to the database root; each snapshot goes to
 * showingDatabaseFromFirebase, which copies this user's name, email, number and balance into
 * fields. The submit click reads those fields, so until a snapshot holding the user's record
 * arrives, balanceGT stays 0 and every request is refused. A valid request is written under
 * RequestEasyLoad keyed by the user's uid, then the screen opens Main_Activity and finishes.
 * onDestroy detaches the listener.
 */
package com.eldelor.electraearning;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.unstoppable.submitbuttonview.SubmitButton;

import java.text.DateFormat;
import java.util.Date;

public class EasyLoad_Activity extends AppCompatActivity {

    private EditText etAmount,etCnic,etNumber_Getting_Payment;
    private SubmitButton btnGetPayment;
    FirebaseDatabase database;
    DatabaseReference userInfoDatabase;
    DatabaseReference requestDatabase;
    ValueEventListener databaseListener;

    FirebaseUser user;
    FirebaseAuth mAuth;
    /**
     * Set from database snapshots and null until one contains this user's record, so a request
     * sent before that carries null profile values.
     */
    String firebaseId,usernameGT,emailGT,numberGT;
    /**
     * Balance in points; it stays 0 until loaded, which fails the 750 check.
     */
    int balanceGT;
    private Firebase get;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_load_);
        final MaterialSpinner spinner = findViewById(R.id.PointsGuidence);
        spinner.setBackground(getDrawable(R.drawable.button_main));
        // These items are guidance only: the chosen item is echoed in a snackbar and never read by
        // the submit logic.
        spinner.setItems("Points into Pakistani Rupees:","Point's 750 == Pakistani RS : 50", "Point's 900 == Pakistani RS : 60", "Point's 1050 == Pakistani RS : 70", "Point's 1200 == Pakistani RS : 80", "Point's 1350 == Pakistani RS : 90", "Point's 1500 == Pakistani RS : 100");
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {

                Snackbar.make(view, "Clicked " + item, Snackbar.LENGTH_SHORT).show();
            }
        });
        // AdMob banner
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        etCnic = findViewById(R.id.etcnicc);
        etAmount = findViewById(R.id.etamountt);
        etNumber_Getting_Payment= findViewById(R.id.etnumber);
        btnGetPayment = findViewById(R.id.btnGetPayment);

        // Firebase database
        database = FirebaseDatabase.getInstance();
        // Root reference, so the listener below receives the whole tree again on any change
        // anywhere in the database.
        userInfoDatabase = database.getReference();
        requestDatabase=userInfoDatabase.child("RequestEasyLoad");

        // Firebase auth
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        // The uid keys both the profile lookup inside each top-level node and the request entry
        // written on submit.
        firebaseId = user.getUid();

        // The returned listener is kept so onDestroy can remove it; otherwise it would keep firing
        // after the activity is gone.
        databaseListener = userInfoDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                showingDatabaseFromFirebase(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        btnGetPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    String CNIC = etCnic.getText().toString();
                    String eNumber = etNumber_Getting_Payment.getText().toString();
                    String eAmount = etAmount.getText().toString();
                    // Resets the button's submit animation one second after every click, whichever
                    // branch runs below.
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            btnGetPayment.reset();
                        }
                    },1000);

                    // The balance check runs before the field checks, so with a balance of 700 the
                    // low-balance toast shows even when every field is empty.
                    if (balanceGT >= 750){
                        // Only the first empty field, in the order CNIC, number, amount, produces
                        // a toast.
                        if (TextUtils.isEmpty(CNIC)){
                            Toast.makeText(EasyLoad_Activity.this,"FILL EASYLOAD FIELD.....",Toast.LENGTH_SHORT).show();
                        }
                        else if (TextUtils.isEmpty(eNumber)){
                            Toast.makeText(EasyLoad_Activity.this,"FILL NUMBER FIELD.....",Toast.LENGTH_SHORT).show();
                        }
                        else if (TextUtils.isEmpty(eAmount)){
                            Toast.makeText(EasyLoad_Activity.this,"FILL EASYLOAD AMOUNT FIELD.....",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            //date & time
                            final String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
                            // The balance at submit time is stored with the request alongside the
                            // profile values loaded from the database.
                            EasyLoad requestEasyLoad = new EasyLoad(usernameGT,emailGT,numberGT,CNIC,eNumber,eAmount,currentDateTimeString,balanceGT);
                            // setValue at the uid replaces any earlier request by the same user,
                            // so each user has at most one request entry.
                            requestDatabase.child(firebaseId).setValue(requestEasyLoad);
                            Toast.makeText(EasyLoad_Activity.this,"Request EasyLoad Send.....",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(EasyLoad_Activity.this,Main_Activity.class));
                            finish();
                        }
                    }
                    else {
                        Toast.makeText(EasyLoad_Activity.this,"YOUR BALANCE IS LESS THEN POINT'S:750....",Toast.LENGTH_SHORT).show();
                    }
                }
        });

    }
    private void showingDatabaseFromFirebase(DataSnapshot dataSnapshot) {
        // Every top-level child of the root is searched for an entry at the uid, and each match
        // overwrites the fields, so the last matching node in snapshot order wins.
        for (DataSnapshot ds: dataSnapshot.getChildren()){
            UserInformation modelInfo = new UserInformation();
            try {
                // getValue returns null when the node has no entry at the uid, making getName
                // throw the NullPointerException caught below; the same entry is deserialised once
                // per field.
                modelInfo.setName(ds.child(firebaseId).getValue(UserInformation.class).getName());
                modelInfo.setEmail(ds.child(firebaseId).getValue(UserInformation.class).getEmail());
                modelInfo.setNumber(ds.child(firebaseId).getValue(UserInformation.class).getNumber());
                modelInfo.setRupees(ds.child(firebaseId).getValue(UserInformation.class).getRupees());

            }catch(NullPointerException e){
                // the node has no entry for this user
                continue;
            }
            // The fields are assigned only after all four getters have succeeded, so a skipped
            // node leaves the earlier values in place.
            usernameGT = modelInfo.getName();
            emailGT = modelInfo.getEmail();
            numberGT = modelInfo.getNumber();
            balanceGT = modelInfo.getRupees();

        }
    }
    @Override
    public void onBackPressed() {
        // Back asks for confirmation; "No" has no listener and just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Go To Main Menu...!!")
                .setMessage("Are you sure you want to go back?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Main_Activity is started explicitly rather than returning to whatever
                        // screen opened this one.
                        startActivity(new Intent(EasyLoad_Activity.this,Main_Activity.class));
                        finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the full-tree callbacks that were registered on the root in onCreate.
        userInfoDatabase.removeEventListener(databaseListener);
    }
}
