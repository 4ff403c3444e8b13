package com.welverex.Purchase;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class SearchDateSetListener
        implements DatePickerDialog.OnDateSetListener
{
    final SearchActivity activity;

    SearchDateSetListener(SearchActivity paramSearchActivity)
    {
        activity = paramSearchActivity;
    }

    public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
        String month2Str = "";
        String day2Str = "";
      // Month arrives zero-based. Month and day are zero-padded to two digits, so index 2 and day
      // 7 give "03" and "07".
      paramInt2++;
        if (paramInt2 < 10) {
            month2Str = "0" + paramInt2;
        } else {
            month2Str = String.valueOf(paramInt2);
        }
        if (paramInt3 < 10) {
            day2Str = "0" + paramInt3;
        } else {
            day2Str = String.valueOf(paramInt3);
        }
        // Only dialogId 1 fills checkinInput. Any other id fills checkoutInput.
        if (this.activity.dialogId == 1) {
            this.activity.checkinInput.setText(paramInt1 + "-" + month2Str + "-" + day2Str);
        } else {
            this.activity.checkoutInput.setText(paramInt1 + "-" + month2Str + "-" + day2Str);
        }

    }
}
