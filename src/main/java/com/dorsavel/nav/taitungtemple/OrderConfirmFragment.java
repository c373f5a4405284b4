/*
 * Shows a read-only summary of an order received as Gson JSON, and on confirmation writes it to
 * the Firebase Realtime Database under OrderInfo. newInstance stores the record in the arguments,
 * onCreate decodes it into orderData, and onCreateView fills the labels and reads the current
 * Firebase user. If nobody is signed in, onCreateView starts LoginActivity, and onActivityResult
 * re-reads the user after a successful login. FinishClickListener then calls saveOrder with user's
 * id, so user must be set before Finish is pressed.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.dorsavel.nav.taitungtemple.data.OrderRecord;

public class OrderConfirmFragment extends BaseFragment {

    private static final String TAG = OrderConfirmFragment.class.getSimpleName();
    /**
     * Decoded in onCreate. It stays null when there are no arguments or the JSON does not parse;
     * the labels are then left unset and Finish saves nothing.
     */
    OrderRecord orderData;
    FirebaseAuth auth;
    FirebaseUser user;

    /**
     * Serializes the record into a JSON string under "jsonParam", the key that onCreate reads
     * back.
     */
    public static OrderConfirmFragment newInstance(OrderRecord orderData) {
        OrderConfirmFragment fragment = new OrderConfirmFragment();
        Bundle args = new Bundle();
        String jsonstr = new Gson().toJson(orderData);
        args.putString("jsonParam", jsonstr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stamps the order with the device's ANDROID_ID and writes it under OrderInfo. A record with
     * no id, or with a status other than 0, gets a new push key, the given uid and status 0. A
     * record with status 0 and an id overwrites its existing node, and takes cUid only if its own
     * uid is empty. Any exception is logged with the record and swallowed, so the caller cannot
     * tell whether the write happened.
     */
    void saveOrder(String cUid, OrderRecord order){
        try {
            String refreshedToken = PreferenceManager.
                    getDefaultSharedPreferences(getActivity().getApplicationContext()).
                    getString("tokenvalue", "");
            String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (refreshedToken.isEmpty()) {
                refreshedToken = FirebaseInstanceId.getInstance().getToken();
            }
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            order.setDeviceId(deviceId);
            DatabaseReference rootRef = database.getReference("");
            DatabaseReference myRef;
            // Example: a record with id "abc" and status 0 is written back to OrderInfo/abc, while
            // the same record with status 1 is stored as a new node with a new id.
            if(order.getOrderID() == null || order.getOrderID().isEmpty() ||
                    order.getStatus() != 0) {
                // push() creates a new child key, which is copied into the record so the stored
                // object carries its own id.
                myRef = rootRef.child("OrderInfo").push();
                order.setOrderID(myRef.getKey());
                order.setUid(cUid);
                order.setStatus(0);
            }else{
                myRef = rootRef.child("OrderInfo").child(order.getOrderID());
                if(order.getUid().isEmpty()){
                    order.setUid(cUid);
                }
            }
            // setValue writes the whole record to this node, replacing whatever was stored there.
            myRef.setValue(order);
        }catch(Exception e){
            Log.e(TAG, order.toString());
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String batchString = getArguments().getString("jsonParam");
            try {
                orderData = new Gson().fromJson(batchString, OrderRecord.class);
            }catch (Exception e){
                Log.v(TAG, e.getMessage());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order_page3, container, false);

        // The gender, birth type and light category values are positions used to index the
        // resource arrays below, so they must lie within those arrays.
        if(orderData != null){
            TextView name_field = rootView.findViewById(R.id.tv_name);
            TextView phone_field = rootView.findViewById(R.id.tv_phone);
            TextView bless_name_field= rootView.findViewById(R.id.tv_bless_name);
            TextView gender_field = rootView.findViewById(R.id.tv_gender);
            TextView birthday_field = rootView.findViewById(R.id.tv_birthday);
            TextView address_field = rootView.findViewById(R.id.tv_address);
            TextView light_field = rootView.findViewById(R.id.tv_light);
            TextView amount_field = rootView.findViewById(R.id.tv_amount);


            name_field.setText(orderData.getName());
            phone_field.setText(orderData.getMobile());
            bless_name_field.setText(orderData.getBlessName());
            String[] genders = getResources().getStringArray(R.array.gender_array);
            gender_field.setText(genders[orderData.getGender()]);
            String[] bds = getResources().getStringArray(R.array.birthday_array);
            // The birthday line combines the calendar label picked by birth type with the date
            // text through the birthday_info format string.
            String birthday = getResources().getString(R.string.birthday_info, bds[orderData.getBirthType()], orderData.getBirthday());
            birthday_field.setText(birthday);
            // City, county and street are joined with no separator between them.
            address_field.setText(orderData.getCity()+orderData.getCounty()+orderData.getAddress());
            String[] lights = getResources().getStringArray(R.array.light_array);
            light_field.setText(lights[orderData.getLuckCat()]);
            amount_field.setText(getResources().getString(R.string.pay_amount, orderData.getAmount()));
        }

        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        // Login is started with request code 10001, and the summary is still built while the login
        // screen shows.
        if(user == null){
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 10001);
        }

        Button btnFinish = rootView.findViewById(R.id.btn_finish);
        btnFinish.requestFocus();
        btnFinish.setOnClickListener(new FinishClickListener(this));

        Button btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnCancel.requestFocus();
        btnCancel.setOnClickListener(new FragmentFinishListener(this));

        // Closes any soft keyboard still open when the summary appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The new view has no window yet, so the activity's window token is used.
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code that onCreateView uses to start LoginActivity.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // If the login is cancelled, user keeps its earlier value, null in that case.
            user = FirebaseAuth.getInstance().getCurrentUser();
        }
    }
}
