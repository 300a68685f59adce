/*
 * Tests the feedback screen under Robolectric, against the backend that BackendTest provides. A
 * signed-in user with a car sends ratings and messages through the screen's own widgets, and the
 * test reads the toasts and the feedback list. Empty or overlong input is refused with a toast.
 * Accepted feedback appears in the list, and a second screen built from scratch loads the same two
 * entries, with the one sent last in the first row. Rows are read by binding them through the
 * adapter, so they need not be laid out on screen.
 */
package com.dratalin.autowiz.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratalin.autowiz.BackendTest;
import com.dratalin.autowiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Feedback: a rating with or without a message, and the earlier feedback listed. */
public class FeedbackTest extends BackendTest {

    /**
     * Stars and message are set before the click, so the screen checks and sends both together;
     * zero stars with blank text counts as no input.
     */
    private static void send(FeedbackActivity feedback, float stars, String message) {
        ((RatingBar) feedback.findViewById(R.id.rbFeedback)).setRating(stars);
        ((EditText) feedback.findViewById(R.id.etFeedBack)).setText(message);
        feedback.findViewById(R.id.btnSendFeedBack).performClick();
    }

    /** The list's row at that position, as its adapter shows it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder of view type 0 is made for every position and bound by hand, so any
        // position can be read even if the list never laid that row out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void ratingsWithAndWithoutAMessageAreListedNewestFirst() throws InterruptedException {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView list = feedback.findViewById(R.id.rvFeedback);
        // A single space with no stars is refused in the same way as no input at all.
        send(feedback, 0, " ");
        assertEquals("Please enter feedback or rating", ShadowToast.getTextOfLatestToast());
        // 201 characters is one more than the limit that the toast names.
        send(feedback, 0, "a".repeat(201));
        assertEquals("Maximum Feedback message length is 200 characters", ShadowToast.getTextOfLatestToast());

        // A rating with an empty message is accepted; waitFor polls until the backend's reply has
        // reached the list.
        send(feedback, 3, "");
        waitFor("one listed", () -> list.getAdapter().getItemCount() == 1);
        send(feedback, 5, "Trips show up quickly.");
        waitFor("two listed", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(context.getString(R.string.GiveFeedbackSuccess), ShadowToast.getTextOfLatestToast());

        // A new screen has to fetch the earlier feedback itself, so this count of 2 comes from the
        // backend and not from the first screen's adapter.
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView earlier = again.findViewById(R.id.rvFeedback);
        waitFor("two listed again", () -> earlier.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, again.findViewById(R.id.llFeedback).getVisibility());
        View newest = row(earlier, 0);
        assertEquals("Trips show up quickly.", ((TextView) newest.findViewById(R.id.tvFeedbackMessage)).getText().toString());
        assertEquals(5f, ((RatingBar) newest.findViewById(R.id.rbFeedbackSmall)).getRating(), 0);
        View rated = row(earlier, 1);
        // A row without a message hides the message view and shows its stars in the large bar,
        // while the row with a message uses the small bar.
        assertEquals(View.GONE, rated.findViewById(R.id.tvFeedbackMessage).getVisibility());
        assertEquals(3f, ((RatingBar) rated.findViewById(R.id.rbFeedbackLarge)).getRating(), 0);
    }
}
