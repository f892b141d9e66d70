// Stand-in for the image-zoom-view library (ImageViewZoom), which no registry here serves.
package ozaydin.serkan.com.image_zoom_view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class ImageViewZoom extends AppCompatImageView {
    private static final float MAX_SCALE = 5f;

    private final ScaleGestureDetector scaleDetector;
    private ImageViewZoomConfig config = new ImageViewZoomConfig();
    private ScaleType baseScaleType;
    private float scale = 1f;
    private Runnable save;

    public ImageViewZoom(Context context) {
        this(context, null);
    }

    public ImageViewZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    public void setConfig(ImageViewZoomConfig config) {
        this.config = config;
    }

    /**
     * permissionRequestCode is ignored here, where the library asks for storage permission with
     * it; the file goes to the app's own external pictures folder, which needs no storage
     * permission.
     */
    public void saveImage(final Activity activity, final String folderName, final String fileName,
                          final Bitmap.CompressFormat format, int permissionRequestCode,
                          ImageViewZoomConfig config, final SaveFileListener listener) {
        this.config = config;
        save = new Runnable() {
            @Override
            public void run() {
                writeImage(activity, folderName, fileName, format, listener);
            }
        };
        if (config.getImageViewZoomConfigSaveMethod() == ImageViewZoomConfig.ImageViewZoomConfigSaveMethod.always) {
            save.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            cancelLongPress();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void zoom(float factor, float focusX, float focusY) {
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (newScale == scale) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            baseScaleType = getScaleType();
            Matrix start = new Matrix(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(start);
        }
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        if (scale == 1f) {
            setScaleType(baseScaleType);
        } else {
            setImageMatrix(matrix);
        }
    }

    private void showDialog() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        ImageViewZoom zoomed = new ImageViewZoom(getContext());
        zoomed.setImageDrawable(drawable.getConstantState() != null ? drawable.getConstantState().newDrawable() : drawable);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setView(zoomed).setNegativeButton("Close", null);
        if (config.isSaveProperty() && save != null) {
            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    save.run();
                }
            });
        }
        builder.show();
    }

    private void writeImage(Context context, String folderName, String fileName, Bitmap.CompressFormat format,
                            SaveFileListener listener) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            listener.onFail(new IllegalStateException("No image to save"));
            return;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Rect bounds = drawable.copyBounds();
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
            drawable.setBounds(bounds);
        }
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
        File file = new File(folder, fileName + "." + format.name().toLowerCase(Locale.ROOT));
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            listener.onFail(e);
            return;
        }
        listener.onSuccess(file);
    }
}
