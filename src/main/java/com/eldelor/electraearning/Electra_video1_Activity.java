/*
 * Shows six rewarded video ads, one per task row, and adds one point to the signed-in user's
 * stored balance each time an ad grants its reward. onCreate starts loading two banners and the
 * six rewarded ads behind a progress dialog, sets up Firebase, attaches a value listener on the
 * database root and then binds the click handlers. The listener copies the user's profile and
 * balance into fields. Each reward adds to that balance and writes the whole profile back under
 * Users/<uid>, which fires the listener again and refreshes the fields. Saving is skipped until
 * the first snapshot arrives, and the listener is removed in onDestroy.
 */
package com.eldelor.electraearning;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class Electra_video1_Activity extends AppCompatActivity {

    /**
     * Kept so the anonymous click and ad callbacks can pass this activity to RewardedAd.show,
     * since inside those classes 'this' is the callback object.
     */
    private Activity activityContext;

    /**
     * One rewarded ad per task row: ad N is loaded in onCreate and is shown only from task N's
     * click handler.
     */
    RewardedAd rewardedVideoAd1, rewardedVideoAd2, rewardedVideoAd3, rewardedVideoAd4, rewardedVideoAd5, rewardedVideoAd6;
    LinearLayout taskOne,taskTwo,taskThree,taskFour,taskFive,taskSix;

    FirebaseDatabase database;
    FirebaseAuth mAuth;
    /**
     * ref is the database root, which the listener watches; UserInfoDatabase is the Users node,
     * and saves write under it at firebaseId.
     */
    DatabaseReference ref, UserInfoDatabase;
    /**
     * Kept so onDestroy can detach exactly the listener that was added to ref.
     */
    ValueEventListener databaseListener;
    FirebaseUser user;
    String firebaseId;

    /**
     * Profile fields copied from the latest snapshot. They are written back unchanged on every
     * save because setValue replaces the whole user node.
     */
    private String name, email, number, password;

    /**
     * Points added per earned reward; every reward handler sets it to 1 just before saving.
     */
    private int currentRupees;
    /**
     * Running balance: loaded from each snapshot, then increased in place by each save.
     */
    private int previousRupees;
    /**
     * False until the first snapshot has been handled. While it is false,
     * savingTheNewDataInFirebase returns early, so it cannot write a balance of 0 with null
     * profile fields.
     */
    private boolean databaseLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_electra__video1_);
        activityContext = this;

        // Stays up until any one of the six rewarded ads reports loaded. The failure callbacks do
        // nothing, so the dialog closes only on a successful load.
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("PLEASE WAIT FOR REWARDS TO BE READY......!!");
        progress.show();

        // The two banners each get their own request and play no part in the reward flow.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        AdView adView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);

        // All six use the same ad unit string, but each is a separate RewardedAd instance, so each
        // is loaded and shown on its own.
        rewardedVideoAd1 = new RewardedAd(this, "ca-app-pub-0000000000000000/0000000000");
        rewardedVideoAd2 = new RewardedAd(this, "ca-app-pub-0000000000000000/0000000000");
        rewardedVideoAd3 = new RewardedAd(this, "ca-app-pub-0000000000000000/0000000000");
        rewardedVideoAd4 = new RewardedAd(this, "ca-app-pub-0000000000000000/0000000000");
        rewardedVideoAd5 = new RewardedAd(this, "ca-app-pub-0000000000000000/0000000000");
        rewardedVideoAd6 = new RewardedAd(this, "ca-app-pub-0000000000000000/0000000000");


        // Callbacks 1 to 6 are identical. The first successful load dismisses the shared dialog,
        // and later dismiss calls find it already closed.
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


        // Each load is started once, here. A task can show its ad only after that ad's callback
        // has reported it loaded.
        rewardedVideoAd1.loadAd(new AdRequest.Builder().build(), adLoadCallback1);
        rewardedVideoAd2.loadAd(new AdRequest.Builder().build(), adLoadCallback2);
        rewardedVideoAd3.loadAd(new AdRequest.Builder().build(), adLoadCallback3);
        rewardedVideoAd4.loadAd(new AdRequest.Builder().build(), adLoadCallback4);
        rewardedVideoAd5.loadAd(new AdRequest.Builder().build(), adLoadCallback5);
        rewardedVideoAd6.loadAd(new AdRequest.Builder().build(), adLoadCallback6);



        //Assigning Task
        taskOne = findViewById(R.id.taskOne);
        taskTwo = findViewById(R.id.taskTwo);
        taskThree = findViewById(R.id.taskThree);
        taskFour = findViewById(R.id.taskFour);
        taskFive = findViewById(R.id.taskFive);
        taskSix = findViewById(R.id.taskSix);


        // Must run before the listener is attached, since it assigns ref. It also sets firebaseId,
        // which both the read and the save use.
        settingUpTheFirebase();
        // Listens to the whole database root, so any change anywhere delivers a fresh snapshot and
        // refreshes the fields. That includes this activity's own saves.
        databaseListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                showingDatabaseFromFirebase(dataSnapshot);
                // Set after the fields are copied, so the first save already sees the loaded
                // balance.
                databaseLoaded = true;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // Bound last, after the six task views are found, because the handlers dereference them.
        onClickListeners();

    }


        //Setting up to get the current User login
    private void settingUpTheFirebase() {
        // Requires a signed-in user. getCurrentUser returns null when nobody is signed in, and
        // getUid below would then throw.
        database = FirebaseDatabase.getInstance();
        ref = database.getReference();
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        firebaseId = user.getUid();

        //Reference to the "Users" node
        UserInfoDatabase = database.getReference().child("Users");
    }

    //All click events
    private void onClickListeners(){
        // All six handlers follow one pattern with their own ad. If that ad has loaded, it is
        // shown with a callback that credits a point on reward; otherwise the tap is only logged.
        taskOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedVideoAd1.isLoaded()) {
                    // Ad was loaded.
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            Toast.makeText(Electra_video1_Activity.this, "Kindly wait 30 Second and see the AD...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            Toast.makeText(Electra_video1_Activity.this, "During Ad showing, Don't close the application !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(Electra_video1_Activity.this, "You got 1 Point", Toast.LENGTH_SHORT).show();
                            // Only onUserEarnedReward credits points; opening or closing the ad
                            // without a reward saves nothing.
                            currentRupees = 1;
                            savingTheNewDataInFirebase();
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // Ad failed to display.
                        }
                    };
                    // Shown with activityContext because 'this' here refers to the anonymous
                    // listener.
                    rewardedVideoAd1.show(activityContext, adCallback);
                } else {
                    // Nothing is reloaded or retried here; a later tap works once the ad's load
                    // callback has fired.
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                }
            }
        });


        // Same flow as taskOne, using rewardedVideoAd2 and its own callback instance.
        taskTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedVideoAd2.isLoaded()) {
                    // Ad was loaded.
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            Toast.makeText(Electra_video1_Activity.this, "Kindly wait 30 Second and see the AD...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            Toast.makeText(Electra_video1_Activity.this, "During Ad showing, Don't close the application !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(Electra_video1_Activity.this, "You got 1 Point", Toast.LENGTH_SHORT).show();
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


        // Same flow again with rewardedVideoAd3; each task's ad is independent of the others.
        taskThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedVideoAd3.isLoaded()) {
                    // Ad was loaded.
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            Toast.makeText(Electra_video1_Activity.this, "Kindly wait 30 Second and see the AD...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            Toast.makeText(Electra_video1_Activity.this, "During Ad showing, Don't close the application !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(Electra_video1_Activity.this, "You got 1 Point", Toast.LENGTH_SHORT).show();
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


        taskFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedVideoAd4.isLoaded()) {
                    // Ad was loaded.
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            Toast.makeText(Electra_video1_Activity.this, "Kindly wait 30 Second and see the AD...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            Toast.makeText(Electra_video1_Activity.this, "During Ad showing, Don't close the application !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(Electra_video1_Activity.this, "You got 1 Point", Toast.LENGTH_SHORT).show();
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

        taskFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedVideoAd5.isLoaded()) {
                    // Ad was loaded.
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            Toast.makeText(Electra_video1_Activity.this, "Kindly wait 30 Second and see the AD...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            Toast.makeText(Electra_video1_Activity.this, "During Ad showing, Don't close the application !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(Electra_video1_Activity.this, "You got 1 Point", Toast.LENGTH_SHORT).show();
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

        // Last of the six: same flow with rewardedVideoAd6.
        taskSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedVideoAd6.isLoaded()) {
                    // Ad was loaded.
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            Toast.makeText(Electra_video1_Activity.this, "Kindly wait 30 Second and see the AD...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            Toast.makeText(Electra_video1_Activity.this, "During Ad showing, Don't close the application !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(Electra_video1_Activity.this, "You got 1 Point", Toast.LENGTH_SHORT).show();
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

    //Save the new Data In Firebase
    private void savingTheNewDataInFirebase(){
        //Until the user's data has arrived, saving would overwrite it
        if (!databaseLoaded) {
            // Returning here drops the reward: it is not queued for after the snapshot arrives.
            return;
        }

        //Saving the data
        previousRupees = previousRupees + currentRupees;
        // Rebuilds the full record from the cached profile fields plus the new total. For example,
        // a stored 40 plus currentRupees 1 gives 41 in previousRupees and in the record.
        UserInformation information = new UserInformation(email,name,password,number, previousRupees);

        // setValue replaces the whole Users/<uid> node with this object, which is why every cached
        // profile field must be included.
        UserInfoDatabase.child(firebaseId).setValue(information);

    }

    //Showing Database from Firebase
    private void showingDatabaseFromFirebase(DataSnapshot dataSnapshot)
    {
        // Each direct child of the root, such as Users, is checked for an entry under this user's
        // uid. When a child has none, getValue returns null, the chained getter throws, and the
        // catch skips that child. If several children match, the last one visited wins.
        for (DataSnapshot ds : dataSnapshot.getChildren())
        {

            UserInformation information = new UserInformation();
            try {
                // Each line deserializes the same child again, so all five values come from one
                // record.
                information.setName(ds.child(firebaseId).getValue(UserInformation.class).getName());
                information.setEmail(ds.child(firebaseId).getValue(UserInformation.class).getEmail());
                information.setNumber(ds.child(firebaseId).getValue(UserInformation.class).getNumber());
                information.setRupees(ds.child(firebaseId).getValue(UserInformation.class).getRupees());
                information.setPassword(ds.child(firebaseId).getValue(UserInformation.class).getPassword());


            } catch (NullPointerException ignored) {
                continue;
            }
            name = information.getName();
            email = information.getEmail();
            number = information.getNumber();
            password = information.getPassword();
            // Resets the running balance to the stored value on every snapshot, including the one
            // triggered by this activity's own save.
            previousRupees = information.getRupees();

        }
    }


    //Alert Dialog Box when someone calls on back presses
    @Override
    public void onBackPressed() {
        //build alert dialog
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Finish All Task Or Else Come Back After 5 Hour's...!!")
                .setMessage("Are you sure you want to close the Bonus Plus?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaves by starting Main_Activity and finishing this one; choosing No
                        // only closes the dialog.
                        Intent mainActivity = new Intent(Electra_video1_Activity.this, Main_Activity.class);
                        startActivity(mainActivity);
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }



    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the root listener so snapshots stop reaching this finished activity. ref is
        // non-null here because onCreate assigned it.
        ref.removeEventListener(databaseListener);
    }
}
