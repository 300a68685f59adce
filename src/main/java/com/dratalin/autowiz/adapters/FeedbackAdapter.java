/*
 * Binds feedback history entries to list rows. Each row shows a formatted date plus either the
 * message with a small rating bar or, when there is no message, a large rating bar alone. The
 * adapter reads the caller's list directly, so the caller must notify the adapter after changing
 * it.
 */
package com.dratalin.autowiz.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratalin.autowiz.R;
import com.dratalin.autowiz.model.FeedbackHistoryBO;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;

import java.util.ArrayList;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {

    private ArrayList<FeedbackHistoryBO> feedbackHistoryBOArrayList;

    public FeedbackAdapter(ArrayList<FeedbackHistoryBO> feedbackHistoryBOArrayList) {
        this.feedbackHistoryBOArrayList = feedbackHistoryBOArrayList;
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_feedback, parent, false);
        return new FeedbackViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {
        FeedbackHistoryBO feedbackHistoryBO = feedbackHistoryBOArrayList.get(position);
        // The stored date is shifted from UTC to local time by Constants.convertUTCtoLocal, turned
        // into a string, and formatted with the pattern "dd-MMM-yyyy".
        holder.tvDate.setText(AppCommonMethods.convertMilliSecondsToFormattedTime(String.valueOf(Constants.convertUTCtoLocal(feedbackHistoryBO.getFeedbackDate())), "dd-MMM-yyyy"));
        // A null or empty message both take the rating-only branch. Each branch sets the
        // visibility of all three views, because recycled holders would otherwise keep the
        // previous row's layout.
        if (feedbackHistoryBO.getFeedbackMessage() != null && feedbackHistoryBO.getFeedbackMessage().length() > 0) {
            holder.rbFeedbackLarge.setVisibility(View.GONE);
            holder.tvFeedbackMessage.setVisibility(View.VISIBLE);
            holder.tvFeedbackMessage.setText(feedbackHistoryBO.getFeedbackMessage());
            if (feedbackHistoryBO.getFeedbackRating() != null) {
                holder.rbFeedbackSmall.setVisibility(View.VISIBLE);
                holder.rbFeedbackSmall.setRating(Float.valueOf(feedbackHistoryBO.getFeedbackRating()));
            } else {
                // INVISIBLE rather than GONE keeps the small bar's space, so message rows with and
                // without a rating line up the same way.
                holder.rbFeedbackSmall.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.tvFeedbackMessage.setVisibility(View.GONE);
            holder.rbFeedbackSmall.setVisibility(View.INVISIBLE);
            holder.rbFeedbackLarge.setVisibility(View.VISIBLE);
            // A missing rating shows as zero stars on the large bar.
            holder.rbFeedbackLarge.setRating(feedbackHistoryBO.getFeedbackRating() != null ? Float.valueOf(feedbackHistoryBO.getFeedbackRating()) : 0f);
        }
    }

    @Override
    public int getItemCount() {
        return feedbackHistoryBOArrayList.size();
    }

    /**
     * Looks up the row's date, message and two rating views once per inflated row, so binding
     * needs no further searches.
     */
    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate, tvFeedbackMessage;
        private RatingBar rbFeedbackLarge, rbFeedbackSmall;

        public FeedbackViewHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvFeedbackMessage = (TextView) view.findViewById(R.id.tvFeedbackMessage);
            rbFeedbackLarge = (RatingBar) view.findViewById(R.id.rbFeedbackLarge);
            rbFeedbackSmall = (RatingBar) view.findViewById(R.id.rbFeedbackSmall);
        }
    }
}
