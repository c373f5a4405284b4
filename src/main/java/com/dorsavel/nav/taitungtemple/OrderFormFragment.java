/*
 * Edits an order's contact details, birthday, address and light category before the order goes to
 * the confirmation page. The form is prefilled from an order passed in as JSON, or for a new order
 * from the values that the last successful submit saved in shared preferences. County choices come
 * from the city_county raw JSON resource for the selected city, and CitySelectedListener refills
 * them on each city change. Birthdays are text with year, month and day separated by slashes, in
 * either calendar. The conversion helpers here serve the birth-type spinner, the date picker and
 * SubmitClickListener, which reads the views held by this fragment.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.lunar.calendar.model.Lunar;
import com.lunar.calendar.model.Solar;
import com.lunar.calendar.util.LunarSolarConverter;
import com.dorsavel.nav.taitungtemple.data.OrderRecord;
import com.dorsavel.nav.taitungtemple.utilities.RawResourceReader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONObject;

public class OrderFormFragment extends BaseFragment {

    static String TAG = OrderFormFragment.class.getSimpleName();

    /**
     * County names for the current city. CitySelectedListener replaces this list together with
     * countyAdapter.
     */
    String[] counties;
    /**
     * Parsed city_county JSON that maps each city to an object whose keys are its counties. It is
     * null until onCreateView parses the resource, and stays null if parsing fails.
     */
    JSONObject cityData;
    ArrayAdapter countyAdapter;
    FirebaseAuth auth;
    FirebaseUser user;
    /**
     * Shared with the date picker, birth-type and submit listeners, which read and rewrite its
     * text.
     */
    EditText birthdayField;
    /**
     * Position 0 is read as a solar birthday and position 1 as lunar, here and in the listeners.
     */
    Spinner birthTypeSpinner;

    private String orderId;
    /**
     * The order being edited, decoded in onCreate. It is null for a new order, and then the form
     * is prefilled from shared preferences instead.
     */
    OrderRecord orderData = null;

    /**
     * The order JSON goes under "OrderInfo", and onCreate decodes it with Gson into orderData.
     */
    public static OrderFormFragment newInstance(String orderId, String batchString) {
        OrderFormFragment fragment = new OrderFormFragment();
        Bundle args = new Bundle();
        args.putString("OrderId", orderId);
        args.putString("OrderInfo", batchString);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 隱藏鍵盤
     */
    final void hideKeyboard() {
        // With no focused view there is no window token to pass, so nothing is done.
        View viewCurrentFocus = getActivity().getCurrentFocus();
        if (viewCurrentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewCurrentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 取得指定縣市下的鄉鎮清單
    String[] getJsonKeys(String active_key){
        // Keys are returned in the JSONObject's iteration order. Any failure, such as an unknown
        // city or cityData still null, yields an empty array instead of throwing.
        String[] keys;
        try{
            JSONObject jObject = cityData.getJSONObject(active_key);
            // The array is sized from length(), so the iterator fills it exactly.
            keys = new String[jObject.length()];
            Iterator<String> keyIterator = jObject.keys();
            int i = 0;
            while(keyIterator.hasNext()) {
                keys[i] = keyIterator.next();
                i++;
            }
        }catch (Exception e){
            keys = new String[0];
        }
        return keys;
    }

    /**
     * Parses a solar date written year/month/day and returns the lunar date in the same order
     * without zero padding; e.g. 2020/01/25 becomes 2020/1/1. Unparsable text gives an empty
     * string. SimpleDateFormat is lenient by default, so an out-of-range day rolls over instead of
     * failing.
     */
    String convertToLunar(String dateString){
        String lunarDate = "";
        try {
            Calendar nowCal = Calendar.getInstance();
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            nowCal.setTime(df.parse(dateString));
            Solar solar = new Solar();
            solar.solarYear = nowCal.get(Calendar.YEAR);        //設定西元年裝載到類別中
            solar.solarMonth = (nowCal.get(Calendar.MONTH)+1);   //設定西元月裝載到類別中，但因Java月变取值為0~11，所以要+1
            solar.solarDay = nowCal.get(Calendar.DAY_OF_MONTH);  //設定西元日裝載到類別中
            Lunar lunar = LunarSolarConverter.solarToLunar(solar);
            lunarDate = lunar.lunarYear + "/" + lunar.lunarMonth + "/" + lunar.lunarDay;
        }catch (Exception e){
            //Not a valid date.
        }
        return lunarDate;
    }

    /**
     * Converts a lunar year/month/day string to solar in the same unpadded form; e.g. 2020/1/1
     * gives 2020/1/25. Fewer than three parts, or a part that is not a number, throws and yields
     * an empty string.
     */
    String convertToSolar(String dateString){
        String solarDate = "";
        try {
            // Read field by field: a solar parse would roll lunar days such as 2/30 into the next
            // month.
            String[] ymd = dateString.split("/");
            Lunar lunar = new Lunar();
            lunar.lunarYear = Integer.parseInt(ymd[0]);        //設定農曆年裝載到類別中
            lunar.lunarMonth = Integer.parseInt(ymd[1]);   //設定農曆月裝載到類別中
            lunar.lunarDay = Integer.parseInt(ymd[2]);  //設定農曆日裝載到類別中
            Solar solar = LunarSolarConverter.lunarToSolar(lunar);
            solarDate = solar.solarYear + "/" + solar.solarMonth + "/" + solar.solarDay;
        }catch (Exception e){
            //Not a valid date.
        }
        return solarDate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // 9001 is the request code DatePickClickListener uses for CalendarActivity. The returned
        // "birthday" is taken as solar and converted when the spinner is on lunar.
        if(requestCode == 9001){
            if(resultCode == Activity.RESULT_OK){
                Bundle bundle = intent.getExtras();
                if(bundle != null) {
                    String date = bundle.getString("birthday");
                    if(birthTypeSpinner.getSelectedItemPosition() == 0){
                        birthdayField.setText(date);
                    }else{
                        date = convertToLunar(date);
                        birthdayField.setText(date);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            orderId = getArguments().getString("OrderId");
            String batchString = getArguments().getString("OrderInfo");
            try {
                orderData = new Gson().fromJson(batchString, OrderRecord.class);
            }catch (Exception e){
                Log.v(TAG, e.getMessage());
            }
        }
        // The user is read here so that onCreateView can default the name to the account's display
        // name.
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order_page2, container, false);

        final EditText nameEntry = rootView.findViewById(R.id.edit_name);
        final EditText mobileEntry = rootView.findViewById(R.id.edit_tel);
        final EditText blessNameEntry = rootView.findViewById(R.id.edit_name_bless);
        final Spinner spinnerGender = rootView.findViewById(R.id.spinner_gender);
        birthdayField = rootView.findViewById(R.id.edit_birthday);
        final EditText addressEntry = rootView.findViewById(R.id.edit_address);
        final Spinner spinnerLightCat = rootView.findViewById(R.id.spinner_light);
        final Spinner spinnerCity = rootView.findViewById(R.id.spinner_city);
        final Spinner spinnerCounty = rootView.findViewById(R.id.spinner_county);
        birthTypeSpinner = rootView.findViewById(R.id.spinner_birthday);

        Button btnCheck = rootView.findViewById(R.id.btn_check);
        btnCheck.requestFocus();
        // The submit listener gets these views directly, while it reaches the birthday field and
        // birth-type spinner through this fragment.
        btnCheck.setOnClickListener(new SubmitClickListener(this,
                nameEntry, mobileEntry, blessNameEntry, addressEntry,
                spinnerGender, spinnerLightCat, spinnerCity, spinnerCounty
        ));

        ImageButton btDate = rootView.findViewById(R.id.bt_date);
        btDate.setOnClickListener(new DatePickClickListener(this));

        // An order being edited takes priority over saved preferences. Its stored positions are
        // applied to the spinners as they are, so they must be valid indexes there.
        if(orderData != null) {
            nameEntry.setText(orderData.getName());
            mobileEntry.setText(orderData.getMobile());
            addressEntry.setText(orderData.getAddress());
            birthdayField.setText(orderData.getBirthday());
            birthTypeSpinner.setSelection(orderData.getBirthType(), false);
            blessNameEntry.setText(orderData.getBlessName());
            spinnerGender.setSelection(orderData.getGender());
            spinnerLightCat.setSelection(orderData.getLuckCat());
        }else{
            // For a new order, the last submitted values are used. The name falls back to the
            // Firebase display name when none is stored, or to an empty string when nobody is
            // signed in.
            String userName = PreferenceManager.
                    getDefaultSharedPreferences(getActivity()).
                    getString("userName", user == null ? "" : user.getDisplayName());
            String userTel = PreferenceManager.
                    getDefaultSharedPreferences(getActivity()).
                    getString("userTel", "");
            String userAddress = PreferenceManager.
                    getDefaultSharedPreferences(getActivity()).
                    getString("userAddress", "");
            nameEntry.setText(userName);
            mobileEntry.setText(userTel);
            addressEntry.setText(userAddress);
        }
        birthTypeSpinner.setOnItemSelectedListener(new BirthTypeSelectedListener(this));

        String userCity = PreferenceManager.
                getDefaultSharedPreferences(getActivity()).
                getString("userCity", "");

        // City, and county below, follow the same priority: the order's own value over the saved
        // preference.
        if(orderData != null){
            userCity = orderData.getCity();
        }

        // The city is matched case-insensitively against city_array. If nothing matches, the
        // spinner keeps its current item.
        if(spinnerCity != null) {
            if (!userCity.isEmpty()) {
                String[] cities = getResources().getStringArray(R.array.city_array);
                for (int i = 0; i < cities.length; i++) {
                    if (cities[i].equalsIgnoreCase(userCity)) {
                        spinnerCity.setSelection(i, false);
                        break;
                    }
                }
            } else {
                spinnerCity.setSelection(0);
            }
        }

        // When the JSON parses and the city spinner exists, the county list is rebuilt from the
        // JSON for the selected city. Otherwise county_array is kept as the fallback.
        String cityJsonData = RawResourceReader.readRawResource(getResources(),R.raw.city_county);

        counties = getResources().getStringArray(R.array.county_array);
        cityData = null;
        try{
            cityData = new JSONObject(cityJsonData);
            Log.d("My App", cityData.toString());

            if(spinnerCity != null) {
                counties = getJsonKeys(spinnerCity.getSelectedItem().toString());
            }
        }catch (Exception ex){
            Log.e("My App", "Could not parse malformed JSON: \"" + cityJsonData + "\"");
        }
        // This adapter uses the platform spinner item layout, while CitySelectedListener builds
        // its adapters with R.layout.spinner_item.
        countyAdapter = new ArrayAdapter(getActivity().getApplicationContext(), android.R.layout.simple_spinner_item, counties);

        if(spinnerCounty != null) {
            spinnerCounty.setAdapter(countyAdapter);
            String userCounty = PreferenceManager.
                    getDefaultSharedPreferences(getActivity()).
                    getString("userCounty", "");
            if(orderData != null){
                userCounty = orderData.getCounty();
            }
            // The saved county is matched case-insensitively only within the counties just loaded,
            // so a county from another city is not found.
            if(!userCounty.isEmpty()) {
                for (int i = 0; i < counties.length; i++) {
                    if (counties[i].equalsIgnoreCase(userCounty)) {
                        spinnerCounty.setSelection(i);
                        break;
                    }
                }
            }else{
                spinnerCounty.setSelection(0);
            }
        }
        if(spinnerCity != null) {
            spinnerCity.setOnItemSelectedListener(new CitySelectedListener(this, spinnerCity, spinnerCounty));
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The new view has no window yet, so the activity's window token is used.
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        return rootView;
    }
}
