/*
 * Turns button presses on a remote-control screen into infrared transmissions through the platform
 * ConsumerIrManager. initViews looks up the IR service and reports by toast whether an emitter
 * exists. setEvents routes every key button to onClick, except the Bluetooth button, which jumps
 * to BluetoothControlActivity. onClick maps the pressed button to a Konka key number, writes
 * entries 6 and 7 of the static CodeCommandRC6.WHOLE_CODE array and updates a toggle bit in entry
 * 4. It then sends either a Konka pattern or an RC6 frame, depending on type. Because WHOLE_CODE
 * is static, its entries persist from one press to the next.
 */
package com.obrotix.mobilecontrol.activity;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.view.View;
import android.widget.Button;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.utils.CodeCommandKonka;
import com.obrotix.mobilecontrol.utils.CodeCommandRC6;
import com.obrotix.mobilecontrol.utils.VibratorManager;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

@Layout(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.confirmbtn)
    private Button confirmbtn;

    @BindView(R.id.backbtn)
    private Button backbtn;

    @BindView(R.id.turnonbtn)
    private Button turnonBtn;

    @BindView(R.id.upbtn)
    private Button upbtn;

    @BindView(R.id.downbtn)
    private Button downbtn;

    @BindView(R.id.leftbtn)
    private Button leftbtn;

    @BindView(R.id.rightbtn)
    private Button rightbtn;

    @BindView(R.id.audioupbtn)
    private Button audioupbtn;

    @BindView(R.id.audiodownbtn)
    private Button audiodownbtn;

    @BindView(R.id.channelupbtn)
    private Button channelupbtn;

    @BindView(R.id.channeldownbtn)
    private Button channeldownbtn;

    @BindView(R.id.onebtn)
    private Button onebtn;

    @BindView(R.id.twobtn)
    private Button twobtn;

    @BindView(R.id.threebtn)
    private Button threebtn;

    @BindView(R.id.fourbtn)
    private Button fourbtn;

    @BindView(R.id.fivebtn)
    private Button fivebtn;

    @BindView(R.id.sixbtn)
    private Button sixbtn;

    @BindView(R.id.sevenbtn)
    private Button sevenbtn;

    @BindView(R.id.eightbtn)
    private Button eightbtn;

    @BindView(R.id.ninebtn)
    private Button ninebtn;

    @BindView(R.id.zerobtn)
    private Button zerobtn;

    @BindView(R.id.menubtn)
    private Button menubtn;

    @BindView(R.id.tvbtn)
    private Button tvbtn;

    @BindView(R.id.homebtn)
    private Button homebtn;

    @BindView(R.id.selecttvbtn)
    private Button selecttvbtn;

    @BindView(R.id.bluetoothbtn)
    private Button bluetoothbtn;

    /**
     * Null when the device offers no IR service; initViews and every transmit test this and
     * hasIrEmitter first.
     */
    ConsumerIrManager mCIR;

    /**
     * 1 after a press of a different key than the last one, 0 after a repeated press. Each change
     * is mirrored into WHOLE_CODE[4] by setToggle.
     */
    int toggle = 1;
    /**
     * View id of the previous press. 0 means no key has been pressed yet, so the first press
     * leaves the toggle alone.
     */
    int lastId = 0;

    /**
     * Selects the encoder in onClick: 1 sends the Konka pattern and any other value sends the RC6
     * frame.
     */
    int type = 1;

    @Override
    public void initViews() {
        // getSystemService returns null where the service is unavailable, so the null test comes
        // before hasIrEmitter.
        mCIR= (ConsumerIrManager)getSystemService(Context.CONSUMER_IR_SERVICE);
        if(mCIR != null && mCIR.hasIrEmitter()){
            toast("支持红外");
        }
        else{
            toast("不支持红外");
        }
    }

    @Override
    public void setEvents() {
        turnonBtn.setOnClickListener(this);
        upbtn.setOnClickListener(this);
        downbtn.setOnClickListener(this);
        leftbtn.setOnClickListener(this);
        rightbtn.setOnClickListener(this);
        audioupbtn.setOnClickListener(this);
        audiodownbtn.setOnClickListener(this);
        backbtn.setOnClickListener(this);
        channelupbtn.setOnClickListener(this);
        channeldownbtn.setOnClickListener(this);
        onebtn.setOnClickListener(this);
        confirmbtn.setOnClickListener(this);
        menubtn.setOnClickListener(this);

        twobtn.setOnClickListener(this);
        threebtn.setOnClickListener(this);
        fourbtn.setOnClickListener(this);
        fivebtn.setOnClickListener(this);
        sixbtn.setOnClickListener(this);
        sevenbtn.setOnClickListener(this);
        eightbtn.setOnClickListener(this);
        ninebtn.setOnClickListener(this);
        zerobtn.setOnClickListener(this);

        tvbtn.setOnClickListener(this);
        homebtn.setOnClickListener(this);
        selecttvbtn.setOnClickListener(this);

        // The Bluetooth button gets its own listener, so onClick never sees its id.
        bluetoothbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(BluetoothControlActivity.class);
            }
        });
    }

    /**
     * Sets the low two bits of WHOLE_CODE[4]. Modes 1, 2, 3 and 4 give 00, 01, 10 and 11. Any other
     * mode changes nothing.
     */
    public void SetMode(int mode)
    {
        // Each branch sets or clears both bits without reading them first, so the old low bits
        // never matter: 0b1101 with mode 3 becomes 0b1110.
        if(mode==1)
        {
            CodeCommandRC6.WHOLE_CODE[4] &= ~1;
            CodeCommandRC6.WHOLE_CODE[4] &= ~2;
        }
        else if(mode==2)
        {
            CodeCommandRC6.WHOLE_CODE[4] &= ~2;
            CodeCommandRC6.WHOLE_CODE[4] |= 1;
        }
        else if(mode==3)
        {
            CodeCommandRC6.WHOLE_CODE[4] |= 2;
            CodeCommandRC6.WHOLE_CODE[4] &= ~1;
        }
        else if(mode==4)
        {
            CodeCommandRC6.WHOLE_CODE[4] |= 1;
            CodeCommandRC6.WHOLE_CODE[4] |= 2;
        }
    }

    public void setToggle()
    {
        // XOR with 8 flips bit 3 and leaves the other bits alone, so two calls cancel out: 0x03
        // becomes 0x0B and then 0x03 again.
        CodeCommandRC6.WHOLE_CODE[4] ^= 8;
    }

    @Override
    public void initDatas(JumpParameter parameter) {

    }

    @Override
    public void onClick(View view) {
        // A view id that matches no case leaves konkaKey at 0 and leaves WHOLE_CODE[6] and [7] as
        // the previous press set them.
        int konkaKey = 0;
        switch (view.getId()){
            case R.id.turnonbtn:
                konkaKey = 11;
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x0C;
                break;

            case R.id.upbtn:
                konkaKey = 43;
                CodeCommandRC6.WHOLE_CODE[6] = 0x05;
                CodeCommandRC6.WHOLE_CODE[7] = 0x08;
                break;

            case R.id.downbtn:
                konkaKey = 44;
                CodeCommandRC6.WHOLE_CODE[6] = 0x05;
                CodeCommandRC6.WHOLE_CODE[7] = 0x09;
                break;

            case R.id.leftbtn:
                konkaKey = 45;
                CodeCommandRC6.WHOLE_CODE[6] = 0x05;
                CodeCommandRC6.WHOLE_CODE[7] = 0x0A;
                break;

            case R.id.rightbtn:
                konkaKey = 46;
                CodeCommandRC6.WHOLE_CODE[6] = 0x05;
                CodeCommandRC6.WHOLE_CODE[7] = 0x0B;
                break;

            case R.id.audioupbtn:
                konkaKey = 19;
                CodeCommandRC6.WHOLE_CODE[6] = 0x01;
                CodeCommandRC6.WHOLE_CODE[7] = 0x00;
                break;

            case R.id.audiodownbtn:
                konkaKey = 18;
                CodeCommandRC6.WHOLE_CODE[6] = 0x01;
                CodeCommandRC6.WHOLE_CODE[7] = 0x01;
                break;

            case R.id.channelupbtn:
                konkaKey = 0;
                CodeCommandRC6.WHOLE_CODE[6] = 0x02;
                CodeCommandRC6.WHOLE_CODE[7] = 0x00;
                break;

            case R.id.channeldownbtn:
                konkaKey = 0;
                CodeCommandRC6.WHOLE_CODE[6] = 0x02;
                CodeCommandRC6.WHOLE_CODE[7] = 0x01;
                break;

            case R.id.backbtn:
                konkaKey = 48;
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x0A;
                break;

            case R.id.onebtn:
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x01;
                break;

            case R.id.twobtn:
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x02;
                break;

            case R.id.threebtn:
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x03;
                break;

            case R.id.fourbtn:
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x04;
                break;

            case R.id.fivebtn:
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x05;
                break;

            case R.id.sixbtn:
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x06;
                break;

            case R.id.sevenbtn:
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x07;
                break;

            case R.id.eightbtn:
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x08;
                break;

            case R.id.ninebtn:
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x09;
                break;

            case R.id.zerobtn:
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x00;
                break;

            case R.id.menubtn:
                konkaKey = 21;
                CodeCommandRC6.WHOLE_CODE[6] = 0x05;
                CodeCommandRC6.WHOLE_CODE[7] = 0x04;
                break;

            case R.id.confirmbtn:
                konkaKey = 47;
                CodeCommandRC6.WHOLE_CODE[6] = 0x05;
                CodeCommandRC6.WHOLE_CODE[7] = 0x0C;
                break;

            case R.id.tvbtn:
                konkaKey = 28;
                CodeCommandRC6.WHOLE_CODE[6] = 0x00;
                CodeCommandRC6.WHOLE_CODE[7] = 0x08;
                break;

            case R.id.homebtn:
                konkaKey = 56;
                CodeCommandRC6.WHOLE_CODE[6] = 0x06;
                CodeCommandRC6.WHOLE_CODE[7] = 0x0D;
                break;

            case R.id.selecttvbtn:
                konkaKey = 98;
                CodeCommandRC6.WHOLE_CODE[6] = 0x04;
                CodeCommandRC6.WHOLE_CODE[7] = 0x00;
                break;
        }

        //control wave
        if(lastId==0)
        {
        }
        else if(lastId==view.getId())
        {
            // For a repeat of the same key, the first repeat drops toggle to 0 and flips the bit,
            // and further repeats change nothing. Pressing A, A, A, B gives toggle 1, 0, 0, 1,
            // with flips on the second and fourth presses.
            if(toggle==1)
            {
                toggle=0;
                setToggle();
            }
        }
        else
        {
            // A different key restores toggle to 1, flipping the bit back only if the previous
            // press had cleared it.
            if(toggle==0)
            {
                toggle=1;
                setToggle();
            }
        }
        // Stored after the toggle logic, so the comparison above is made against the previous
        // press and not this one.
        lastId = view.getId();
        if(type==1)
        {
            // Nothing in this class changes type from 1, so this path is the one that runs here.
            // Channel and digit keys have no Konka code (0) and send nothing, as in KonkaIRCommand.
            int []pattern = konkaKey == 0 ? null : CodeCommandKonka.buildPattern(konkaKey);
            // Nothing is sent without an emitter or a pattern. The toggle bookkeeping above has
            // still run, although only the RC6 branch reads WHOLE_CODE.
            if(mCIR != null && mCIR.hasIrEmitter() && pattern != null) {
                // transmit takes the carrier frequency in hertz and an array of alternating on and
                // off durations in microseconds; this path uses 38000 Hz.
                mCIR.transmit(38000, pattern);
            }
        }
        else
        {
            // The command is built from the whole of WHOLE_CODE, so the mode bits, the toggle bit
            // and this press's entries 6 and 7 all feed it. build_ray then combines it with
            // KEY_HEADER.
            int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
            int[] ray = CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER,command);
            if(mCIR != null && mCIR.hasIrEmitter() && ray != null) {
                // This branch transmits at 36000 Hz instead of the 38000 Hz of the Konka branch.
                mCIR.transmit(36000, ray);
            }
        }
        // Vibration runs on every press that reaches onClick, even when nothing was transmitted
        // because there is no emitter or no Konka code.
        VibratorManager.vibrate();
    }
}
