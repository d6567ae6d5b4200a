/*
 * Narrows the parking search to type "01". On a pick it posts a RoadsBackEvent with the park's
 * parkelecid, name, adr and gps strings, then finishes, instead of the base class's coordinate
 * handling.
 */
package com.galsatix.jctc.activity;

import com.galsatix.jctc.event.RoadsBackEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市政道路停车场搜索：只查路边停车场（type "01"），选中后以 RoadsBackEvent 通知 H5
 */
public class SearchOpenRoadsActivity extends SearchParkingActivity {

    @Override
    protected String getParkType() {
        return "01";
    }

    @Override
    protected void onParkChosen(JSONObject park) throws JSONException {
        EventBus.getDefault().post(new RoadsBackEvent(park.getString("parkelecid"), park.getString("name"),
                park.getString("adr"), park.getString("gps")));
        finish();
    }
}
