/*
 * A Glide Target that puts a loaded Bitmap straight into an ImageView. Glide asks getSize for the
 * target's dimensions, which come from the view's current width and height. It then calls
 * onResourceReady with the decoded bitmap. The lifecycle and clearing callbacks only log or do
 * nothing.
 */
package com.obrotix.mobilecontrol.widgets;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class CustomTarget<B> implements Target<Bitmap> {
    private static final String TAG = "CustomTarget";

    private final ImageView imageView;
    private final SizeReadyCallback sizeReadyCallback;

    public CustomTarget(ImageView imageView, SizeReadyCallback sizeReadyCallback) {
        this.imageView = imageView;
        this.sizeReadyCallback = sizeReadyCallback;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // 加载开始时的回调
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // 加载失败时的回调
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // 加载成功时的回调
        Log.d(TAG, "onResourceReady");
        // Sets the bitmap directly; the transition argument is not applied.
        imageView.setImageBitmap(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // 加载被清除时的回调
        Log.d(TAG, "onLoadCleared");
    }



    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        // Reports the size at once, inside this call; before the view is laid out, both values are
        // 0.
        cb.onSizeReady(imageView.getWidth(), imageView.getHeight());
    }

    @Nullable
    @Override
    public Request getRequest() {
        return null;
    }

    /**
     * Nothing is stored here, so getRequest always returns null.
     */
    @Override
    public void setRequest(@Nullable Request request) {

    }

    @Override
    public void onStart() {
        // Target 的生命周期开始时调用
        Log.d(TAG, "onStart");
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
        Log.d(TAG, "removeCallback");
    }

    @Override
    public void onDestroy() {
        // Target 被销毁时的回调
    }
}
