/*
 * Searches parking lots near the app's stored location by name and hands the chosen one back. A
 * search click sends a querypark request with getParkType(). The response is filtered on the
 * client by keyword and shown through showParkList, which keeps mParkList and mParkItemList in
 * step with the rows. A row click passes the matching JSON object to onParkChosen. That method
 * posts a type-14 LocationInfo on the EventBus or sets latitude/longtitude as the result,
 * depending on the action extra. Subclasses change the query and the pick handling by overriding
 * getParkType and onParkChosen.
 */
package com.galsatix.jctc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.base.BaseJSGoodActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.LocationInfo;
import com.galsatix.jctc.callback.CommonHttpCallback;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.http.HttpUtils;
import com.galsatix.jctc.util.StringUtils;
import com.galsatix.jsjklibrary.utils.L;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车场搜索：在当前位置附近的停车场（querypark）中按名称查找。
 * 地图页面（startActivityForResult）选中后返回经纬度 latitude、longtitude；
 * H5 页面（action = "js"）选中后以 LocationInfo（type 14）通知 H5。
 */
public class SearchParkingActivity extends BaseJSGoodActivity {

    /**
     * Application object that supplies the token, client id and last known location used to build
     * each request.
     */
    private GlobalApplication mContext;
    private EditText mEtSearchKeyword;
    private TextView mTvSearchTip;
    private ListView mLvSearchResult;

    /**
     * 搜索结果：querypark 返回的车场
     */
    private List<JSONObject> mParkList = new ArrayList<>();
    /**
     * Row maps for the SimpleAdapter. Index i here matches index i of mParkList, which is how a
     * clicked position is mapped back to its JSON object.
     */
    private List<Map<String, String>> mParkItemList = new ArrayList<>();
    private SimpleAdapter mParkAdapter;

    /**
     * 是否由 H5 页面打开
     */
    private boolean isFromJs;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomTitleBar(R.layout.view_webview_titlebar);
        setCustomView(R.layout.activity_search_parking);
        ViewCompat.setFitsSystemWindows(mContentView, true);

        ((TextView) findViewById(R.id.tv_titlebar_title)).setText("搜索停车场");
        findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        mEtSearchKeyword = (EditText) findViewById(R.id.et_search_keyword);
        mTvSearchTip = (TextView) findViewById(R.id.tv_search_tip);
        mLvSearchResult = (ListView) findViewById(R.id.lv_search_result);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mContext = (GlobalApplication) getApplicationContext();
        // Only the exact action "js" selects the EventBus path; any other value, or no extra,
        // returns the pick through setResult.
        isFromJs = StringUtils.isEquals(getIntent().getStringExtra("action"), "js");

