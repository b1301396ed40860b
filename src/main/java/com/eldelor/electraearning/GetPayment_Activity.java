/*
 * Lets the signed-in user submit a payout request once their stored points reach 7500. onCreate
 * fills a spinner of point-to-rupee tiers, loads a banner and attaches a value listener on the
 * database root. That listener copies the user's name, email, number and balance into fields. The
 * submit button checks that balance and the three input fields, writes one RequestPayment under
 * RequestEasyPaisaPayment/<uid>, then returns to Main_Activity two seconds later. The listener is
 * removed in onDestroy.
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

public class GetPayment_Activity extends AppCompatActivity {

    private EditText etCnic, etAmount, etNumber_Getting_Payment;
    private SubmitButton btnGetPayment;

    FirebaseDatabase database;
    DatabaseReference requestDatabase, userInfoDatabase;
    ValueEventListener databaseListener;
    FirebaseAuth mAuth;
    FirebaseUser user;

    String firebaseId;

    String usernameGT, emailGT, numberGT;
    /**
     * Stays 0 until the first snapshot arrives, so a tap before then takes the low-balance branch.
     */
    int balanceGT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_payment_);


        MaterialSpinner spinner = findViewById(R.id.PointsGuidence);
        spinner.setBackground(getDrawable(R.drawable.button_main));
        // Display only: the first entry is a heading and the rest list tiers. Selecting one just
        // shows a snackbar and changes nothing else.
        spinner.setItems("Points into Pakistani Rupees:", "Point's 7500 == Pakistani RS : 500", "Point's 9000 == Pakistani RS : 600",
                "Point's 10,500 == Pakistani RS : 700", "Point's 12,000 == Pakistani RS : 800",
                "Point's 13,500 == Pakistani RS : 900", "Point's 15,000 == Pakistani RS : 1,000");
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                Snackbar.make(spinner, "Clicked " + item, Snackbar.LENGTH_SHORT).show();
            }
        });



        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        etCnic = findViewById(R.id.etcnicc);
        etAmount = findViewById(R.id.etamountt);
        etNumber_Getting_Payment = findViewById(R.id.etnumber);
        btnGetPayment = findViewById(R.id.btnGetPayment);


        database = FirebaseDatabase.getInstance();
        // Despite the name, this is the database root. The listener below reads all of it, and
        // requestDatabase is one of its children.
        userInfoDatabase = database.getReference();
        requestDatabase = userInfoDatabase.child("RequestEasyPaisaPayment");

        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        // Requires a signed-in user; getCurrentUser returns null otherwise, and getUid would then
        // throw.
        firebaseId = user.getUid();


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


                String CNIC_DET = etCnic.getText().toString();
                String NUMBER_DET = etNumber_Getting_Payment.getText().toString();
                String EP_AMOUNT_DET = etAmount.getText().toString();
                // Resets the submit button after one second, whatever the checks below decide.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnGetPayment.reset();
                    }
                }, 1000);

                // 7500 equals the lowest tier listed in the spinner.
                if (balanceGT >= 7500) {
                    // Fields are checked in the order CNIC, number, amount, and only the first
                    // empty one is reported.
                    if (TextUtils.isEmpty(CNIC_DET)) {
                        Toast.makeText(GetPayment_Activity.this, "FILL NATIONAL ID CARD FIELD.....", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(NUMBER_DET)) {
                        Toast.makeText(GetPayment_Activity.this, "FILL NUMBER FIELD.....", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(EP_AMOUNT_DET)) {
                        Toast.makeText(GetPayment_Activity.this, "FILL EASYPAISA AMOUNT FIELD.....", Toast.LENGTH_SHORT).show();
                    } else {

                        // Formatted with the device's default locale and time zone.
                        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
                        RequestPayment requestPayment = new RequestPayment(usernameGT, emailGT, numberGT, CNIC_DET, NUMBER_DET, EP_AMOUNT_DET, currentDateTimeString, balanceGT);

                        // setValue under this uid replaces any earlier request from the same user
                        // instead of adding a second one.
                        requestDatabase.child(firebaseId).setValue(requestPayment);

                        Toast.makeText(GetPayment_Activity.this, "Request Payment Send.....", Toast.LENGTH_SHORT).show();

                        // The two-second delay keeps this screen up while the toast shows, then
                        // returns to Main_Activity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent mainActivity = new Intent(GetPayment_Activity.this, Main_Activity.class);
                                startActivity(mainActivity);
                                finish();
                            }
                        }, 2000);   //2 seconds

                    }
                } else {
                    Toast.makeText(GetPayment_Activity.this, "YOUR BALANCE IS LESS THEN POINT'S:7500....", Toast.LENGTH_SHORT).show();
                }
            }
        });



    }


    //Showing Database from Firebase
    private void showingDatabaseFromFirebase(DataSnapshot dataSnapshot)
    {
        // Each root child is tried for an entry under the uid. A child with no entry makes the
        // chained getter throw and is skipped, and the last match sets the fields.
        for (DataSnapshot ds : dataSnapshot.getChildren())
        {

            UserInformation information = new UserInformation();
            try {
                information.setName(ds.child(firebaseId).getValue(UserInformation.class).getName());
                information.setEmail(ds.child(firebaseId).getValue(UserInformation.class).getEmail());
                information.setNumber(ds.child(firebaseId).getValue(UserInformation.class).getNumber());
                information.setRupees(ds.child(firebaseId).getValue(UserInformation.class).getRupees());

            } catch (NullPointerException ignored) {
                continue;
            }
            usernameGT = information.getName();
            emailGT = information.getEmail();
            numberGT = information.getNumber();
            // Overwritten on every snapshot, so the balance check uses the latest stored points.
            balanceGT = information.getRupees();

        }
    }




    //Alert Dialog Box when someone calls on back presses
    @Override
    public void onBackPressed() {
        //build alert dialog
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Go To Main Menu...!!")
                .setMessage("Are you sure you want to go back?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes restarts Main_Activity and finishes this one; No just dismisses the
                        // dialog.
                        Intent mainActivity = new Intent(GetPayment_Activity.this, Main_Activity.class);
                        startActivity(mainActivity);
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so root snapshots stop arriving after destroy.
        userInfoDatabase.removeEventListener(databaseListener);
    }
}
