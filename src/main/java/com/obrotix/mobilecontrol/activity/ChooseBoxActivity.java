/*
 * Lists box brands for the control box being assembled in Common.controlBox and, on a tap, records
 * the chosen brand and moves on to city selection. initDatas attaches a StringCommonAdapter to the
 * list, and setEvents wires the back button and the item taps; the tap handler writes straight
 * into Common.controlBox, which the city screen then reads.
 */
package com.obrotix.mobilecontrol.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.adapter.StringCommonAdapter;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_choosebox)
public class ChooseBoxActivity extends BaseActivity {
    @BindView(R.id.boxList)
    private ListView boxList;
    @BindView(R.id.backbtn)
    private ImageView backbtn;
    StringCommonAdapter commonAdapter = null;

    @Override
    public void initViews() {
    }

    @Override
    public void initDatas(JumpParameter params) {
        //创建Adapter并关联数据
        commonAdapter = new StringCommonAdapter(this);
        boxList.setAdapter(commonAdapter);
    }


    @Override
    public void setEvents() {
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        boxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes Common.boxBrandList directly, so the rows must
                // appear in the same order as that array.
                Common.controlBox.boxName = Common.boxBrandList[position];
                // Joins the TV name stored earlier by the device screen with the box brand, e.g.
                // tvName "A" and brand "B" give "A+B".
                Common.controlBox.controlName = Common.controlBox.tvName + "+" + Common.boxBrandList[position];

                jump(ChooseCityActivity.class);

                // Finishing after the jump drops this screen from the back stack, so backing out
                // of city selection does not return here.
                finishActivity();
            }
        });
    }

}
