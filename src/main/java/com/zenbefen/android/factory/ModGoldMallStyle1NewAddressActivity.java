/*
 * Shows a form for creating or editing a gold-mall receiving address and posts it to the server. A
 * non-empty addressID in the screen's bundle selects edit mode: the fields are prefilled from the
 * same bundle, and saving sends the id to the update endpoint; otherwise saving calls the add
 * endpoint. The area row opens a picker for a result under ADDRESSCALLBACK, and its
 * comma-separated reply fills the area text. The default switch toggles flag, which is sent as
 * is_default, and a successful save moves on to the address management module.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallDataUtil;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.SwitchView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModGoldMallStyle1NewAddressActivity extends BaseSimpleActivity {
    /**
     * Free-text inputs for receiver name, phone number and detailed address, read back as plain
     * strings on save.
     */
    private EditText mGoldmall_bulit_address_username, mGoldmall_bulit_address_userphone, mGoldmall_bulit_address_detail;
    private RelativeLayout mGoldmall_bulit_address_area;//所在地区
    /**
     * The area text view is display-only; it is filled from the picker result or the bundle and
     * its text is sent as local_area.
     */
    private TextView mGoldmall_bulit_address_area_text, mGoldmall_bulit_address_area_tv, mGoldmall_bulit_address_preserve;//保存
    private SwitchView mGoldmall_bulit_address_set_default;//默认地址switch
    /**
     * After a switch click flag is 0 or 1, but edit mode may load any number from the bundle
     * before the first click.
     */
    private int flag = 0;//0为非默认地址
    /**
     * Kept from the picker reply; only their space-joined form in the area text view reaches the
     * request.
     */
    private String province,city,area;//所选的省、市、区
    /**
     * Snapshots of the inputs, taken by getAddressData just before the request map is built; they
     * are null until the first save.
     */
    private String goldmall_bulit_address_username, goldmall_bulit_address_userphone, goldmall_bulit_address_area_tv, goldmall_bulit_address_detail;
    private String addressID;
    public static final int ADDRESSCALLBACK = 222;//请求所在地区的code

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goldmall_built_receive_address);
        initView();
        addressID = bundle.getString("addressID");
        if (!TextUtils.isEmpty(addressID)) {//编辑收货地址
            actionBar.setTitle("编辑收货地址");
            // Must run after initView, because it writes straight into the looked-up views.
            setAddressData();
        } else {
            actionBar.setTitle("新建收货地址");
        }
        initListView();
        mGoldmall_bulit_address_preserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the snapshot fields first, so the map holds what is on screen now
                // rather than older or null values.
                getAddressData();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("receiver", goldmall_bulit_address_username);
                map.put("contact_number", goldmall_bulit_address_userphone);
                map.put("local_area", goldmall_bulit_address_area_tv);
                map.put("address", goldmall_bulit_address_detail);
                map.put("is_default", flag);
                String url;
                // Only the update request carries the id, so a new address never sends one.
                if (ModGoldMallUtil.isEmpty(addressID)) {//新建收货地址，id为空
                    url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_contact_add");
                } else {//编辑收货地址
                    map.put("id", addressID);
                    url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_contact_update");
                }
                ModGoldMallDataUtil.postDataNet(mContext, url, map, new ModGoldMallDataUtil.GoldMallListener() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // Any non-empty ErrorText in the reply counts as a failed save and is
                            // shown to the user as received.
                            String ErrorText = JsonUtil.parseJsonBykey(json, "ErrorText");
                            if (!TextUtils.isEmpty(ErrorText)) {
                                CustomToast.showToast(mContext, ErrorText, 0);
                            } else {
                                CustomToast.showToast(mContext, Util.getString(R.string.preservesuccess), 0);
                                // On success the user is sent to the address management module, so
                                // the list shows the saved entry.
                                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1AddressManage", null), "", "", null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error() {
                        // Network failure shows the generic failure message, and the form stays as
                        // it was for another try.
                        CustomToast.showToast(mContext, Util.getString(R.string.preservefailure), 0);
                    }
                });
            }
        });
    }

    private void setAddressData() {
        mGoldmall_bulit_address_username.setText(bundle.getString("receiver"));
        mGoldmall_bulit_address_userphone.setText(bundle.getString("contact_number"));
        mGoldmall_bulit_address_area_tv.setText(bundle.getString("local_area"));
        mGoldmall_bulit_address_detail.setText(bundle.getString("address"));
        // In edit mode the bundle carries is_default as a numeric string; missing or not a number
        // counts as 0. A value of 1 opens the switch, and any other number leaves it closed.
        flag = ConvertUtils.toInt(bundle.getString("is_default"));
        mGoldmall_bulit_address_set_default.setOpened(flag == 1 ? true : false);
    }

    private void getAddressData() {
        goldmall_bulit_address_username = mGoldmall_bulit_address_username.getText().toString();
        goldmall_bulit_address_userphone = mGoldmall_bulit_address_userphone.getText().toString();
        goldmall_bulit_address_area_tv = mGoldmall_bulit_address_area_tv.getText().toString();
        goldmall_bulit_address_detail = mGoldmall_bulit_address_detail.getText().toString();
    }

    private void initView() {
        mGoldmall_bulit_address_username = (EditText) findViewById(R.id.goldmall_bulit_address_username);
        mGoldmall_bulit_address_userphone = (EditText) findViewById(R.id.goldmall_bulit_address_userphone);
        mGoldmall_bulit_address_area = (RelativeLayout) findViewById(R.id.goldmall_bulit_address_area);
        mGoldmall_bulit_address_area_text = (TextView) findViewById(R.id.goldmall_bulit_address_area_text);
        mGoldmall_bulit_address_area_tv = (TextView) findViewById(R.id.goldmall_bulit_address_area_tv);
        mGoldmall_bulit_address_detail = (EditText) findViewById(R.id.goldmall_bulit_address_detail);
        mGoldmall_bulit_address_set_default = (SwitchView) findViewById(R.id.goldmall_bulit_address_set_default);
        mGoldmall_bulit_address_preserve = (TextView) findViewById(R.id.goldmall_bulit_address_preserve);
        // The save button takes the navigation bar background color from the module configuration.
        mGoldmall_bulit_address_preserve.setBackgroundColor(ConfigureUtils.getNavbarBackgroundColor(module_data));
    }

    private void initListView() {
        mGoldmall_bulit_address_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_null);
                // The picker is started for a result under ADDRESSCALLBACK, which lets
                // onActivityResult match its reply.
                Go2Util.startDetailActivityForResult(mContext, null, sign, "UpdateInfoSelectAddress", null, null, ADDRESSCALLBACK);
            }
        });
        mGoldmall_bulit_address_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Flips the flag on each click: 1 becomes 0, and any other value, such as 0 or a
                // loaded 2, becomes 1.
                flag = flag == 1 ? 0 : 1;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty reply leaves the area text and the stored parts
        // unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case ADDRESSCALLBACK:
                    if (data != null) {
                        String address = data.getExtras().getString("address", "");
                        if (!TextUtils.isEmpty(address)) {
                            // A reply of "A,B,C" gives province A, city B, area C and shows "A B
                            // C"; a reply of "A,B" clears area and shows "A B".
                            String[] addresses = address.split(",");
                            province = addresses[0];
                            city = addresses[1];
                            if (addresses != null && addresses.length > 2) {//区可为空
                                area = addresses[2];
                                mGoldmall_bulit_address_area_tv.setText(province + " " + city + " " + area);
                            } else {
                                area = "";
                                mGoldmall_bulit_address_area_tv.setText(province + " " + city);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop removes the form from the back stack once it is hidden, so unsaved
        // input is not kept.
        this.finish();
    }
}
