/*
 * Binds fuel log entries to rows showing amount, currency, volume, unit and date. It highlights
 * the row whose position equals FuelLogActivity's static mSelectedItemPositionCurrent. That static
 * field is state shared with the activity: the highlight only moves once the field changes and the
 * affected rows are bound again. The entry list is read by reference from the caller.
 */
package com.dratalin.autowiz.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratalin.autowiz.R;
import com.dratalin.autowiz.activity.FuelLogActivity;
import com.dratalin.autowiz.model.FuelLogDetailsBO;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;

import java.util.ArrayList;
import java.util.Currency;

public class FuelLogDetailsAdapter extends RecyclerView.Adapter<FuelLogDetailsAdapter.FuelLogViewHolder> {

    private String DATE_FORMAT_ddMMyyyy = "dd-MMM-yyyy";
    private ArrayList<FuelLogDetailsBO> fuelLogDetailsBOArrayList;

    public FuelLogDetailsAdapter(ArrayList<FuelLogDetailsBO> fuelLogDetailsBOArrayList) {
        this.fuelLogDetailsBOArrayList = fuelLogDetailsBOArrayList;
    }

    @Override
    public FuelLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fuel_log, parent, false);
        return new FuelLogViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FuelLogViewHolder holder, int position) {
        FuelLogDetailsBO fuelLogDetailsBO = fuelLogDetailsBOArrayList.get(position);
        // Amounts and volumes are shown with two fractional digits.
        holder.tvAmount.setText(AppCommonMethods.convertFloatToFormattedFractionString(fuelLogDetailsBO.getAmount(), 2));
        try {
            // Currency.getInstance expects an ISO 4217 code such as "USD", and getSymbol gives
            // that currency's symbol for the default locale, for example "$" in a US locale. An
            // unknown code throws IllegalArgumentException, and the catch below then shows the raw
            // stored string.
            Currency currency = Currency.getInstance(fuelLogDetailsBO.getCurrency());
            holder.tvCurrency.setText(currency.getSymbol());
        } catch (IllegalArgumentException e) {
            holder.tvCurrency.setText(fuelLogDetailsBO.getCurrency());
            e.printStackTrace();
        }

        holder.tvVolume.setText(AppCommonMethods.convertFloatToFormattedFractionString(fuelLogDetailsBO.getFuelVolume(), 2));
        holder.tvVolumeUnit.setText(fuelLogDetailsBO.getFuelUnit());
        // The stored fuel date is a numeric string. It is parsed to a long, shifted from UTC to
        // local time, and turned back into a string for the formatter. A non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        holder.tvDate.setText(AppCommonMethods.convertMilliSecondsToFormattedTime(String.valueOf(Constants.convertUTCtoLocal(Long.parseLong(fuelLogDetailsBO.getFuelDate()))), DATE_FORMAT_ddMMyyyy));

        // The background is set in both branches because holders are recycled. A reused view would
        // otherwise keep an old highlight.
        if (position == FuelLogActivity.mSelectedItemPositionCurrent) {
            holder.itemView.setBackgroundColor(Color.parseColor("#53bbcc"));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return fuelLogDetailsBOArrayList.size();
    }

    public class FuelLogViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAmount, tvCurrency, tvVolume, tvVolumeUnit, tvDate;

        public FuelLogViewHolder(View view) {
            super(view);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvCurrency = (TextView) view.findViewById(R.id.tvCurrency);
            tvVolume = (TextView) view.findViewById(R.id.tvVolume);
            tvVolumeUnit = (TextView) view.findViewById(R.id.tvVolumeUnit);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
        }
    }
}
