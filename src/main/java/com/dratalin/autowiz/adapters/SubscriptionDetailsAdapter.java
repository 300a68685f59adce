/*
 * Binds each SubscriptionDetailsBO from the supplied list to a row showing vehicle name, make and
 * model, device id and due date, and shows a renew button only on rows whose reminder or due flag
 * is set. Pressing renew starts an ACTION_VIEW intent for the payment URL, or shows a toast when
 * there is none, and then posts a renewal log to the AutoWiz API. That log is built from the row's
 * device id, the user id and email saved in default shared preferences, and the current time. The
 * adapter keeps the caller's list by reference and needs a context that is an Activity whose
 * application is AutoWizApplication.
 */
package com.dratalin.autowiz.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.model.SubscriptionDetailsBO;
import com.dratalin.autowiz.model.SubscriptionRenewLogBO;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubscriptionDetailsAdapter extends RecyclerView.Adapter<SubscriptionDetailsAdapter.SubscriptionDetailViewHolder>{

    /**
     * Stored by reference, not copied, so after changing the list the caller must notify the
     * adapter; getItemCount and onBindViewHolder both read it directly.
     */
    private ArrayList<SubscriptionDetailsBO> subscriptionDetailsBOArrayList;
    /**
     * Used to start the payment intent, show toasts and read preferences, and cast to Activity to
     * reach the application's API, so it must be an Activity for renewal logging to work.
     */
    private Context context;

    public SubscriptionDetailsAdapter(Context context,ArrayList<SubscriptionDetailsBO> subscriptionDetailsBOArrayList) {
        this.context=context;
        this.subscriptionDetailsBOArrayList = subscriptionDetailsBOArrayList;
    }


    @Override
    public SubscriptionDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_subscription_details, parent, false);
        return new SubscriptionDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubscriptionDetailViewHolder holder, final int position) {

        SubscriptionDetailsBO subscriptionDetailsBO = subscriptionDetailsBOArrayList.get(position);

        holder.tvCarName.setText(subscriptionDetailsBO.getVehicleName());
        holder.tvMakeAndModel.setText(subscriptionDetailsBO.getVehicleMake() + " " + subscriptionDetailsBO.getVehicleModel());
        holder.tvDeviceID.setText(subscriptionDetailsBO.getDeviceId());
        holder.tvDueDate.setText(AppCommonMethods.convertMilliSecondsToFormattedTime(String.valueOf(subscriptionDetailsBO.getDueDate()), "dd-MMM-yyyy"));

        // The non-short-circuit | evaluates both flags; either one being true marks the row as
        // needing renewal and reveals the extra view and the button.
        if(subscriptionDetailsBO.getReminderFlag() | subscriptionDetailsBO.getDueFlag()) {
            holder.tvDueDate.setTextColor(Color.parseColor("#ff0000"));
            holder.view.setVisibility(View.VISIBLE);
            holder.btnRenew.setVisibility(View.VISIBLE);
        }
        else{
            // Rows are recycled, so this branch must undo the red date and hide the view and
            // button that an earlier binding of this holder may have shown.
            holder.tvDueDate.setTypeface(Typeface.DEFAULT);
            if (Build.VERSION.SDK_INT >= 23)
                holder.tvDueDate.setTextAppearance(R.style.TextAppearance_AppCompat_Small);
            // Set after setTextAppearance, which can apply its own text color, so this grey is the
            // color that ends up shown on API 23 and up.
            holder.tvDueDate.setTextColor(Color.parseColor("#303030"));
            holder.view.setVisibility(View.GONE);
            holder.btnRenew.setVisibility(View.GONE);
        }


        // Each bind replaces the previous listener, so the click always uses the position captured
        // in this binding for the log call.
        holder.btnRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String PaymentURL = subscriptionDetailsBOArrayList.get(0).getPaymentURL();
                // With no payment URL a toast is shown instead; in both cases the renewal is still
                // logged afterwards.
                if (PaymentURL!=null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PaymentURL));
                    context.startActivity(intent);
                }
                else
                {
                    Toast.makeText(context,R.string.ResetMileageCalibrationSummaryException, Toast.LENGTH_SHORT).show();
                }
                logSubscriptionRenewal(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return subscriptionDetailsBOArrayList.size();
    }


    public class SubscriptionDetailViewHolder extends RecyclerView.ViewHolder{
        private TextView tvCarName,tvMakeAndModel,tvDeviceID,tvDueDate;
        private Button btnRenew;
        private View view;

        /**
         * Looks up each child view once per holder so later binds reuse the references instead of
         * searching the layout again.
         */
        public SubscriptionDetailViewHolder(View itemView) {
            super(itemView);
            tvCarName=(TextView)itemView.findViewById(R.id.tvCarName);
            tvMakeAndModel=(TextView)itemView.findViewById(R.id.tvMakeAndModel);
            tvDeviceID=(TextView)itemView.findViewById(R.id.tvDeviceID);
            tvDueDate=(TextView)itemView.findViewById(R.id.tvDueDate);
            btnRenew=(Button)itemView.findViewById(R.id.btnRenew);
            view=itemView.findViewById(R.id.view);
        }
    }

    private SubscriptionRenewLogBO getSubscriptionRenewLogBO(String deviceId){
        // Reads the stored user id and email under the keys user_id and email; either is null when
        // it has not been saved.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SubscriptionRenewLogBO renewLogBO = new SubscriptionRenewLogBO();
        renewLogBO.setUsername(preferences.getString("user_id",null));
        renewLogBO.setEmail(preferences.getString("email",null));
        // The current time is passed through Constants.convertLocalToUTC and then formatted as
        // yyyy-MM-dd HH:mm:ss; Locale.ENGLISH keeps the output independent of the device language.
        renewLogBO.setCurrentDateTime(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH).format(new Date(Constants.convertLocalToUTC(System.currentTimeMillis()))));
        renewLogBO.setDeviceId(deviceId);

        return renewLogBO;
    }

    /**
     * Sends a subscription renewal log for the device
     * at the given position; the response is ignored.
     */
    private void logSubscriptionRenewal(int position){

        // Throws ClassCastException if the adapter was built with a non-Activity context or if the
        // application is not an AutoWizApplication.
        Activity activity = (Activity) context;
        ((AutoWizApplication) activity.getApplication()).getAutoWizApi().logSubscriptionDetails(getSubscriptionRenewLogBO(subscriptionDetailsBOArrayList.get(position).getDeviceId()), new Callback<SubscriptionRenewLogBO>() {
            // Both callbacks are empty, so a failed log is neither retried nor shown to the user.
            @Override
            public void success(SubscriptionRenewLogBO subscriptionRenewLogBO, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


}
