/*
 * Binds OrderRecord entries to order rows. The record's integer codes for gender, birth type,
 * lighting category and status index into string arrays, and the address, birthday, order time and
 * amount are built as text. The buttons shown depend on status. Edit opens OrderActivity with the
 * order id and the record serialized to JSON by Gson. QR code and upload call generateQrCode and
 * startUpload on the owning OrderFragment, so that fragment has to remain usable while rows are
 * shown.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.dorsavel.nav.taitungtemple.OrderActivity;
import com.dorsavel.nav.taitungtemple.OrderFragment;
import com.dorsavel.nav.taitungtemple.R;
import com.dorsavel.nav.taitungtemple.data.OrderRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderViewHolder> {
    /**
     * Stored as passed; the click lambdas look up their captured position in this list when
     * tapped.
     */
    private final List<OrderRecord> orderInfos;
    private final Context context;
    private final OrderFragment fragment;

    public OrderAdapter(Context context, OrderFragment fragment, List<OrderRecord> orderInfos){
        this.context = context;
        this.fragment = fragment;
        this.orderInfos = orderInfos;
    }

    @Override
    public int getItemCount() {
        return orderInfos.size();
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        holder.tv_name.setText(orderInfos.get(position).getName());
        holder.tv_phone.setText(orderInfos.get(position).getMobile());
        holder.tv_bless_name.setText(orderInfos.get(position).getBlessName());

        String[] genderArrays = context.getResources().getStringArray(R.array.gender_array);
        // getGender() is used directly as an array index, so it must lie within gender_array's
        // bounds, or binding throws.
        holder.tv_gender.setText(genderArrays[orderInfos.get(position).getGender()]);

        String[] birthTypeArrays = context.getResources().getStringArray(R.array.birthday_array);
        // birthday_info takes two format arguments: the birth type label chosen by getBirthType()
        // and the birthday value.
        String birthday = context.getResources().getString(R.string.birthday_info,
                birthTypeArrays[orderInfos.get(position).getBirthType()], orderInfos.get(position).getBirthday());
        holder.tv_birthday.setText(birthday);

        // City, county and street address are joined with no separator.
        String address = orderInfos.get(position).getCity()
                +orderInfos.get(position).getCounty()+orderInfos.get(position).getAddress();
        holder.tv_address.setText(address);

        String[] luckCatArrays = context.getResources().getStringArray(R.array.light_array);
        // getLuckCat() indexes light_array the same way, so it must lie within that array's
        // bounds.
        holder.tv_light.setText(luckCatArrays[orderInfos.get(position).getLuckCat()]);

        long orderDate = orderInfos.get(position).getOrderTime();
        Date date = new Date(orderDate);
        System.out.println("current Date: " + date);

        // The pattern gives year:month:day, an AM/PM marker, then 12-hour hours and minutes, in
        // the device's default locale and time zone. A new formatter is built on every bind.
        String time = new SimpleDateFormat("yyyy:MM:dd a hh:mm").format(date);
        holder.tv_order_time.setText(time);

        // pay_amount formats the order amount into the displayed text.
        String oAmount = context.getResources().getString(R.string.pay_amount,orderInfos.get(position).getAmount());
        holder.tv_amount.setText(oAmount);

        // Status 0 offers edit, QR code and upload. Status 1 lets the receipt be uploaded again.
        // Other statuses clear the upload listener, and 4 hides the upload button. Edit and QR code
        // are hidden for every nonzero status.
        if(orderInfos.get(position).getStatus()==0){
            holder.btn_upload.setText(R.string.upload_receipt);
            holder.btn_edit.setVisibility(View.VISIBLE);
            holder.btn_qrcode.setVisibility(View.VISIBLE);
            holder.btn_upload.setVisibility(View.VISIBLE);
            holder.btn_edit.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(context, OrderActivity.class);
                intent.putExtra("OrderId",orderInfos.get(position).getOrderID());
                // The whole record is passed as JSON next to its id, so OrderRecord must be
                // serializable by Gson.
                intent.putExtra("OrderInfo",new Gson().toJson(orderInfos.get(position)));
                // NEW_TASK lets the activity start from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
            holder.btn_qrcode.setOnClickListener(view -> fragment.generateQrCode(orderInfos.get(position).getOrderID()));
            holder.btn_upload.setOnClickListener(view -> fragment.startUpload(orderInfos.get(position).getOrderID()));
        }else {
            if (orderInfos.get(position).getStatus()==1) {
                holder.btn_upload.setText(R.string.already_upload_receipt);
                holder.btn_upload.setVisibility(View.VISIBLE);
                // Status 1 keeps an upload action but relabels the button as already uploaded.
                holder.btn_upload.setOnClickListener(view -> fragment.startUpload(orderInfos.get(position).getOrderID()));

            }else {
                holder.btn_upload.setText(R.string.already_upload_receipt);
                // Clearing the listener keeps a recycled row from holding an upload action from a
                // status 0 or 1 item. Any status other than 0, 1 and 4 shows the already-uploaded
                // label with no action.
                holder.btn_upload.setOnClickListener(null);
                if(orderInfos.get(position).getStatus()==4) {
                    holder.btn_upload.setVisibility(View.GONE);
                } else {
                    holder.btn_upload.setVisibility(View.VISIBLE);
                }
            }
            // These are hidden for every nonzero status and shown again only in the status 0
            // branch, which keeps recycled rows consistent.
            holder.btn_edit.setVisibility(View.GONE);
            holder.btn_qrcode.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new OrderClickListener(this));
        holder.itemView.setOnLongClickListener(new OrderLongClickListener(this));

        String[] statusArrays = context.getResources().getStringArray(R.array.order_status_array);
        // The status code also indexes order_status_array, so every status value in use needs an
        // entry there.
        holder.tv_status.setText(statusArrays[orderInfos.get(position).getStatus()]);
    }


    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);

        return new OrderViewHolder(this,view);
    }
}
