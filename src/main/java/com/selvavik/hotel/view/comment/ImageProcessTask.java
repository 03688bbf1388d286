/*
 * Background task that renders what the activity's photoView currently shows into a square JPEG.
 * It saves the JPEG in the web cache under the key tmpcommentimg, then opens
 * CommentPicTagEditActivity with that cached file's path. It runs with a progress dialog built
 * from the given context.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.storage.WebCacheManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

final class ImageProcessTask extends DialogAsyncTask
{
    final CommentPicEditActivity activity;

    // renders the visible part of the image into a 720x720 JPEG in the cache
    @Override
    protected final Object requestData()
    {
        android.graphics.Bitmap bitmap = activity.photoView.getImageBitmap();
        int i = activity.photoView.getWidth();
        int j = activity.photoView.getHeight();
        Matrix matrix = activity.photoView.getImageMatrix();
        Matrix matrix1 = new Matrix();
        // Copies the view's matrix into a fresh one, so scaling for the output leaves the
        // on-screen image unchanged.
        matrix1.postConcat(matrix);
        android.graphics.Bitmap bitmap1 = Bitmap.createBitmap(720, 720, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        // Maps view coordinates onto the 720 square. For a 1080 by 1080 view both factors are
        // 720/1080 = 2/3, so view point (540, 540) lands at (360, 360). A non-square view is
        // stretched unevenly to fit.
        matrix1.postScale(720F / (float)i, 720F / (float)j);
        canvas.drawBitmap(bitmap, matrix1, null);
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        // Quality 95. The encoded bytes pass through memory before the cache stores them.
        bitmap1.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, bytearrayoutputstream);
        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(bytearrayoutputstream.toByteArray());
        WebCacheManager.getInstance(InnmallApp.getInstance()).save("tmpcommentimg", bytearrayinputstream);
        return null;
    }

    @Override
    protected final void postResult(Object obj)
    {
        // Runs after requestData and ignores obj. The path is looked up with the same key the save
        // used.
        CommentPicTagEditActivity.start(activity, WebCacheManager.getInstance(InnmallApp.getInstance()).getPath("tmpcommentimg"));
    }

    public ImageProcessTask(CommentPicEditActivity commentpiceditactivity, Context context)
    {
        super(context, "\u6B63\u5728\u5904\u7406...");
        activity = commentpiceditactivity;
    }
}
