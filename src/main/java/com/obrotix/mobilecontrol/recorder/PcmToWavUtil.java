package com.obrotix.mobilecontrol.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes raw PCM to a new file behind a 44-byte RIFF/WAVE header.
 */
public class PcmToWavUtil {
    /**
     * 缓冲区字节大小
     */
    private int mBufferSize;
    /**
     * 采样率<br />
     * 输入44100
     */
    private int mSampleRate;
    /**
     * 声道配置<br />
     * 默认为AudioFormat.CHANNEL_IN_STEREO
     */
    private int mChannel;
    /**
     * 采样精度<br />
     * 16Bit的
     */
    private int mEncoding;

    /**
     * 默认采样率：44100;<br />
     * 默认声道：CHANNEL_IN_STEREO;<br />
     * 采样精度：ENCODING_PCM_16BIT;
     */
    public PcmToWavUtil() {
        this.mSampleRate = AudioClass.SAMPLE_RATE_INHZ;
        this.mChannel = AudioClass.CHANNEL_CONFIG;
        this.mEncoding = AudioClass.AUDIO_FORMAT;
        // mBufferSize only sets the chunk size used when copying PCM data.
        this.mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannel, mEncoding);
    }

    /**
     * 使用内部类建立单例
     *
     * @return 单例对象
     */
    public static PcmToWavUtil getInstance() {
        // The shared instance always uses the default 44100 Hz stereo 16-bit settings.
        return SingleHolder.mInstance;
    }

    /**
     * 支持其他格式转换
     *
     * @param mSampleRate 采样率大小
     * @param mChannel    采样声道数
     * @param mEncoding   采样精度
     */
    public PcmToWavUtil(int mSampleRate, int mChannel, int mEncoding) {
        this.mSampleRate = mSampleRate;
        this.mChannel = mChannel;
        this.mEncoding = mEncoding;
        this.mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannel, mEncoding);
    }

    /**
     * pcm转换为wav格式
     *
     * @param inFilename  待转换文件（输入文件）
     * @param outFilename 文件生成后的路径（输出文件）
     */
    public void pcmToWav(String inFilename, String outFilename, boolean deletePcmFile) {
        // first, get file input stream
        FileInputStream mInputStream = null;
        FileOutputStream mOutputStream = null;
        long totalAudioLen;
        long totalDataLen;
        long longSampleRate = this.mSampleRate;
        // The header describes the channels and bits of mChannel and mEncoding.
        int channels = this.mChannel == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
        // Example: 16 * 44100 * 2 / 8 = 176400 bytes per second.
        long byteRate = (this.mEncoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16) * this.mSampleRate * channels / 8;
        byte[] dataBuffer = new byte[this.mBufferSize];
        try {
            // initialize information of input file
            mInputStream = new FileInputStream(inFilename);
            // output file
            mOutputStream = new FileOutputStream(outFilename);
            // get the total length of file
            totalAudioLen = mInputStream.getChannel().size();
            // The RIFF size is the file length minus 8, which is 36 header bytes plus the data.
            // 176400 data bytes give 176436.
            totalDataLen = totalAudioLen + 36;
            // write wave info
            writeWaveFileHeader(mOutputStream, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
            // processing bytes
            int readLength;
            // Copies in chunks of mBufferSize until end of file.
            while ((readLength = mInputStream.read(dataBuffer)) != -1) {
                // the range [0, readLength) is written to output stream
                mOutputStream.write(dataBuffer, 0, readLength);
            }
            // close streams of both
            mInputStream.close();
            mOutputStream.close();
            // delete the pcm file
            if (deletePcmFile) {
                // The PCM file is deleted only after both streams closed without an exception.
                File file = new File(inFilename);
                file.delete();
            }
        } catch (IOException e) {
            // Any IOException leaves the PCM input file in place.
            e.printStackTrace();
        }
    }

    /**
     * 转换为wav格式<br />
     * 默认输入44100，双声道，16Bit精度
     *
     * @param inFilename  输入文件
     * @param outFilename 输出文件
     */
    public void pcmToWav(String inFilename, String outFilename) {
        pcmToWav(inFilename, outFilename, false);
    }

    // 写入44字节的WAV文件头（小端序，PCM）
    private void writeWaveFileHeader(FileOutputStream fos, long mPcmLength, long mWavLength, long mSampleRate, int mChannelCount, long mByteRate) throws IOException {
        // Each size is written as 32-bit little-endian, so lengths of 4 GiB or more wrap.
        byte[] header = new byte[]{
                'R', 'I', 'F', 'F',
                (byte) (mWavLength & 0xff), (byte) ((mWavLength >> 8) & 0xff),
                (byte) ((mWavLength >> 16) & 0xff), (byte) ((mWavLength >> 24) & 0xff),
                'W', 'A', 'V', 'E',
                'f', 'm', 't', ' ',
                16, 0, 0, 0, // fmt块大小
                1, 0, // PCM格式
                (byte) mChannelCount, 0,
                (byte) (mSampleRate & 0xff), (byte) ((mSampleRate >> 8) & 0xff),
                (byte) ((mSampleRate >> 16) & 0xff), (byte) ((mSampleRate >> 24) & 0xff),
                (byte) (mByteRate & 0xff), (byte) ((mByteRate >> 8) & 0xff),
                (byte) ((mByteRate >> 16) & 0xff), (byte) ((mByteRate >> 24) & 0xff),
                (byte) (mByteRate / mSampleRate), 0, // 块对齐
                (byte) (mByteRate * 8 / mSampleRate / mChannelCount), 0, // 采样位数
                'd', 'a', 't', 'a',
                (byte) (mPcmLength & 0xff), (byte) ((mPcmLength >> 8) & 0xff),
                (byte) ((mPcmLength >> 16) & 0xff), (byte) ((mPcmLength >> 24) & 0xff)
        };
        // The block align is channels × bytes per sample, e.g. 4 for 2 channels of 16 bits.
        fos.write(header, 0, 44);
    }

    /**
     * 使用内部类维持一个单例<br />
     * 延迟加载的单例模式<br />
     * 只有调用getInstance()时，才会去加载单例对象<br />
     * 该内部类不同于静态变量，只有调用内部类的变量或方法时才会加载
     */
    private static class SingleHolder {
        static PcmToWavUtil mInstance = new PcmToWavUtil();
    }
}
