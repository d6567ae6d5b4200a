/*
 * Shows a grid of car service entries, built from up to five items allowed by configuration switch
 * keys, and fetches the web page URLs for three of them from the server. initData starts three
 * asynchronous URL requests, then builds the item list and binds it to the grid through
 * CarServiceAdapter. When a request answers with resType "00", its handler on the UI thread stores
 * the URL in a field and in every list item of the same type. washUrl, tyresUrl and maintainUrl
 * are shared between those handlers and initSwitchView, which copies them into new items. Becoming
 * visible as a tab repeats the three requests.
 */
package com.galsatix.jctc.activity.carservice;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.base.BaseJSGoodFragment;
import com.galsatix.jctc.adapter.CarServiceAdapter;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.CarServiceItemInfo;
import com.galsatix.jctc.callback.CommonHttpCallback;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.http.HttpUtils;
import com.galsatix.jctc.util.ConfigurationFileUtils;
import com.galsatix.jctc.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CarServicepageFragment extends BaseJSGoodFragment {

    private GlobalApplication mContext;
    private RelativeLayout mRlItemCarWash;
    private RelativeLayout mRlItemCarTire;
    private RelativeLayout mRlItemCarMaintenance;
    private RelativeLayout mRlItemCarMove;
    private RelativeLayout mRlItemCarIllegal;
    private GridView mCarServiceGridView;
    /**
     * Holds the items given to the adapter; one initSwitchView call adds at most one item for each
     * type "0" to "4".
     */
    private ArrayList<CarServiceItemInfo> mCarServiceList;
    private CarServiceAdapter mCarServiceAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_car_service_homepage);

        // initSwitchView calls setAdapter on this field, so it has to be set before initData runs.
        mCarServiceGridView = (GridView) findContentViewById(R.id.grid_main_item);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The requests, initSwitchView and the adapter all use this application context.
        mContext = (GlobalApplication) getActivity().getApplicationContext();
        // Results are posted back to the main thread, which is busy running this method, so none
        // can land before initSwitchView runs below; each result then updates its item's URL.
        getCarServiceUrl("0");
        getCarServiceUrl("1");
        getCarServiceUrl("2");
        mCarServiceList = new ArrayList<>();
        initSwitchView();
    }

    /**
     * Checks switch keys "10000" to "10004" in order and adds one item, of type "0" to "4", for
     * each key that judgeSwitchStatus accepts, then sets a new adapter on the grid. Types 0 to 2
     * take the current washUrl, tyresUrl and maintainUrl, which are still "" until their response
     * is handled; types 3 and 4 use fixed constants. Example: if only "10000" and "10003" are
     * accepted, the list is [type "0" with washUrl, type "3" with CAR_SERVICE_PECCANCY].
     */
    private void initSwitchView() {
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10000")) {
            CarServiceItemInfo carServiceItemInfo = new CarServiceItemInfo();
            carServiceItemInfo.setItemType("0");
            carServiceItemInfo.setItemUrl(washUrl);
            mCarServiceList.add(carServiceItemInfo);
        }
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10001")) {
            CarServiceItemInfo carServiceItemInfo = new CarServiceItemInfo();
            carServiceItemInfo.setItemType("1");
            carServiceItemInfo.setItemUrl(tyresUrl);
            mCarServiceList.add(carServiceItemInfo);
        }
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10002")) {
            CarServiceItemInfo carServiceItemInfo = new CarServiceItemInfo();
            carServiceItemInfo.setItemType("2");
            carServiceItemInfo.setItemUrl(maintainUrl);
            mCarServiceList.add(carServiceItemInfo);
        }
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10003")) {
            CarServiceItemInfo carServiceItemInfo = new CarServiceItemInfo();
            carServiceItemInfo.setItemType("3");
            carServiceItemInfo.setItemUrl(Constants.CAR_SERVICE_PECCANCY);
            mCarServiceList.add(carServiceItemInfo);
        }
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10004")) {
            CarServiceItemInfo carServiceItemInfo = new CarServiceItemInfo();
            carServiceItemInfo.setItemType("4");
            carServiceItemInfo.setItemUrl(Constants.CAR_SERVICE_MOVING_CAR);
            mCarServiceList.add(carServiceItemInfo);
        }
        mCarServiceAdapter = new CarServiceAdapter(mContext, mCarServiceList);
        mCarServiceGridView.setAdapter(mCarServiceAdapter);
        mCarServiceAdapter.notifyDataSetChanged();
    }

    private void loadMallHomePageData() {
    }

    /**
     * They start as "", so an item built before its response is handled carries an empty URL until
     * the handler below overwrites it.
     */
    private String washUrl = "";
    private String tyresUrl = "";
    private String maintainUrl = "";

    /**
     * Fetches the page URL for type "0" wash, "1" tyres or "2" maintenance and stores it in the
     * matching field and grid item. Any other type leaves pageUrl as "" and sets no field. The
     * token goes both into the JSON body and into the SESSIONNO map.
     */
    private void getCarServiceUrl(String type) {
        String pageUrl = "";
        switch (type) {
            case "0":
                pageUrl = Constants.QUERY_CAR_SERVICE_WASH;
                break;
            case "1":
                pageUrl = Constants.QUERY_CAR_SERVICE_TYRES;
                break;
            case "2":
                pageUrl = Constants.QUERY_CAR_SERVICE_MAINTAIN;
                break;
            default:
                break;
        }
        try {
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("token", mContext.getToken());
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("SESSIONNO", mContext.getToken());

            // Field and list updates in this callback are posted through runOnUiThread, so they
            // run on the main thread.
            HttpUtils.sendHttpRequest(hashMap, pageUrl, requestJsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx status closes the response and throws out of the callback, so no
                    // URL or item changes.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }
                    // The body is read into a final string here so the posted runnable can parse
                    // it; an empty body posts nothing.
                    final String responseData = response.body().string();
                    if (!StringUtils.isEmpty(responseData)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject responseObject = new JSONObject(responseData);
                                    // Only resType "00" is handled; data holds a second JSON text
                                    // whose url field is taken. Any other code changes nothing,
                                    // and a missing key ends in the JSONException caught below.
                                    if (StringUtils.isEquals(responseObject.getString("resType"), "00")) {
                                        String url = new JSONObject(responseObject.getString("data")).getString("url");
                                        switch (type) {
                                            case "0":
                                                washUrl = url;
                                                break;
                                            case "1":
                                                tyresUrl = url;
                                                break;
                                            case "2":
                                                maintainUrl = url;
                                                break;
                                        }
                                        // Items built earlier copied the field's old value, so
                                        // they need the new URL as well. Example: a type "1" item
                                        // created while tyresUrl was "" receives the URL here.
                                        for (CarServiceItemInfo item : mCarServiceList) {
                                            if (StringUtils.isEquals(item.getItemType(), type)) {
                                                item.setItemUrl(url);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the tab becomes visible, the three URLs are requested again and each result
        // updates its grid item.
        if (isVisibleToUser) {
            loadMallHomePageData();
            getCarServiceUrl("0");
            getCarServiceUrl("1");
            getCarServiceUrl("2");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
