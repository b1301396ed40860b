/*
 * Runs a screen of six tasks where each tap plays its own rewarded video ad and, once the ad SDK
 * reports the reward as earned, adds one point to the signed-in user's stored balance. onCreate
 * starts two banner ads and preloads the six rewarded ads behind a wait dialog. It then resolves
 * the Firebase user and database references, attaches a listener on the database root and wires
 * the task taps. The listener copies the user's profile and point total into fields, and each
 * earned reward adds one to that total and writes the whole profile back under Users/<uid>. Saving
 * waits for the first snapshot through the databaseLoaded flag, and onDestroy detaches the
 * listener.
 */
package com.eldelor.electraearning;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Electra_Video2_Activity extends AppCompatActivity {

    /**
     * Six tappable task tiles, looked up in onCreate; tile N shows rewarded ad N.
     */
    LinearLayout taskOne, taskTwo, taskThree, taskFour, taskFive, taskSix;
    /**
     * One rewarded ad per tile, each created with its own ad unit id and loaded once in onCreate;
     * a tile plays its ad only while isLoaded reports true.
     */
    RewardedAd rewardedVideoAd1, rewardedVideoAd2, rewardedVideoAd3, rewardedVideoAd4, rewardedVideoAd5, rewardedVideoAd6;
    /**
     * Passed to RewardedAd.show, whose signature takes the activity that presents the full-screen
     * ad.
     */
    private Activity activityContext;
    /**
     * Profile fields copied from the latest snapshot. Every save writes them back unchanged beside
     * the new total, because setValue replaces the whole user record, so whatever these hold at
     * save time is what gets stored.
     */
    private String name;
    private String email;
    private String number;
    private String password;
    /**
     * currentRupees is the amount added per earned reward and is set to 1 in every reward
     * callback; previousRupees is the running total, loaded from the database and raised by
     * currentRupees on each save.
     */
    private int currentRupees, previousRupees;
    /**
     * Becomes true after the first snapshot has been parsed and never goes back to false.
     */
    private boolean databaseLoaded;
    /**
     * ref points at the database root and drives the listener; UserInfoDatabase points at the
     * Users node where the record is written.
     */
    DatabaseReference ref, UserInfoDatabase;
    /**
     * Kept so onDestroy can remove the exact listener that onCreate attached.
     */
    ValueEventListener databaseListener;
    FirebaseAuth mAuth;
    FirebaseUser user;
    /**
     * Uid of the signed-in user, used both to find the record inside snapshots and as the key for
     * writes.
     */
    String firebaseId;
    FirebaseDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electra__video2_);
        activityContext = this;

        // Covers the screen until the first of the six rewarded ads finishes loading. All six load
        // callbacks dismiss it, so later calls find it already closed, while the failure callbacks
        // do nothing, so it closes only once some ad has loaded.
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("PLEASE WAIT FOR REWARDS TO BE READY......!!");
        progress.show();

        // Both banner ads load on their own and play no part in the points flow.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        AdView adView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);

        // Use an activity context to get the rewarded video instance.
        rewardedVideoAd1 = new RewardedAd(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        rewardedVideoAd2 = new RewardedAd(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        rewardedVideoAd3 = new RewardedAd(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        rewardedVideoAd4 = new RewardedAd(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        rewardedVideoAd5 = new RewardedAd(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        rewardedVideoAd6 = new RewardedAd(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


        // The six load callbacks are identical; the first successful load releases the screen even
        // while the other ads are still loading or have failed.
        RewardedAdLoadCallback adLoadCallback1 = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                progress.dismiss();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };

        RewardedAdLoadCallback adLoadCallback2 = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                progress.dismiss();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };

        RewardedAdLoadCallback adLoadCallback3 = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                progress.dismiss();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };

        RewardedAdLoadCallback adLoadCallback4 = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                progress.dismiss();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };
        RewardedAdLoadCallback adLoadCallback5 = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                progress.dismiss();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };

        RewardedAdLoadCallback adLoadCallback6 = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                progress.dismiss();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };


        // Loads are asynchronous and the tiles are wired right away, so a tile tapped before its
        // own ad is ready only logs a message.
        rewardedVideoAd1.loadAd(new AdRequest.Builder().build(), adLoadCallback1);
        rewardedVideoAd2.loadAd(new AdRequest.Builder().build(), adLoadCallback2);
        rewardedVideoAd3.loadAd(new AdRequest.Builder().build(), adLoadCallback3);
        rewardedVideoAd4.loadAd(new AdRequest.Builder().build(), adLoadCallback4);
        rewardedVideoAd5.loadAd(new AdRequest.Builder().build(), adLoadCallback5);
        rewardedVideoAd6.loadAd(new AdRequest.Builder().build(), adLoadCallback6);

        // Tiles must be found before onClickListeners runs, since it sets listeners on these
        // fields.
        taskOne = findViewById(R.id.taskOne);
        taskTwo = findViewById(R.id.taskTwo);
        taskThree = findViewById(R.id.taskThree);
        taskFour = findViewById(R.id.taskFour);
        taskFive = findViewById(R.id.taskFive);
        taskSix = findViewById(R.id.taskSix);

        // Firebase Stuff
        settingUpTheFirebase();

        //  Listening from firebase realtime databse
        databaseListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The flag is set only after parsing, so a save can happen only once the fields
                // hold the stored values.
                showingDatabaseFromFirebase(dataSnapshot);
                databaseLoaded = true;
            }

            // A cancellation before the first snapshot leaves databaseLoaded false, so no reward
            // is saved for the rest of this screen's life.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Runs last because the tap callbacks read both the tiles and the Firebase fields set
        // above.
        onClickListeners();

    }

    /**
     * Resolves the database, the root and Users references, and the current user's uid.
     * getCurrentUser returns null when no one is signed in, in which case the getUid call throws
     * and onCreate stops.
     */
    private void settingUpTheFirebase() {
        database = FirebaseDatabase.getInstance();
        ref = database.getReference();
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        firebaseId = user.getUid();
        UserInfoDatabase = database.getReference("Users");
    }

    /**
     * Gives each of the six tiles the same flow bound to its own ad: if that ad is loaded, show it
     * with a callback that toasts on open and close and, on reward, adds one point and saves;
     * otherwise log that it is not ready.
     */
    private void onClickListeners() {
        taskOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a loaded ad is shown; for an unloaded one the tap just writes a debug log
                // and the user sees nothing.
                if (rewardedVideoAd1.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            Toast.makeText(Electra_Video2_Activity.this, "Kindly wait 30 Second and see the AD...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            Toast.makeText(Electra_Video2_Activity.this, "During Ad showing, Don't close the application !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(Electra_Video2_Activity.this, "You got 1 Point", Toast.LENGTH_SHORT).show();
                            // The reward is a fixed single point; the RewardItem passed in by the
                            // ad network is not read.
                            currentRupees = 1;
                            savingTheNewDataInFirebase();
                        }

                        // A failed show leaves the balance unchanged and gives the user no
                        // message.
                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // Ad failed to display.
                        }
                    };
                    // show takes the activity and this callback; the callback methods above decide
                    // what happens to the balance.
                    rewardedVideoAd1.show(activityContext, adCallback);
                } else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                }


            }
        });
        // Same flow as the first tile, bound to the second ad.
        taskTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedVideoAd2.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            Toast.makeText(Electra_Video2_Activity.this, "Kindly wait 30 Second and see the AD...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            Toast.makeText(Electra_Video2_Activity.this, "During Ad showing, Don't close the application !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(Electra_Video2_Activity.this, "You got 1 Point" , Toast.LENGTH_SHORT).show();
                            // Set before saving because savingTheNewDataInFirebase adds
                            // currentRupees to the total.
                            currentRupees = 1;
                            savingTheNewDataInFirebase();
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // Ad failed to display.
                        }
                    };
                    rewardedVideoAd2.show(activityContext, adCallback);
                } else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                }

            }
        });
        // Same flow, bound to the third ad.
        taskThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedVideoAd3.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            Toast.makeText(Electra_Video2_Activity.this, "Kindly wait 30 Second and see the AD...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            Toast.makeText(Electra_Video2_Activity.this, "During Ad showing, Don't close the application !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(Electra_Video2_Activity.this, "You got 1 Point", Toast.LENGTH_SHORT).show();
                            currentRupees = 1;
                            savingTheNewDataInFirebase();
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // Ad failed to display.
                        }
                    };
                    rewardedVideoAd3.show(activityContext, adCallback);
                } else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                }

            }
        });
        // Same flow, bound to the fourth ad.
        taskFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedVideoAd4.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            Toast.makeText(Electra_Video2_Activity.this, "Kindly wait 30 Second and see the AD...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            Toast.makeText(Electra_Video2_Activity.this, "During Ad showing, Don't close the application !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(Electra_Video2_Activity.this, "You got 1 Point", Toast.LENGTH_SHORT).show();
                            currentRupees = 1;
                            savingTheNewDataInFirebase();
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // Ad failed to display.
                        }
                    };
                    rewardedVideoAd4.show(activityContext, adCallback);
                } else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                }

            }
        });
        // Same flow, bound to the fifth ad.
        taskFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedVideoAd5.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            Toast.makeText(Electra_Video2_Activity.this, "Kindly wait 30 Second and see the AD...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            Toast.makeText(Electra_Video2_Activity.this, "During Ad showing, Don't close the application !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(Electra_Video2_Activity.this, "You got 1 Point", Toast.LENGTH_SHORT).show();
                            currentRupees = 1;
                            savingTheNewDataInFirebase();
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // Ad failed to display.
                        }
                    };
                    rewardedVideoAd5.show(activityContext, adCallback);
                } else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                }

            }
        });
        // Same flow, bound to the sixth ad.
        taskSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedVideoAd6.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            Toast.makeText(Electra_Video2_Activity.this, "Kindly wait 30 Second and see the AD...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            Toast.makeText(Electra_Video2_Activity.this, "During Ad showing, Don't close the application !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(Electra_Video2_Activity.this, "You got 1 Point", Toast.LENGTH_SHORT).show();
                            currentRupees = 1;
                            savingTheNewDataInFirebase();
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // Ad failed to display.
                        }
                    };
                    rewardedVideoAd6.show(activityContext, adCallback);
                } else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                }

            }
        });
    }


    /**
     * Adds currentRupees to the cached total and writes the full profile to Users/<uid>, replacing
     * what is there. Example: a stored total of 5 plus one reward gives 6, written together with
     * the cached name, email, password and number; the root listener then reports 6 back and
     * previousRupees is set to 6 again.
     */
    private void savingTheNewDataInFirebase() {
        // until the user's data has arrived, saving would overwrite it
        if (!databaseLoaded) {
            // A reward earned in that window still shows its toast but is not added to the total.
            return;
        }
        // The total lives in memory between snapshots, so two rewards earned before the listener
        // fires again still add up: 5 becomes 6, then 7.
        previousRupees = previousRupees + currentRupees;
        UserInformation userInfo = new UserInformation(email, name, password, number, previousRupees);
        // setValue on the uid child replaces the whole record with this object, so any child of
        // that node that is not a UserInformation field is removed.
        UserInfoDatabase.child(firebaseId).setValue(userInfo);
    }

    /**
     * Scans every top-level node of the root snapshot for a child keyed by firebaseId and, for
     * each one that parses as UserInformation, copies its fields into the activity. When several
     * nodes hold such a child, the last one in iteration order wins.
     */
    private void showingDatabaseFromFirebase(DataSnapshot dataSnapshot) {
        for (DataSnapshot ds : dataSnapshot.getChildren()) {
            // Filled as a scratch holder so that a node without this uid is skipped before any of
            // the activity's fields are touched.
            final UserInformation userInfo = new UserInformation();

            try {
                // getValue returns null when the node has no child with this uid, so the getter
                // call throws NullPointerException, which the catch turns into a skip; each line
                // parses the same child again.
                userInfo.setName(ds.child(firebaseId).getValue(UserInformation.class).getName());
                userInfo.setEmail(ds.child(firebaseId).getValue(UserInformation.class).getEmail());
                userInfo.setNumber(ds.child(firebaseId).getValue(UserInformation.class).getNumber());
                userInfo.setRupees(ds.child(firebaseId).getValue(UserInformation.class).getRupees());
                userInfo.setPassword(ds.child(firebaseId).getValue(UserInformation.class).getPassword());
            } catch (NullPointerException ignored) {
                // Skipping keeps the values from earlier nodes, so nodes that lack this uid never
                // clear the cached profile.
                continue;
            }

            name = userInfo.getName();
            email = userInfo.getEmail();
            number = userInfo.getNumber();
            password = userInfo.getPassword();
            // Overwrites the in-memory total with the stored one, so after each change the
            // database value is what later rewards build on.
            previousRupees = userInfo.getRupees();
        }
    }

    /**
     * Asks before leaving the tasks. Yes opens Main_Activity and finishes this one; No has a null
     * listener, so the dialog just closes and the screen stays.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Finish All Task Then You Will Get Points...!!")
                .setMessage("Are you sure you want to close the Bonus ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Main_Activity is started explicitly and this activity finished, so this
                        // screen does not remain behind it in the task.
                        startActivity(new Intent(Electra_Video2_Activity.this, Main_Activity.class));
                        finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();

    }

    @Override
    protected void onResume() {
        // Nothing is added on resume; the rewarded ads loaded in onCreate are not loaded again
        // here.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops root updates from reaching a destroyed activity. ref and
        // databaseListener are both assigned in onCreate, so this relies on onCreate having got
        // past the listener setup.
        ref.removeEventListener(databaseListener);
    }
}