        // Each row shows the park's name and adr in the two text lines of the built-in two-line
        // layout.
        mParkAdapter = new SimpleAdapter(this, mParkItemList, android.R.layout.simple_list_item_2,
                new String[]{"name", "adr"}, new int[]{android.R.id.text1, android.R.id.text2});
        mLvSearchResult.setAdapter(mParkAdapter);
        mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes mParkList directly, relying on it sharing the adapter's
                    // order. Any exception from onParkChosen is caught here, so a bad record
                    // leaves the page open with nothing returned.
                    onParkChosen(mParkList.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_titlebar_back:
                doBack();
                break;
            case R.id.btn_search:
                // Whitespace-only input trims to empty, which clears the list and shows a prompt
                // instead of querying.
                String keyword = mEtSearchKeyword.getText().toString().trim();
                if (StringUtils.isEmpty(keyword)) {
                    showParkList(new ArrayList<JSONObject>(), "请输入关键字");
                } else {
                    queryParkingList(keyword);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询的停车场类型："" 全部
     */
    protected String getParkType() {
        return "";
    }

    /**
     * 选中一个停车场
     *
     * @param park querypark 返回的车场
     */
    protected void onParkChosen(JSONObject park) throws JSONException {
        // gps 为 "经度,纬度"
        String[] gps = park.getString("gps").split(",");
        // For "120.15,30.28", gps[0]=120.15 becomes the longitude and gps[1]=30.28 the latitude. A
        // value with no comma throws ArrayIndexOutOfBoundsException and a non-number throws
        // NumberFormatException; the item click handler catches both.
        double longtitude = Double.valueOf(gps[0]);
        double latitude = Double.valueOf(gps[1]);

        if (isFromJs) {
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setType(14);
            LocationInfo.Data data = locationInfo.new Data();
            data.setLatitude(latitude);
            data.setLongitude(longtitude);
            data.setAddress(park.getString("adr"));
            locationInfo.setData(data);
            // Posted on the default bus for the H5 side to receive; this page then only finishes
            // and sets no activity result.
            EventBus.getDefault().post(locationInfo);
        } else {
            Intent intent = new Intent();
            intent.putExtra("latitude", latitude);
            // Callers read the longitude under the key spelled longtitude, next to latitude.
            intent.putExtra("longtitude", longtitude);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * 查询当前位置附近的停车场，按名称筛选
     *
     * @param keyword 关键字
     */
    private void queryParkingList(final String keyword) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", "jctc.v1.1.3");
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", "1");
            // 传入的经纬度："经度,纬度"
            jsonObject.put("gps", mContext.getLocationLongtitude() + "," + mContext.getLocationLatitude());
            // Range and sort are fixed; only the type differs between this class and its
            // subclasses.
            jsonObject.put("range", "3000");
            jsonObject.put("type", getParkType());
            jsonObject.put("sort", "00");
            L.e("search-queryParking", "jsonObject:" + jsonObject.toString());
            HttpUtils.sendHttpRequest(Constants.QUERY_PARKING_LIST, jsonObject.toString(), new CommonHttpCallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure clears any earlier results and shows a retry prompt; the
                    // list and tip views are touched only inside runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showParkList(new ArrayList<JSONObject>(), "网络请求失败，请稍后重试");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // The body is read once here, before switching threads, because OkHttp's
                    // string() consumes the body and reads it from the network.
                    final String responseData = response.body().string();
                    L.e("search-queryParking", "responseData:" + responseData);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<JSONObject> parkList = new ArrayList<>();
                            try {
                                JSONObject responseObject = new JSONObject(responseData);
                                // Any code other than "200", or any parse error, leaves parkList
                                // empty, so the user sees the no-result tip rather than an error.
                                if (StringUtils.isEquals(responseObject.getString("code"), "200")) {
                                    // parklist holds a JSON array encoded as a string, so it is
                                    // read with getString and parsed a second time.
                                    String parkListStr = responseObject.getJSONObject("data").getString("parklist");
                                    JSONArray parkArray = new JSONArray(parkListStr);
                                    for (int i = 0; i < parkArray.length(); i++) {
                                        JSONObject park = parkArray.getJSONObject(i);
                                        // This is a case-sensitive substring match on the lots
                                        // returned for the area. Keyword "Gate" keeps "North Gate
                                        // Lot" but not "north gate lot". A park with no name
                                        // throws, and the outer catch then drops it and every
                                        // later park while keeping earlier matches.
                                        if (park.getString("name").contains(keyword)) {
                                            parkList.add(park);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Called after success or failure alike, so earlier results are always
                            // replaced.
                            showParkList(parkList, "未找到相关停车场");
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示搜索结果，没有结果时显示提示
     *
     * @param parkList 车场
     * @param emptyTip 没有结果时的提示
     */
    private void showParkList(List<JSONObject> parkList, String emptyTip) {
        // Both backing lists are cleared and refilled in the same loop before a single notify,
        // keeping them the same length and order.
        mParkList.clear();
        mParkItemList.clear();
        for (JSONObject park : parkList) {
            Map<String, String> parkItem = new HashMap<>();
            // optString gives an empty string for a missing field, so such a park still gets a
            // row.
            parkItem.put("name", park.optString("name"));
            parkItem.put("adr", park.optString("adr"));
            mParkList.add(park);
            mParkItemList.add(parkItem);
        }
        mParkAdapter.notifyDataSetChanged();

        // Empty results, whether from no match, a bad response or empty input, all show the
        // caller's tip.
        if (mParkList.isEmpty()) {
            mTvSearchTip.setText(emptyTip);
            mTvSearchTip.setVisibility(View.VISIBLE);
        } else {
            mTvSearchTip.setVisibility(View.GONE);
        }
    }
}
