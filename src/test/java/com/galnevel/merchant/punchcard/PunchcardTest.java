/*
 * Drives the merchant punch-card flows end to end under Robolectric in a smallest-width 600dp
 * configuration, against the fake backend that is reset before each test. Each test reaches a
 * customer's card the same way: customerSearch opens the search screen from a logged-in dashboard,
 * find submits a mobile number, and cardScreen builds the dashboard activity that was started
 * next. Answers from the server arrive asynchronously, so tests wait for a dialog, toast or list
 * row with Backend.await, which pumps the main looper. Further helpers read the last one-time code
 * from the server's outbox and post redemptions as a second till, so a test can set up competing
 * changes. The sign-up test also writes a small PNG by hand to play the camera.
 */
package com.galnevel.merchant.punchcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galnevel.merchant.model.VisitHistoryItem;
import com.galnevel.testing.Backend;
import com.galnevel.testing.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.roche.checkin.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** The loyalty punch card on a tablet, from the dashboard's punch-card card, against the fake server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class PunchcardTest {

    /**
     * Base of the loyalty endpoints; post appends paths such as redeem/request to it.
     */
    private static final String LOYALTY = "https://api.merchant-backend.example/v1/loyalty/";

    /**
     * Set in setUp; used for the content resolver in the photo step and for PunchCardApi's stored
     * user.
     */
    private Application app;

    @Before
    public void setUp() {
        // Reloading the seed data makes the seeded balances, such as 12 points for the first
        // customer, hold in every test, whatever earlier tests earned or redeemed.
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aKnownCustomerOpensTheirCardWithNameAndPoints() {
        // This mobile number belongs to a seeded customer, so find leads straight to the card
        // instead of to sign-up.
        PunchcardDashboardActivity card = cardOf("2075550111");

        assertEquals("Ana Lopez", text(card, R.id.act_punch_dash_name));
        // The card shows the country code "1" with a plus sign and a space before the number.
        assertEquals("+1 2075550111", text(card, R.id.act_punch_dash_mobile));
        assertEquals("12", text(card, R.id.act_punch_dash_points));
    }

    @Test
    public void aNewCustomerSignsUpWithAPhotoAndGetsAnEmptyCard() throws Exception {
        PunchcardLoginActivity search = customerSearch();
        find(search, "2075550199");
        // Building from the intent that the app started passes along its extras, such as the
        // number that was searched for.
        PunchcardSignUpActivity signUp = Robolectric.buildActivity(PunchcardSignUpActivity.class,
                Screens.nextStarted(PunchcardSignUpActivity.class)).setup().get();
        // The sign-up form shows the full number with no space, unlike the card.
        assertEquals("+12075550199", text(signUp, R.id.act_mer_punch_signup_phone));

        // The form's checks, one at a time.
        signUp.findViewById(R.id.act_mer_punch_btn_next).performClick();
        // The first submit fails on the empty first name alone, so each check is reached only
        // after the one before it passes.
        assertEquals(signUp.getString(R.string.error_msg_invalid_name), error(signUp, R.id.act_mer_punch_signup_til_fname));
        type(signUp, R.id.act_mer_punch_signup_et_fname, "Zoe");
        type(signUp, R.id.act_mer_punch_signup_et_lname, "Hart");
        type(signUp, R.id.act_mer_punch_signup_et_email, "zoe.hart@");
        signUp.findViewById(R.id.act_mer_punch_btn_next).performClick();
        assertEquals(signUp.getString(R.string.error_msg_invalid_email), error(signUp, R.id.act_mer_punch_signup_til_email));
        type(signUp, R.id.act_mer_punch_signup_et_email, "zoe.hart@guest.example");
        signUp.findViewById(R.id.act_mer_punch_btn_next).performClick();
        // The missing gender is reported by a toast rather than by a field error.
        assertEquals("Please select your gender!", ShadowToast.getTextOfLatestToast());
        ((AppCompatSpinner) signUp.findViewById(R.id.act_mer_punch_signup_gender)).setSelection(1);
        // Idling lets the spinner's selection reach the activity before the photo step.
        shadowOf(Looper.getMainLooper()).idle();

        // The photo: the camera writes its picture (8x4) to the URI the app gave, the cropper cuts it square.
        signUp.findViewById(R.id.act_mer_punch_signup_user_img).performClick();
        // No camera runs; the test reads the capture request and plays the camera's part.
        ShadowActivity.IntentForResult camera = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Request code 1000 is the one that routes the result to the camera branch.
        assertEquals(1000, camera.requestCode);
        // The picture is written to the output URI the app put in the intent, through the app's
        // own content resolver.
        OutputStream picture = app.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        png(picture);
        picture.close();
        // The result carries no data intent, so the app has to read the picture from the URI it
        // gave; it then starts the cropper.
        shadowOf(signUp).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult cropRequest = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), cropRequest.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        // The cropper's root layout is the first child of the content view; its child at index 1
        // is clicked as the crop action, which gives RESULT_OK as asserted next.
        ViewGroup cropScreen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        cropScreen.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropper's own result code and intent are handed back to sign-up, which then shows
        // the preview.
        shadowOf(signUp).receiveResult(cropRequest.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertNotNull(((ImageView) signUp.findViewById(R.id.act_mer_punch_signup_user_img_preview)).getDrawable());
        // The cropped file is kept so its bytes can be compared with what the server received.
        File cropped = new File(CropImage.getActivityResult(shadowOf(cropper).getResultIntent()).getUri().getPath());

        signUp.findViewById(R.id.act_mer_punch_btn_next).performClick();
        // The flipper moves to child 1, the confirmation page, only once every check passes.
        assertEquals(1, ((ViewFlipper) signUp.findViewById(R.id.act_mer_punch_signup_flipper)).getDisplayedChild());
        assertEquals("Zoe Hart", text(signUp, R.id.act_mer_punch_signup_name_preview));
        assertEquals("+1 2075550199", text(signUp, R.id.act_mer_punch_signup_phone_preview));

        // Signing up opens the new customer's card and finishes the sign-up screen.
        signUp.findViewById(R.id.act_mer_punch_btn_signup).performClick();
        PunchcardDashboardActivity card = Robolectric.buildActivity(PunchcardDashboardActivity.class,
                Screens.nextStarted(PunchcardDashboardActivity.class)).setup().get();
        assertTrue(signUp.isFinishing());
        assertEquals("Zoe Hart", text(card, R.id.act_punch_dash_name));
        assertEquals("0", text(card, R.id.act_punch_dash_points));
        // The server received the cropped photo for the new customer, square and as the cropper wrote it.
        String photoUrl = PunchCardApi.getLoyaltyUser(app).getUserPhotoUrl();
        assertTrue(photoUrl.endsWith("/fan_9004.jpg"));
        byte[] received = bytes(new URL(photoUrl).openStream());
        // Equal bytes show the upload sends the cropper's file unchanged.
        assertArrayEquals(bytes(new FileInputStream(cropped)), received);
        Bitmap photo = BitmapFactory.decodeByteArray(received, 0, received.length);
        // The 8x4 picture cropped square gives 4x4.
        assertEquals(4, photo.getWidth());
        assertEquals(4, photo.getHeight());
    }

    @Test
    public void aBillOfAtLeast300EarnsAChilli() {
        final PunchcardDashboardActivity card = cardOf("2075550111");
        card.findViewById(R.id.act_punch_dash_btn_earn).performClick();
        // Running pending transactions adds the dialog at once, so it can be found by tag; the
        // earn dialogs use the platform fragment manager, not the support one.
        card.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment earn = (android.app.DialogFragment) card.getFragmentManager().findFragmentByTag("earn_dialog");

        // An amount that is no number is refused like one below 300.
        type(earn.getDialog(), R.id.dlg_punch_earn_bill_amt, ".");
        type(earn.getDialog(), R.id.dlg_punch_earn_bill_num, "B3001");
        earn.getDialog().findViewById(R.id.dlg_punch_earn_btn_submit).performClick();
        assertEquals("Bill Amount has to be above 300 value!",
                String.valueOf(((TextInputLayout) earn.getDialog().findViewById(R.id.dlg_punch_earn_bill_til_amt)).getError()));

        type(earn.getDialog(), R.id.dlg_punch_earn_bill_amt, "250");
        earn.getDialog().findViewById(R.id.dlg_punch_earn_btn_submit).performClick();
        assertEquals("Bill Amount has to be above 300 value!",
                String.valueOf(((TextInputLayout) earn.getDialog().findViewById(R.id.dlg_punch_earn_bill_til_amt)).getError()));

        type(earn.getDialog(), R.id.dlg_punch_earn_bill_amt, "350");
        earn.getDialog().findViewById(R.id.dlg_punch_earn_btn_submit).performClick();
        // The success dialog appears only after the server answers, so the test waits for its tag.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card.getFragmentManager().findFragmentByTag("earn_success_dialog") != null;
            }
        });
        android.app.DialogFragment success = (android.app.DialogFragment) card.getFragmentManager().findFragmentByTag("earn_success_dialog");
        // A bill of 350 earns 1 chilli: the balance goes from 12 to 13, in the dialog and on the
        // card.
        assertEquals("1  Chilli", text(success.getView(), R.id.dialogue_punchcard_earn_value));
        assertEquals("13", text(success.getView(), R.id.dialogue_punchcard_earn_balance));
        assertEquals("13", text(card, R.id.act_punch_dash_points));
    }

    @Test
    public void aRewardIsRedeemedWithTheTextedCodeAndAWrongCodeIsRefused() throws Exception {
        final PunchcardDashboardActivity card = cardOf("2075550111");
        // Position 0 is the soft drink, which costs 5 of the 12 points.
        DialogFragment otp = requestRedemption(card, 0);
        type(otp.getDialog(), R.id.dialogue_mer_punch_bill_number, "B4001");

        // A wrong code (sent codes have four digits from 1000) is refused and cleared.
        type(otp.getDialog(), R.id.dialogue_mer_punch_et_otp, "0999");
        awaitToast("The code is not correct. Please try again.");
        // Reading with NO_ID takes the text of the code field itself, which must be empty after
        // the refusal.
        assertEquals("", text(otp.getDialog().findViewById(R.id.dialogue_mer_punch_et_otp), View.NO_ID));

        // No button is clicked: entering the code is enough to reach the status dialog.
        type(otp.getDialog(), R.id.dialogue_mer_punch_et_otp, lastSentCode());
        final Fragment[] status = new Fragment[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The status dialog sits on the support fragment manager; the wait also needs its
                // view, which exists only after it is created.
                status[0] = card.getSupportFragmentManager().findFragmentByTag("redeem_status_dialog");
                return status[0] != null && status[0].getView() != null;
            }
        });
        assertEquals("R70002", text(status[0].getView(), R.id.dialogue_loyalty_redeem_code));
        // 12 - 5 = 7 points left on the card after the soft drink.
        assertEquals("7", text(card, R.id.act_punch_dash_points));
    }

    @Test
    public void visitHistoryListsTheVisitsAndARowOpensItsDetails() {
        PunchcardDashboardActivity card = cardOf("2075550111");
        // The history screen is started from the card, then built from the intent it was started
        // with.
        card.findViewById(R.id.act_punch_dash_btn_history).performClick();
        final PunchcardRedeemHistory history = Robolectric.buildActivity(PunchcardRedeemHistory.class,
                Screens.nextStarted(PunchcardRedeemHistory.class)).setup().get();
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.act_punch_history_recycler);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for four items and a bound row at position 1, the row the test clicks.
                return list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(1) != null;
            }
        });

        // Newest first: a bulk add of 6, then the redemption of a soft drink.
        View bulk = list.findViewHolderForAdapterPosition(0).itemView;
        // Child 1 of the amount flipper is the one a bulk add shows.
        assertEquals(1, ((ViewFlipper) bulk.findViewById(R.id.row_punch_reward_amt_flipper)).getDisplayedChild());
        assertEquals("x6", text(bulk, R.id.row_punch_reward_status_lbl));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The detail dialog is shown through the platform fragment manager, so pending
        // transactions are run before looking it up.
        history.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment detail = (android.app.DialogFragment) history.getFragmentManager().findFragmentByTag("visit_dialog");
        assertTrue(detail instanceof VisitDetailDialog);
        assertEquals("5001_02022024_B1003", text(detail.getView(), R.id.dlg_visit_detail_order));
        assertEquals("6", text(detail.getView(), R.id.dlg_visit_detail_total));
        ViewGroup items = (ViewGroup) detail.getView().findViewById(R.id.dlg_visit_detail_items);
        assertEquals("Free Soft Drink", text(items.getChildAt(0), R.id.row_punch_redeem_verify_name));
        assertEquals("X 1", text(items.getChildAt(0), R.id.row_punch_redeem_verify_count));
    }

    @Test
    public void aRedemptionTheBalanceNoLongerCoversKeepsItsFailureMessage() throws Exception {
        final PunchcardDashboardActivity card = cardOf("2075550111");
        // Position 1 is the reward that costs 8.
        DialogFragment otp = requestRedemption(card, 1);
        // The code is read now, because the other till's request sends a newer one and
        // lastSentCode returns only the newest.
        String code = lastSentCode();

        // Meanwhile another till redeems a soft drink for Ana: 12 - 5 leaves 7 of the 8 needed.
        post("redeem/request", "reward_ids", "[\"r101\"]");
        // The other till validates with its own code, spending 5 of the 12 points.
        post("redeem/validate", "otp", lastSentCode(), "transaction_id", "70003", "reward_id", "r101", "order_id", "T2");

        type(otp.getDialog(), R.id.dialogue_mer_punch_bill_number, "B4002");
        // The earlier code still reaches validation, which fails because 7 points no longer cover
        // 8.
        type(otp.getDialog(), R.id.dialogue_mer_punch_et_otp, code);
        final Fragment[] status = new Fragment[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                status[0] = card.getSupportFragmentManager().findFragmentByTag("redeem_status_dialog");
                return status[0] != null && status[0].getView() != null;
            }
        });
        // The countdown ticks at once and then every second; the failure text stays.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Oops!", text(status[0].getView(), R.id.dialogue_loyalty_redeem_title));
        assertEquals("Not enough chillies left for these rewards.", text(status[0].getView(), R.id.dialogue_loyalty_redeem_message));
    }

    @Test
    public void aRewardWithUnitsLeftStaysPickedWhenOneUnitIsRemoved() {
        // Dana has 40: fries +8 +8 -8, burger +20, soft drink +5 leave 7, less than fries' 8.
        PunchcardDashboardActivity card = cardOf("2075550133");
        // Trace of the taps: fries +8 +8 -8 leaves 8, burger +20 makes 28, soft drink +5 makes 33,
        // so 40 - 33 = 7 remain.
        RecyclerView rewards = openRewards(card);
        tap(rewards, 1, R.id.row_punch_redeem_btn_plus);
        tap(rewards, 1, R.id.row_punch_redeem_btn_plus);
        tap(rewards, 1, R.id.row_punch_redeem_btn_minus);
        tap(rewards, 2, R.id.row_punch_redeem_btn_plus);
        tap(rewards, 0, R.id.row_punch_redeem_btn_plus);

        View fries = row(rewards, 1);
        assertEquals("1", text(fries, R.id.row_punch_redeem_count));
        // Fries keep the one unit still picked: the selected marker shows and the failure label
        // stays hidden, though 7 points would not buy another.
        assertEquals(View.VISIBLE, fries.findViewById(R.id.row_punch_redeem_selected_view).getVisibility());
        assertEquals(View.GONE, fries.findViewById(R.id.row_punch_redeem_fail_lbl).getVisibility());
    }

    @Test
    public void aTurnedScreenKeepsTheRewardsToVerify() {
        // The controller, not just the activity, is kept so the screen can be recreated.
        ActivityController<PunchcardDashboardActivity> screen = cardScreen("2075550111");
        RecyclerView rewards = openRewards(screen.get());
        tap(rewards, 0, R.id.row_punch_redeem_btn_plus);
        ((View) rewards.getParent().getParent()).findViewById(R.id.act_punch_dash_rewards_btn_checkout).performClick();
        awaitDialog(screen.get(), PunchVerifyItemsDialog.class);

        // Recreating destroys and rebuilds the activity as a rotation does; the verify dialog must
        // come back with its list.
        screen.recreate();
        ViewGroup rows = (ViewGroup) awaitDialog(screen.get(), PunchVerifyItemsDialog.class).getDialog()
                .findViewById(R.id.dlg_punch_verify_item_list);
        // Rows of the verify list are numbered, starting with "1. ".
        assertEquals("1. Free Soft Drink", text(rows.getChildAt(0), R.id.row_punch_redeem_verify_name));
        assertEquals("X 1", text(rows.getChildAt(0), R.id.row_punch_redeem_verify_count));
    }

    @Test
    public void aTurnedScreenStillRedeemsWithTheTextedCode() throws Exception {
        ActivityController<PunchcardDashboardActivity> screen = cardScreen("2075550111");
        // The code dialog is open when the screen is recreated.
        requestRedemption(screen.get(), 0);

        screen.recreate();
        // The rebuilt code dialog is found under the same tag and still accepts the code that was
        // texted.
        DialogFragment otp = awaitDialog(screen.get(), PunchRedeemOtpDialog.class);
        type(otp.getDialog(), R.id.dialogue_mer_punch_bill_number, "B4003");
        type(otp.getDialog(), R.id.dialogue_mer_punch_et_otp, lastSentCode());
        awaitToast("Enjoy your rewards!");
    }

    @Test
    public void historyRowsStayWhenTheAdaptersOwnListIsHandedBack() {
        // The adapter is built on this list, and the item is added after that, to the same list.
        List<VisitHistoryItem> visits = new ArrayList<VisitHistoryItem>();
        PunchHistoryAdapter adapter = new PunchHistoryAdapter(visits, true);
        visits.add(new VisitHistoryItem());

        adapter.setItems(visits);
        // Handing the adapter its own backing list must still leave the 1 item, so setItems has to
        // cope with its argument being that list.
        assertEquals(1, adapter.getItemCount());
    }

    // Dashboard (merchant desk login) -> punch-card card -> customer search.
    private PunchcardLoginActivity customerSearch() {
        // Logs in at the desk, picks location index 0 and taps the punch-card card.
        Screens.dashboardOf("downtown.desk@merchant.example", "desk123", 0).findViewById(R.id.punch_item_card).performClick();
        return Robolectric.buildActivity(PunchcardLoginActivity.class,
                Screens.nextStarted(PunchcardLoginActivity.class)).setup().get();
    }

    private void find(PunchcardLoginActivity search, String mobile) {
        // The country code field is prefilled with "1".
        assertEquals("1", text(search, R.id.act_punch_login_et_country));
        type(search, R.id.act_punch_login_et_mobile, mobile);
        search.findViewById(R.id.act_punch_login_btn_find).performClick();
    }

    private PunchcardDashboardActivity cardOf(String mobile) {
        return cardScreen(mobile).get();
    }

    /**
     * The returned controller has already run setup, so the activity is created, started and
     * resumed.
     */
    private ActivityController<PunchcardDashboardActivity> cardScreen(String mobile) {
        find(customerSearch(), mobile);
        return Robolectric.buildActivity(PunchcardDashboardActivity.class,
                Screens.nextStarted(PunchcardDashboardActivity.class)).setup();
    }

    // The redemption dialog of that class once it shows.
    private DialogFragment awaitDialog(final PunchcardDashboardActivity card, final Class<? extends DialogFragment> type) {
        // A one-element array lets the callback hand the dialog back, since the anonymous class
        // can only capture final locals.
        final DialogFragment[] dialog = new DialogFragment[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The verify and code dialogs share the tag "redeem_otp_dialog"; the class check
                // tells which is showing, so waiting for the code dialog passes only after it
                // replaces the verify dialog, and a non-null dialog means it is shown.
                dialog[0] = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag("redeem_otp_dialog");
                return type.isInstance(dialog[0]) && dialog[0].getDialog() != null;
            }
        });
        return dialog[0];
    }

    private RecyclerView openRewards(PunchcardDashboardActivity card) {
        card.findViewById(R.id.act_punch_dash_btn_redeem).performClick();
        final Fragment[] list = new Fragment[1];
        // A final alias of the parameter so the anonymous callback can use it.
        final PunchcardDashboardActivity host = card;
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list[0] = host.getSupportFragmentManager().findFragmentByTag("reward_list_dialog");
                if (list[0] == null || list[0].getView() == null) {
                    return false;
                }
                RecyclerView rewards = (RecyclerView) list[0].getView().findViewById(R.id.act_punch_dash_rewards_recycler);
                // Waiting for position 2 to be bound means rows 0 to 2, the ones the tests tap,
                // are laid out.
                return rewards.getAdapter() != null && rewards.findViewHolderForAdapterPosition(2) != null;
            }
        });
        return (RecyclerView) list[0].getView().findViewById(R.id.act_punch_dash_rewards_recycler);
    }

    // Picks one unit of the reward at the position, checks out, confirms; returns the code dialog.
    private DialogFragment requestRedemption(final PunchcardDashboardActivity card, int position) {
        RecyclerView rewards = openRewards(card);
        tap(rewards, position, R.id.row_punch_redeem_btn_plus);
        View checkout = ((View) rewards.getParent().getParent()).findViewById(R.id.act_punch_dash_rewards_btn_checkout);
        // One unit picked makes the checkout label read "Redeem 1 Reward".
        assertEquals("Redeem 1 Reward", ((TextView) checkout).getText().toString());
        checkout.performClick();
        // Confirming the verify dialog asks the server for a code, after which the code dialog
        // takes the shared tag.
        awaitDialog(card, PunchVerifyItemsDialog.class).getDialog().findViewById(R.id.dlg_punch_verify_item_btn_submit).performClick();
        DialogFragment otp = awaitDialog(card, PunchRedeemOtpDialog.class);
        // The code dialog shows where the code was sent, with the country code and a space.
        assertEquals("+1 2075550111", text(otp.getDialog().findViewById(R.id.dialogue_loyalty_otp_phone), View.NO_ID));
        return otp;
    }

    // Taps a view of a reward row, then lets the list lay out again.
    private void tap(final RecyclerView rewards, final int position, int viewId) {
        row(rewards, position).findViewById(viewId).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A tap can rebind the row; waiting until no adapter updates are pending and the
                // row is bound again keeps the next row lookup from getting null.
                return !rewards.hasPendingAdapterUpdates() && rewards.findViewHolderForAdapterPosition(position) != null;
            }
        });
    }

    private View row(RecyclerView rewards, int position) {
        // Returns the bound row's view; callers wait first, since an unbound position gives null
        // and this line then throws.
        return rewards.findViewHolderForAdapterPosition(position).itemView;
    }

    private void awaitToast(final String text) {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so an earlier toast with this text does not
                // count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    // The one-time code the server last texted or called.
    private String lastSentCode() throws Exception {
        // The fake server's outbox lists the messages it sent; the last entry is the newest.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.merchant-backend.example/__loyalty/outbox").openConnection();
        JsonArray messages = JsonParser.parseString(read(connection.getInputStream())).getAsJsonObject().getAsJsonArray("messages");
        return messages.get(messages.size() - 1).getAsJsonObject().get("code").getAsString();
    }

    // A punch-card call for Ana at Harbor Grill Downtown, made by another till.
    private void post(String path, String... params) throws Exception {
        // The fixed ids name the second till's customer and location; params come in name and
        // value pairs, and only values are URL-encoded, so "[\"r101\"]" goes out as
        // %5B%22r101%22%5D.
        StringBuilder form = new StringBuilder("mobapp_id=101&location_id=5001&fan_id=9001");
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(LOYALTY + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        // Success here is a status of 200 inside the JSON result, not the HTTP code.
        assertEquals(200, JsonParser.parseString(read(connection.getInputStream())).getAsJsonObject()
                .getAsJsonObject("result").get("status").getAsInt());
    }

    private static String read(InputStream in) {
        // The \A delimiter makes the whole stream one token; an empty stream gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static byte[] bytes(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies until read returns no more bytes, then closes the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // An 8x4 red PNG, as a camera would write it.
    private static void png(OutputStream out) throws Exception {
        // Each row is 1 + 8 * 3 = 25 bytes; only the first of each pixel's three bytes is set, the
        // rest stay 0.
        byte[] row = new byte[1 + 8 * 3];
        for (int x = 0; x < 8; x++) {
            row[1 + x * 3] = (byte) 0xC0;
        }
        // Four identical rows give 4 * 25 = 100 raw bytes.
        byte[] raw = new byte[row.length * 4];
        for (int y = 0; y < 4; y++) {
            System.arraycopy(row, 0, raw, y * row.length, row.length);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] packed = new byte[256];
        // Only the packedLength bytes that deflate wrote go into the image.
        int packedLength = deflater.deflate(packed);
        // The fixed eight-byte PNG signature.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        // The header's width and height must agree with the 8 pixels and 4 rows built above.
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 4, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(packed, packedLength));
        // The end chunk carries no data.
        chunk(out, "IEND", new byte[0]);
    }

    private static void chunk(OutputStream out, String type, byte[] data) throws Exception {
        // Each chunk is its length as four big-endian bytes, its type, its data, and a CRC over
        // type and data only.
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        // The CRC's low 32 bits, written big-endian like the length.
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        // NO_ID means the given view is itself the text view.
        return ((TextView) (id == View.NO_ID ? view : view.findViewById(id))).getText().toString();
    }

    private static String error(Activity screen, int id) {
        // String.valueOf turns a missing error into "null", so a comparison fails instead of
        // throwing.
        return String.valueOf(((TextInputLayout) screen.findViewById(id)).getError());
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Same as the activity version, for views that live in a dialog.
     */
    private static void type(android.app.Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }
}
