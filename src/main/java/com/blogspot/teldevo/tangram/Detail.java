/*
 * A draggable tangram piece: a ViewSwitcher that inflates the detail layout, shows one of seven
 * piece drawables chosen by figure type, and turns in 45-degree steps. Rotation is held twice, as
 * an int angle field and as the inner image view's rotation. The rotate methods and setRotation
 * update both, while getRotation reads the image view. getDelta combines the figure type with the
 * int angle to give an offset, reduced modulo a grid step, for that shape at that angle.
 */
package com.blogspot.teldevo.tangram;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

public class Detail extends ViewSwitcher {

    /**
     * Figure type codes accepted by setFigureType; the square is 6 and the parallelogram 7, so
     * they are not declared in numeric order.
     */
    public static final int TAN_BIG_TRIANGLE_1 = 1;
    public static final int TAN_BIG_TRIANGLE_2 = 2;
    public static final int TAN_MIDDLE_TRIANGLE = 3;
    public static final int TAN_SMALL_TRIANGLE_1 = 4;
    public static final int TAN_SMALL_TRIANGLE_2 = 5;
    /**
     * Precomputed roots that getDelta uses for the diagonal geometry of pieces turned by 45
     * degrees.
     */
    public static final double SQRT_2 = Math.sqrt(2);
    public static final double SQRT_2_INVERT = 1 / Math.sqrt(2);
    public static final int TAN_PARALELOGRAM = 7;
    public static final int TAN_SQUARE = 6;
    public ImageView imageViewDetail;
    public ImageView imageViewDetailPhantom;
    private RelativeLayout rotatorBox;
    /**
     * Angle in degrees; the rotate methods step it by 45 and wrap it with % 360, while setRotation
     * can store any truncated value.
     */
    private int rotation = 0;
    private int mFigureType;
    private int imageResourseId;
    boolean isDraged = false;

    /**
     * Adds the inflated layout as the switcher's child and caches its views; later methods use
     * imageViewDetail without checking for null.
     */
    public Detail(Context context) {
        super(context);
        addView(inflate(context, R.layout.detail, null));
        imageViewDetail = (ImageView) findViewById(R.id.detail);
        imageViewDetailPhantom = (ImageView) findViewById(R.id.detailPhantom);
        rotatorBox = (RelativeLayout) findViewById(R.id.rotatorBox);

    }

