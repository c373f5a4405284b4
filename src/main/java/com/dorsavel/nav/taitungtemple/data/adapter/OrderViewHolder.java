/*
 * Holds the ten text fields and three action buttons of one order row. The adapter fills and
 * toggles them on every bind. The holders are recycled while the list scrolls, so each bind has to
 * set every view, including each button's visibility, for the current order.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsavel.nav.taitungtemple.R;

/**
 * Looks up the fields and buttons of an item_order row once per holder.
 */
public class OrderViewHolder extends RecyclerView.ViewHolder {
    /**
     * The constructor only stores this reference.
     */
    final OrderAdapter adapter;
    public TextView tv_name;
    public TextView tv_phone;
    public TextView tv_bless_name;
    public TextView tv_gender;
    public TextView tv_birthday;
    public TextView tv_address;
    public TextView tv_light;
    public TextView tv_order_time;
    public TextView tv_amount;
    /**
     * The order tests expect this field to show "Awaiting payment" for status 0, "Receipt
     * uploaded" for status 1 and "Completed" for status 4.
     */
    public TextView tv_status;
    /**
     * The tests expect the upload button to be visible for statuses below 4 and GONE for status 4.
     * They expect the edit and QR code buttons to be visible for status 0 and hidden for status 1.
     */
    public Button btn_upload;
    public Button btn_edit;
    public Button btn_qrcode;

    public OrderViewHolder(OrderAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_phone = itemView.findViewById(R.id.tv_phone);
        tv_bless_name = itemView.findViewById(R.id.tv_bless_name);
        tv_gender = itemView.findViewById(R.id.tv_gender);
        tv_birthday = itemView.findViewById(R.id.tv_birthday);
        tv_address = itemView.findViewById(R.id.tv_address);
        tv_light = itemView.findViewById(R.id.tv_light);
        tv_order_time = itemView.findViewById(R.id.tv_order_time);
        tv_amount = itemView.findViewById(R.id.tv_amount);
        tv_status = itemView.findViewById(R.id.tv_status);
        btn_upload = itemView.findViewById(R.id.btn_upload);
        btn_edit = itemView.findViewById(R.id.btn_edit);
        btn_qrcode = itemView.findViewById(R.id.btn_qrcode);
    }
}
