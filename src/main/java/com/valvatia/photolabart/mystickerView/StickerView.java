/*
 * Places one bitmap on the view through a single Matrix that maps image pixels to view pixels. The
 * image is centred once, when it is set or when the view first gets a size; after that only
 * touches change the matrix. A drag inside the image moves it, and a drag from the bottom-right
 * handle scales and rotates it about its centre, while taps on the other two handles only call the
 * OperationListener. The mode field carries a gesture from the down event through the moves until
 * up or cancel, and handles are hit-tested only while inEdit is set.
 */
package com.valvatia.photolabart.mystickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.valvatia.photolabart.R;

/**
 * Fills its parent and draws one image through its own matrix. In edit mode a frame with three
 * handles is drawn round the image: delete at the top left, top at the top right, and resize and
 * rotate at the bottom right.
 */
public class StickerView extends View {
    /**
     * The gesture started by the last down event; any action other than down or move sets it back
     * to NONE.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private final Bitmap deleteHandle, topHandle, resizeHandle;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * A copy of matrix taken when a resize starts; each move rebuilds from it, so scale and
     * rotation do not compound.
     */
    private final Matrix startMatrix = new Matrix();
    private Bitmap bitmap;
    /**
     * False until the current image has been centred, so later size changes leave a moved image
     * where it is.
     */
    private boolean placed;
    private boolean inEdit;
    private int mode = NONE;
    private float lastX, lastY, startDistance, startAngle;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        deleteHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        topHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_top);
        resizeHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        placed = false;
        // Before the first layout the width is zero, so centring waits for onSizeChanged.
        placeInMiddle();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInMiddle();
    }

    private void placeInMiddle() {
        if (!placed && bitmap != null && getWidth() > 0) {
            // A 200x100 image in a 1080x1080 view is moved to (440, 490).
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    /**
     * The image's corners on the view: top left, top right, bottom right, bottom left.
     */
    private float[] corners() {
        // Pairs of x and y, so indexes 0, 2 and 4 are the x of the top-left, top-right and
        // bottom-right corners.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo joins the last corner back to the first, closing the frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            drawHandle(canvas, deleteHandle, c[0], c[1]);
            drawHandle(canvas, topHandle, c[2], c[3]);
            drawHandle(canvas, resizeHandle, c[4], c[5]);
        }
    }

    private void drawHandle(Canvas canvas, Bitmap handle, float x, float y) {
        canvas.drawBitmap(handle, x - handle.getWidth() / 2f, y - handle.getHeight() / 2f, null);
    }

    private boolean onHandle(Bitmap handle, float x, float y, float touchX, float touchY) {
        // The hit radius is the handle's full width, not half: for a 60-pixel handle, a touch 50
        // pixels from the corner counts.
        return Math.hypot(touchX - x, touchY - y) <= handle.getWidth();
    }

    private boolean insideImage(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back through the inverse works for a rotated or scaled image, where
        // view-space bounds would not.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        // The midpoint of two opposite corners stays the image centre under any move, scale or
        // rotation.
        float centreX = (c[0] + c[4]) / 2, centreY = (c[1] + c[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete, top and resize handles are checked before the body, so a handle
                // lying over the image wins.
                if (inEdit && onHandle(deleteHandle, c[0], c[1], x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && onHandle(topHandle, c[2], c[3], x, y)) {
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                    return true;
                }
                if (inEdit && onHandle(resizeHandle, c[4], c[5], x, y)) {
                    mode = RESIZE;
                    startMatrix.set(matrix);
                    // Later moves compare against this distance and angle from the centre. A down
                    // exactly on the centre gives distance 0, and the move branch then skips the
                    // resize.
                    startDistance = (float) Math.hypot(x - centreX, y - centreY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centreY, x - centreX));
                    return true;
                }
                if (insideImage(x, y)) {
                    mode = MOVE;
                    lastX = x;
                    lastY = y;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                    }
                    return true;
                }
                // Not on this sticker: the touch goes on to the views below.
                mode = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == RESIZE && startDistance > 0) {
                    // Scale and rotate about the centre, from the matrix the drag started with.
                    float scale = (float) Math.hypot(x - centreX, y - centreY) / startDistance;
                    // Both values are relative to the start: moving from 100 to 150 pixels from
                    // the centre gives a scale of 1.5, and going from 45 to 90 degrees turns the
                    // image 45 degrees clockwise on screen.
                    float angle = (float) Math.toDegrees(Math.atan2(y - centreY, x - centreX)) - startAngle;
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, centreX, centreY);
                    matrix.postRotate(angle, centreX, centreY);
                }
                invalidate();
                // Moves are claimed only while a gesture is running.
                return mode != NONE;
            default:
                // Up, cancel and other actions end the gesture and report whether one was running.
                boolean handled = mode != NONE;
                mode = NONE;
                return handled;
        }
    }

    /**
     * onDeleteClick carries no view, while onEdit and onTop are given this sticker.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
