package com.obrotix.mobilecontrol.widgets;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.DialogTwoBtnInterface;
import com.obrotix.mobilecontrol.entity.RadioEntity;
import com.obrotix.mobilecontrol.widgets.banner.CustomBanner;
import com.obrotix.mobilecontrol.widgets.sidebar.SideBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsSmokeTmpTest {
    private Activity act() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        a.setTheme(R.style.Theme_MobileControl);
        Robolectric.buildActivity(Activity.class);
        return a;
    }

    @Test
    public void dialogs() {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        a.setTheme(R.style.Theme_MobileControl);
        final String[] got = {""};
        BottomDialog d = new BottomDialog(a);
        d.setContent("c").setLeftBtn("L");
        d.setOnBtnClickListener(new BottomDialog.OnBtnClickListener() {
            public void onLeftBtnClick(View v) { got[0] += "L"; }
            public void onRightBtnClick(View v) { got[0] += "R"; }
        }).show();
        assertEquals("c", ((TextView) d.findViewById(R.id.tv_bottom_dialog_title)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.tv_rightBtn).getVisibility());
        d.findViewById(R.id.tv_leftBtn).performClick();
        assertEquals("L", got[0]);
        assertFalse(d.isShowing());

        CommonDialog c = new CommonDialog(a, R.drawable.ic_bind_warn, "t", "m", "b", new DialogTwoBtnInterface() {
            public void leftBtnInterface() { got[0] += "l"; }
            public void rightBtnInterface() { got[0] += "r"; }
        });
        c.show();
        assertEquals("b", ((TextView) c.findViewById(R.id.tv_dialog_btn)).getText().toString());
        c.findViewById(R.id.tv_dialog_btn).performClick();
        c.findViewById(R.id.img_close).performClick();
        assertEquals("Llr", got[0]);
    }

    @Test
    public void views() {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        a.setTheme(R.style.Theme_MobileControl);
        SideBarLayout s = new SideBarLayout(a, null);
        final String[] w = {null};
        s.setSideBarLayout(word -> w[0] = word);
        a.setContentView(s, new ViewGroup.LayoutParams(400, 540));
        s.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        s.layout(0, 0, 400, 540);
        View sort = s.findViewById(R.id.sortView);
        sort.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 30, 0));
        assertEquals("B", w[0]);
        assertEquals(View.VISIBLE, s.findViewById(R.id.tvTips).getVisibility());
        sort.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 30, 0));
        assertEquals(View.GONE, s.findViewById(R.id.tvTips).getVisibility());
        s.onItemScrollUpdateSideBarText("C");

        RadioFlowLayoutextends f = new RadioFlowLayoutextends(a);
        List<RadioEntity> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) { RadioEntity e = new RadioEntity(); e.searchCharacters = "word" + i; list.add(e); }
        f.setTextGroup(list);
        f.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        f.layout(0, 0, 300, f.getMeasuredHeight());
        System.out.println("flow h=" + f.getMeasuredHeight() + " child0=" + f.getChildAt(0).getLeft() + "," + f.getChildAt(0).getTop() + " w=" + f.getChildAt(0).getWidth() + " child9=" + f.getChildAt(9).getLeft() + "," + f.getChildAt(9).getTop());
        assertTrue(f.getChildAt(9).getTop() > 0);

        AudioWave aw = new AudioWave(a);
        aw.setDecibel(50);
        aw.layout(0, 0, 200, 50);
        aw.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 50, android.graphics.Bitmap.Config.ARGB_8888)));
        AudioWaveSearch as = new AudioWaveSearch(a);
        as.setDecibel(50);
        as.layout(0, 0, 200, 50);
        as.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 50, android.graphics.Bitmap.Config.ARGB_8888)));

        CustomBanner b = new CustomBanner(a);
        a.setContentView(b, new ViewGroup.LayoutParams(400, 200));
        final int[] pos = {-1};
        b.setData(Arrays.asList("x", "y"), R.layout.item_flow_layout, new CustomBanner.BindView<String>() {
            public void bind(String data, View view, int position) { ((TextView) view.findViewById(R.id.tv_flow_record)).setText(data); }
        });
        b.setListener(o -> pos[0] = (int) o);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, b.getRealCount());
    }
}
