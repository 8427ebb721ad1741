/*
 * Reads a code either by continuous camera scanning or by manual entry, and returns the result to
 * the caller under the "scanCode" key before finishing. All setup happens in onCreate, with views
 * found by id, while the base class's init hooks are left empty. A ZXing CaptureManager is wired
 * to the DecoratedBarcodeView and is given each lifecycle event (pause, resume, destroy, saved
 * state) so the camera is opened and released together with the activity. A torch button, hidden
 * on devices without a flash, toggles the light, and the torch callbacks keep isLightOn in step
 * with the real light state.
 */
package com.obrotix.mobilecontrol.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obrotix.mobilecontrol.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.NightModeUtil;
import com.tools.baseframework.util.StatusBarUtil;

public class ScanActivity extends BaseActivity implements DecoratedBarcodeView.TorchListener {

    private CaptureManager captureManager;
    private DecoratedBarcodeView mDBV;
    /**
     * Updated only from the torch callbacks, so the button toggles based on the light's reported
     * state.
     */
    private boolean isLightOn = false;
    private Button swichLight;
    private TextView manulInput;
    private TextView scanInput;
    private RelativeLayout totalmanul;
    TextView confirmbtn;
    EditText cacontent;
    /**
     * Set to 1 when the manual-entry panel is shown and to 0 when scanning resumes.
     */
    private int currentType = 0;

    @Override
    public void initViews() {


    }

    @Override
    public void initDatas(JumpParameter parameter) {

    }

    @Override
    public void setEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scan);
        swichLight = (Button) findViewById(R.id.btn_switch);
        manulInput = (TextView) findViewById(R.id.manulInput);
        scanInput = (TextView) findViewById(R.id.scanInput);
        totalmanul = (RelativeLayout) findViewById(R.id.totalmanul);
        mDBV = (DecoratedBarcodeView) findViewById(R.id.dbv_custom);
        manulInput.setText(Html.fromHtml("<u>手动输入</u>"));
        scanInput.setText(Html.fromHtml("<u>返回扫码</u>"));
        confirmbtn = (TextView) findViewById(R.id.confirmbtn);
        cacontent = (EditText) findViewById(R.id.cacontent);
        // Registers this activity for onTorchOn and onTorchOff.
        mDBV.setTorchListener(this);
        // Devices without a camera flash never see the torch button.
        if (!hasFlash()) {
            swichLight.setVisibility(View.GONE);
        }

        swichLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLightOn) {
                    mDBV.setTorchOff();
                } else {
                    mDBV.setTorchOn();
                }
            }
        });
        manulInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = 1;
                totalmanul.setVisibility(View.VISIBLE);
            }
        });

        scanInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = 0;
                totalmanul.setVisibility(View.GONE);
            }
        });

        confirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry gives a toast and keeps the screen open.
                if (cacontent.getText().toString().equals("")) {
                    Toast.makeText(ScanActivity.this, "请输入CA码", Toast.LENGTH_LONG).show();
                } else {

                    // The manual path returns the same key as a camera scan, so the caller handles
                    // both the same way.
                    JumpParameter result=new JumpParameter();
                    result.put("scanCode", cacontent.getText().toString());
                    setResponse(result);
                    finishActivity();
                }
            }
        });


        // Reads its settings from the launching intent and any saved state, then starts decoding.
        captureManager = new CaptureManager(this, mDBV);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorGujin_normal), 1);
        if (NightModeUtil.getNightMode()) {
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setLightMode(this);
        }

        // The first decoded barcode ends the screen, so later results from the continuous decode
        // are not used.
        mDBV.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {

                JumpParameter jumpParameter=new JumpParameter();
                // Returns the string form of the decoded result.
                jumpParameter.put("scanCode", result.toString());
                setResponse(jumpParameter);
                finishActivity();
            }
        });
    }

    /**
     * Uses the application's package manager to ask whether the device reports a camera flash.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Each state change also shows a long toast.
     */
    @Override
    public void onTorchOn() {

        Toast.makeText(this, "torch on", Toast.LENGTH_LONG).show();
        isLightOn = true;
    }

    @Override
    public void onTorchOff() {

        Toast.makeText(this, "torch off", Toast.LENGTH_LONG).show();
        isLightOn = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    /**
     * The barcode view gets the key first; the activity handles it only if the view does not
     * consume it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mDBV.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Pausing the capture manager releases the camera while the activity is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    /**
     * Resuming the capture manager reopens the camera when the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    /**
     * The capture manager is torn down after the base class finishes its own destroy handling.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }
}