    /**
     * An unknown type leaves imageResourseId at its previous value (0 on the first call) and still
     * passes it to setImageResource. The size always comes from the detail_width and detail_height
     * dimensions.
     */
    public void setFigureType(int aFigureType) {
        mFigureType = aFigureType;
        switch (aFigureType) {
            case TAN_BIG_TRIANGLE_1:
                imageResourseId = R.drawable.tan1;
                break;
            case TAN_BIG_TRIANGLE_2:
                imageResourseId = R.drawable.tan2;
                break;
            case TAN_MIDDLE_TRIANGLE:
                imageResourseId = R.drawable.tan3;
                break;
            case TAN_SMALL_TRIANGLE_1:
                imageResourseId = R.drawable.tan4;
                break;
            case TAN_SMALL_TRIANGLE_2:
                imageResourseId = R.drawable.tan5;
                break;
            case TAN_SQUARE:
                imageResourseId = R.drawable.tan6;
                break;
            case TAN_PARALELOGRAM:
                imageResourseId = R.drawable.tan7;
                break;
        }
        imageViewDetail.setImageResource(imageResourseId);
        setLayoutParams(new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.detail_width), getResources().getDimensionPixelSize(R.dimen.detail_height)));
    }

    public int getFigureType() {
        return mFigureType;
    }

    /**
     * Returns the negated remainder of width times a factor picked by shape and angle, divided by
     * aGridStep. Java's % keeps the dividend's sign, so a negative factor yields a positive
     * result. aRotationCorrect is added to the stored angle before matching.
     */
    public float getDelta(float aGridStep, int aCellSize, int aRotationCorrect) {
        // Wraps at 360, e.g. a stored 315 plus a correction of 90 gives 405 % 360 = 45; a negative
        // sum stays negative and matches no case.
        int angel = (rotation + aRotationCorrect) % 360;
        double width = aCellSize;
        double delta = 0;
        double triangle_delta = 0;

        switch (getFigureType()) {
            // The 45-degree branch covers 45, 135, 225 and 315. With cell 160 and grid 20, (5 -
            // 3·1.4142)·160/16 ≈ 7.57 gives -7.57; otherwise 5·160/16 = 50, 50 % 20 = 10, which
            // gives -10.
            case TAN_SQUARE:
                if ((angel % 90) == 45) {
                    return (float) -((5 - 3 * SQRT_2) * width / 16 % aGridStep);
                } else {
                    return (float) -(5 * width / 16 % aGridStep);
                }
            // One factor for 0 and 180, another for 90 and 270, and 0.375 for each odd multiple of
            // 45. At 0 with cell 160 and grid 20, 0.2348·160 ≈ 37.57 gives -17.57. Any other angle
            // keeps delta at 0 and returns zero.
            case TAN_PARALELOGRAM:

                switch (angel) {
                    case 0:
                        delta = 0.5 - 3 / SQRT_2 / 8;
                        break;
                    case 45:
                        delta = 0.375;
                        break;
                    case 90:
                        delta = 0.5 - SQRT_2_INVERT * 9 / 16;
                        break;
                    case 135:
                        delta = 0.375;
                        break;
                    case 180:
                        delta = 0.5 - 3 / SQRT_2 / 8;
                        break;
                    case 225:
                        delta = 0.375;
                        break;
                    case 270:
                        delta = 0.5 - SQRT_2_INVERT * 9 / 16;
                        break;
                    case 315:
                        delta = 0.375;
                        break;
                }
                return (float) -(width * delta % aGridStep);

            // Scales the width by 1/√2 and sets triangle_delta ≈ 0.2071, which the shared table
            // adds for 0, 90, 180 and 270.
            case TAN_MIDDLE_TRIANGLE:
                width = width * SQRT_2_INVERT;
                triangle_delta = (1 - SQRT_2_INVERT) * SQRT_2 / 2;
                break;
            // Both small triangles use half the cell width with no extra term; the big triangles
            // reach default and keep the full width.
            case TAN_SMALL_TRIANGLE_1:
            case TAN_SMALL_TRIANGLE_2:
                width = width / 2;
                break;
            default:
                break;
        }
        // Shared triangle table. For a small triangle with cell 160 and grid 20 the width is 80:
        // at 90, 80·0.25 = 20 and 20 % 20 = 0; at 45, 80·(-0.3536) ≈ -28.28, % 20 = -8.28, which
        // gives 8.28.
        switch (angel) {
            case 0:
                delta = 0.25 + triangle_delta;
                break;
            case 45:
                delta = -SQRT_2_INVERT / 2;
                break;
            case 90:
                delta = 0.25 + triangle_delta;
                break;
            case 135:
                delta = -3 * SQRT_2 / 8;
                break;
            case 180:
                delta = triangle_delta;
                break;
            case 225:
                delta = -SQRT_2_INVERT / 4;
                break;
            case 270:
                delta = triangle_delta;
                break;
            case 315:
                delta = -3 * SQRT_2 / 8;
                break;
        }

        return (float) -(width * delta % aGridStep);
    }

    /**
     * Also sets the inner image view's enabled state, so the piece image follows the switcher's
     * state.
     */
    @Override
    public void setEnabled(boolean aEnabled) {
        super.setEnabled(aEnabled);
        imageViewDetail.setEnabled(aEnabled);
    }

    /**
     * Adds 45 and wraps, so 315 becomes 0; the field read by getDelta and the displayed image
     * change together.
     */
    public void rotateClockwise() {
        this.rotation += 45;
        this.rotation = this.rotation % 360;
        imageViewDetail.setRotation(rotation);
    }

    /**
     * Adding 315 is a turn of -45 that stays non-negative: 0 becomes 315 and 45 becomes 0.
     */
    public void rotateCounterClockwise() {
        this.rotation += 315;
        this.rotation = this.rotation % 360;
        imageViewDetail.setRotation(rotation);
    }

    /**
     * Does not call super, so only the inner image rotates. The int field drops any fraction, e.g.
     * 67.5 is stored as 67, which matches no case in getDelta.
     */
    @Override
    public void setRotation(float aRotate) {
        rotation = (int) aRotate;
        imageViewDetail.setRotation(aRotate);
    }

    /**
     * Reads the image view, which can keep a fraction that the int field has dropped.
     */
    @Override
    public float getRotation() {
        return imageViewDetail.getRotation();
    }
}
