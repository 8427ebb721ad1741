/*
 * Feeds an AdapterView with one row per BluetoothDevice, showing an icon picked from the device's
 * Bluetooth class, the device name and a connect button. Rows are recycled through a holder stored
 * as the view tag. A connect tap hands the row position to the MyListener, which has to resolve
 * the device from its own list because getItem returns null.
 */
package com.obrotix.mobilecontrol.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.MyListener;
import com.obrotix.mobilecontrol.utils.BtUtils;

import java.util.List;

public class BluetoothDeviceAdapter extends BaseAdapter {

    Context context;
    LayoutInflater mInflater;
    private List<BluetoothDevice> bluetoothDevices;


    /**
     * Leaves the list and the listener null, so getCount returns 0 and no rows are built.
     */
    public BluetoothDeviceAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());
    }

    public BluetoothDeviceAdapter( Context context, List<BluetoothDevice> bluetoothDevices, MyListener listener) {
        this.context=context;
        this.bluetoothDevices = bluetoothDevices;
        this.listener = listener;
        this.mInflater = LayoutInflater.from(MyApplication.getInstance(MyApplication.class).getApplicationContext());

    }


    /**
     * 监听事件
     **/
    private MyListener listener = null;


    @Override
    public int getCount() {
        return bluetoothDevices == null ? 0 : bluetoothDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // Inflates only when there is no view to recycle; a recycled view already carries its
        // holder as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_bluetoothdevice, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        BluetoothDevice bluetoothDevice = bluetoothDevices.get(position);
        if (bluetoothDevice != null) {
            // BtUtils classifies the device class; box and TV types get their own icons, and any
            // other result gets the unknown icon.
            int deviceType = BtUtils.getDeviceType(bluetoothDevice.getBluetoothClass());
            if(deviceType==BtUtils.PROFILE_BOX){
                holder.iconBT.setBackgroundResource(R.mipmap.icon_box_device);
            }else if (deviceType==BtUtils.PROFILE_TV){
                holder.iconBT.setBackgroundResource(R.mipmap.icon_tv_device);
            }else {
                holder.iconBT.setBackgroundResource(R.mipmap.icon_unknow_device);
            }
            holder.btName.setText(bluetoothDevice.getName());
            // The listener is replaced on every bind because recycled views move between
            // positions, so a tap reports the position the row was last bound to. Nothing happens
            // while no listener is set.
            holder.connectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onHandle(position);
                    }
                }
            });
        }
        return convertView;
    }


    class MyViewHolder {
        ImageView iconBT;
        TextView btName,connectBtn;

        public MyViewHolder(View itemView) {
            iconBT = (ImageView) itemView.findViewById(R.id.iconBT);
            btName = (TextView) itemView.findViewById(R.id.btName);
            connectBtn = (TextView) itemView.findViewById(R.id.connectBtn);

        }
    }

}
