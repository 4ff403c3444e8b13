/*
 * Forwards selection changes in AddColorSize's color group to AddColorSize.onColorChanged, with
 * the checked button's position in the group and its id; changes in any other group are ignored.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.RadioGroup;

final class ColorSizeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final AddColorSize host;

    ColorSizeCheckedListener(AddColorSize host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.d("checkedId",String.valueOf(checkedId));
         if(group==host.colorGroup){
              // The position comes from the view found by the checked id; indexOfChild gives -1
              // when that view is not a direct child of the group.
              int index=group.indexOfChild(host.findViewById(group.getCheckedRadioButtonId()));
              AddColorSize.onColorChanged(host,index,checkedId);
         }
     }
}
