/*
 * Drives each screen the way the main menu starts it and checks what reaches the database:
 * seedUser writes the user's record, Robolectric's setup() builds the screen, clicks and
 * main-looper idling run its work, and read fetches the stored result. The database is one
 * process-wide tree, so the @Before hook clears it before every test.
 */
package com.eldelor.electraearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

// One test a job of the app, through its screens as the main menu starts them.
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Every test seeds and reads under this uid, which FirebaseAuth's single instance returns
     * unchanged for the whole run.
     */
    private static final String UID = FirebaseAuth.getInstance().getCurrentUser().getUid();

    /**
     * Ordered like the menu buttons in mainMenuOpensEveryScreen, so SCREENS[i] is the screen that
     * buttons[i] must start.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends Activity>[] SCREENS = new Class[]{
            Electra_video1_Activity.class, Electra_Video2_Activity.class, EasyLoad_Activity.class, GetPayment_Activity.class};

    @Before
    public void emptyDatabase() {
        // Writing null at the root removes every node, so no test sees another test's users or
        // requests.
        FirebaseDatabase.getInstance().getReference().setValue(null);
    }

    @Test
    public void mainMenuOpensEveryScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Main_Activity.class.getName(), launch.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(Main_Activity.class, launch).setup().get();

        int[] buttons = {R.id.btnBonusOne, R.id.btnBonusTwo, R.id.btnEasyLoad, R.id.btnPayment};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // This consumes the recorded intent, so each pass of the loop sees only the start
            // caused by its own click.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), started.getComponent().getClassName());
            assertNotNull(Robolectric.buildActivity(SCREENS[i], started).setup().get().findViewById(R.id.adView));
        }
    }

    @Test
    public void bonusScreenOneAddsAPointPerTask() {
        assertEachTaskEarnsOnePointOnce(Electra_video1_Activity.class);
    }

    @Test
    public void bonusScreenTwoAddsAPointPerTask() {
        assertEachTaskEarnsOnePointOnce(Electra_Video2_Activity.class);
    }

    private static void assertEachTaskEarnsOnePointOnce(Class<? extends Activity> screen) {
        // Starting from 5 shows both that the old points are kept and that new ones are added.
        seedUser(5);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertFalse("the wait dialog closes once the ads are loaded", ShadowDialog.getLatestDialog().isShowing());

        // taskOne is tapped again at the end, after its ad was already used up.
        int[] tasks = {R.id.taskOne, R.id.taskTwo, R.id.taskThree, R.id.taskFour, R.id.taskFive, R.id.taskSix, R.id.taskOne};
        for (int task : tasks) {
            activity.findViewById(task).performClick();
        }

        assertTrue(ShadowToast.showedToast("You got 1 Point"));
        UserInformation user = read("Users/" + UID).getValue(UserInformation.class);
        // Traced: 5 seeded points plus 1 for each of the six distinct tasks gives 11.
        assertEquals("six tasks, the first one's ad used up on the second tap", 11, user.getRupees());
        // The other fields must come back unchanged after the points are rewritten.
        assertEquals("Ali", user.getName());
        assertEquals("ali@example.com", user.getEmail());
        assertEquals("secret", user.getPassword());
        assertEquals("03001234567", user.getNumber());
    }

    @Test
    public void easyLoadRequestNeeds750PointsAndEveryField() {
        // With every field filled, 700 points fails only on the 750 threshold.
        submit(EasyLoad_Activity.class, 700, "Jazz", "03007654321", "50");
        assertEquals("YOUR BALANCE IS LESS THEN POINT'S:750....", ShadowToast.getTextOfLatestToast());
        // Enough points but an empty number field must give the field message instead.
        submit(EasyLoad_Activity.class, 800, "Jazz", "", "50");
        assertEquals("FILL NUMBER FIELD.....", ShadowToast.getTextOfLatestToast());
        assertNull(read("RequestEasyLoad").getValue(Object.class));

        Activity activity = submit(EasyLoad_Activity.class, 800, "Jazz", "03007654321", "50");
        assertEquals("Request EasyLoad Send.....", ShadowToast.getTextOfLatestToast());
        // The stored balance is the 800 seeded points, and cnic holds what was typed into etcnicc.
        assertRequestStored("RequestEasyLoad", "Jazz", 800);
        assertReturnedToMainMenu(activity);
    }

    @Test
    public void paymentRequestNeeds7500PointsAndEveryField() {
        submit(GetPayment_Activity.class, 7000, "35202", "03007654321", "50");
        assertEquals("YOUR BALANCE IS LESS THEN POINT'S:7500....", ShadowToast.getTextOfLatestToast());
        submit(GetPayment_Activity.class, 8000, "", "03007654321", "50");
        assertEquals("FILL NATIONAL ID CARD FIELD.....", ShadowToast.getTextOfLatestToast());
        assertNull(read("RequestEasyPaisaPayment").getValue(Object.class));

        Activity activity = submit(GetPayment_Activity.class, 8000, "35202", "03007654321", "50");
        assertEquals("Request Payment Send.....", ShadowToast.getTextOfLatestToast());
        assertRequestStored("RequestEasyPaisaPayment", "35202", 8000);
        // Right after storing, no activity has started yet; advancing the main looper clock by 2
        // seconds lets the delayed start run.
        assertNull("the main menu waits 2 seconds", shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertReturnedToMainMenu(activity);
    }

    private static Activity submit(Class<? extends Activity> screen, int points, String cnic, String number, String amount) {
        // Each call rewrites the user's record, so only the points differ between calls.
        seedUser(points);
        // A fresh screen per call keeps the text and state of an earlier submit out of the next
        // one.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((EditText) activity.findViewById(R.id.etcnicc)).setText(cnic);
        ((EditText) activity.findViewById(R.id.etnumber)).setText(number);
        ((EditText) activity.findViewById(R.id.etamountt)).setText(amount);
        activity.findViewById(R.id.btnGetPayment).performClick();
        return activity;
    }

    private static void assertRequestStored(String node, String cnic, int balance) {
        @SuppressWarnings("unchecked")
        Map<String, Object> request = read(node + "/" + UID).getValue(Map.class);
        // date depends on the clock, so only its presence is checked before it is dropped from the
        // comparison.
        assertNotNull(request.remove("date"));
        // username, email and number come from the user's record and accountNumber from the typed
        // number; comparing the whole map fails on any extra or missing key.
        assertEquals(Map.of("username", "Ali", "email", "ali@example.com", "number", "03001234567", "cnic", cnic,
                "accountNumber", "03007654321", "amount", "50", "balance", balance), request);
    }

    @Test
    public void choosingAGuideRowShowsItInASnackbar() {
        assertEquals("Clicked Point's 750 == Pakistani RS : 50", chooseFirstGuideRow(EasyLoad_Activity.class));
        assertEquals("Clicked Point's 7500 == Pakistani RS : 500", chooseFirstGuideRow(GetPayment_Activity.class));
    }

    private static CharSequence chooseFirstGuideRow(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        MaterialSpinner spinner = activity.findViewById(R.id.PointsGuidence);
        spinner.expand();
        spinner.getListView().performItemClick(null, 0, 0);
        // Idling lets the snackbar attach before its text view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText();
    }

    @Test
    public void backAsksBeforeReturningToTheMainMenu() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.onBackPressed();
            // button2 is the dialog's negative button: the screen must stay open and start
            // nothing.
            clickDialogButton(android.R.id.button2);
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());

            activity.onBackPressed();
            // button1, the positive button, must start the main menu and finish the screen.
            clickDialogButton(android.R.id.button1);
            assertReturnedToMainMenu(activity);
        }
    }

    private static void clickDialogButton(int button) {
        // It takes the latest dialog, so it must be called right after the back press that opened
        // it.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertReturnedToMainMenu(Activity activity) {
        // With no started activity this throws on null instead of failing with an assertion
        // message.
        assertEquals(Main_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void seedUser(int rupees) {
        // setValue replaces the whole Users/UID node, including any points earned before.
        FirebaseDatabase.getInstance().getReference("Users").child(UID)
                .setValue(new UserInformation("ali@example.com", "Ali", "secret", "03001234567", rupees));
        // a top-level node that sorts after Users and holds no entry for this user
        FirebaseDatabase.getInstance().getReference("Withdrawals").child("another-user").setValue("done");
    }

    private static DataSnapshot read(String path) {
        // A one-slot array lets the anonymous listener hand back the snapshot it receives.
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        // The shown database calls onDataChange inside addValueEventListener, so the slot is set
        // before the return; the listener then stays registered.
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // An empty node still yields a snapshot, whose getValue returns null.
        return snapshot[0];
    }
}
