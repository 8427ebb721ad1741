/*
 * Records 44.1 kHz stereo 16-bit microphone audio into a raw PCM cache file on a background
 * thread, and reports a 0–100 loudness value for each buffer to an optional listener.
 * startRecordAudio creates the recorder, raises the volatile isRecording flag and starts the
 * worker. stopRecordAudio lowers the flag, releases the recorder, interrupts the worker and has
 * PcmToWavUtil wrap the PCM in a WAV file. Both cache paths are fixed, so each recording replaces
 * the previous files.
 */
package com.obrotix.mobilecontrol.recorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.obrotix.mobilecontrol.MyApplication;
import com.obrotix.mobilecontrol.entity.MyListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioClass {
    private static final String TAG = "123456zx";
    private AudioRecord audioRecord;
    private Thread recordingAudioThread;
    /**
     * The worker loop reads this flag on every pass, and stopRecordAudio clears it from another
     * thread; volatile makes that write visible to the worker.
     */
    private volatile boolean isRecording = false;
    /**
     * PcmToWavUtil's no-argument constructor also reads these three constants, so the WAV header
     * matches how the data was captured.
     */
    public static final int SAMPLE_RATE_INHZ = 44100;
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO;
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT; // 16Bit
    /**
     * Both cache files live in the app-specific external Downloads directory.
     */
    public String wavFilePath = MyApplication.getInstance(MyApplication.class).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/wav_audio_cache.wav";
    public String audioCacheFilePath = MyApplication.getInstance(MyApplication.class).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/audio_cache.pcm";
    private MyListener listener = null;
    private Context context;

    public AudioClass(Context context){
        this.context = context;
    }

    public void setListener(MyListener listener){
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public void initAudio(){
        // Returns without creating a recorder when RECORD_AUDIO is not granted. startRecordAudio
        // builds its own recorder anyway and replaces the one made here.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_INHZ,
                CHANNEL_CONFIG, AUDIO_FORMAT);
        // 检查是否具有录音权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // 没有录音权限时直接返回
            return;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_INHZ,
                CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
    }

    @SuppressLint("WrongConstant")
    public String startRecordAudio() {
        try {
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_INHZ,
                    CHANNEL_CONFIG, AUDIO_FORMAT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE_INHZ, CHANNEL_CONFIG, AUDIO_FORMAT, minBufferSize);
            // The flag is raised before the worker starts, so the loop condition holds on its
            // first pass.
            isRecording = true;
            audioRecord.startRecording();
            // Captured at start, so the worker keeps writing to this path even if the public field
            // changes during recording.
            String finalAudioCacheFilePath = this.audioCacheFilePath;

            recordingAudioThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(finalAudioCacheFilePath);
                    Log.i(TAG, "audio cache pcm file path:" + finalAudioCacheFilePath);
                    if(file.exists())
                        file.delete();
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    FileOutputStream localFileOutputStream = null;
                    try {
                        localFileOutputStream = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.e(TAG, "临时缓存文件未找到");
                    }
                    // If the file cannot be opened, the worker ends here and nothing is written,
                    // while the recorder keeps running until stopRecordAudio.
                    if(null == localFileOutputStream)
                        return;
                    // Each read asks for minBufferSize bytes, the platform minimum for this rate,
                    // channel layout and encoding. The copy passed to calculateDb has the same
                    // size.
                    byte[] byteBuffer = new byte[minBufferSize];
                    byte[] copyBuffer = new byte[minBufferSize];
                    if (localFileOutputStream != null) {
                        while (isRecording && !recordingAudioThread.isInterrupted()) {
                            int bufferReadResult = audioRecord.read(byteBuffer, 0, minBufferSize);
                            if(null != listener){
                                // 创建目标数组并复制数据
                                System.arraycopy(byteBuffer, 0, copyBuffer, 0, copyBuffer.length);
                                // 将当前音量回调给监听器
                                listener.onHandle((int)(100 * calculateDb(copyBuffer)));
                            }
                            // Any result but AudioRecord.ERROR_INVALID_OPERATION, including
                            // other negative codes, writes the full buffer.
                            if (AudioRecord.ERROR_INVALID_OPERATION != bufferReadResult)
                                try {
                                    localFileOutputStream.write(byteBuffer);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                        }
                    }
                    try {
                        localFileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            recordingAudioThread.start();
        } catch (IllegalStateException e) {
            // Caught failures are only logged, and the cache path is still returned even though no
            // recording started.
            Log.w(TAG,"需要获取录音权限！");
        } catch (SecurityException e){
            Log.w(TAG,"需要获取录音权限！");
        }

        return this.audioCacheFilePath;
    }

    // 计算音量的函数
    public double calculateDb(byte[] buffer) {
        // 将字节数组转换为短整型数组
        short[] shorts = convertToShortArray(buffer);

        // 计算音量
        return calculateDb(shorts);
    }

    /**
     * Takes the mean square of the samples, then computes 10·log10(mean+1) and divides by 100.
     * Example: every sample 1000 gives a mean of 1,000,000, about 60 dB, so 0.6, and the listener
     * receives 60. Full-scale 16-bit input peaks near 90.3 dB, so the 1.0 cap is not reached for
     * 16-bit data. An empty array gives 0/0, which is NaN.
     */
    public double calculateDb(short[] buffer) {
        // 计算音频缓冲区的音量
        double sum = 0;
        for (short v : buffer) {
            sum += v * v;
        }
        double amplitude = sum / buffer.length;
        double db = 10 * Math.log10(amplitude + 1);  // 加1防止log10(0)出现负无穷大

        // 将分贝值映射到0-1范围
        // 这里假设最大可能的分贝值是100
        double maxDb = 100.0;
        return Math.min(db / maxDb, 1.0);
    }

    // 字节数组转换为短整型数组的函数
    private short[] convertToShortArray(byte[] bytes) {
        short[] shorts = new short[bytes.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            // Little-endian: the low byte is masked to 0–255 and the high byte keeps its sign.
            // Example: bytes 0x34, 0x12 give 0x1234 = 4660. A trailing odd byte is dropped.
            shorts[i] = (short) ((bytes[i * 2] & 0xFF) | (bytes[i * 2 + 1] << 8));
        }
        return shorts;
    }

    public void stopRecordAudio() {
        try {
            // The flag is cleared first, so the worker loop exits at its next check.
            this.isRecording = false;
            if (this.audioRecord != null) {
                this.audioRecord.stop();
                this.audioRecord.release();
                this.audioRecord = null;
                // The worker is interrupted only when a recorder existed; the WAV conversion below
                // runs either way.
                this.recordingAudioThread.interrupt();
                this.recordingAudioThread = null;
            }
            File wavFile = new File(wavFilePath);
            if(wavFile.exists())
                wavFile.delete();
            try {
                wavFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Writes a 44-byte header followed by the PCM bytes into the WAV and, because the flag
            // is true, deletes the PCM cache. Any exception in the stop sequence is only logged.
            new PcmToWavUtil().pcmToWav(this.audioCacheFilePath, this.wavFilePath, true);
        } catch (Exception e) {
            Log.w(TAG,e.getLocalizedMessage());
        }
    }

    // 使用MediaPlayer实例播放.wav音频文件
    protected void playWavWithMediaPlayer(String filePath,MediaPlayer.OnCompletionListener completionListener) {
        MediaPlayer mediaPlayer;
        try {
            // prepare() loads synchronously before start(). Any failure is swallowed, and the
            // player is held only in this local variable.
            mediaPlayer = new MediaPlayer();

            // 设置数据源
            mediaPlayer.setDataSource(filePath);

            // 设置完成监听器
            mediaPlayer.setOnCompletionListener(completionListener);

            // 准备并播放
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
        }
    }
}
