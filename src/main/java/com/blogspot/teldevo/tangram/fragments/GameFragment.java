/*
 * Runs one puzzle level as a fragment: seven Detail pieces are dragged, nudged and rotated over a
 * content frame until each lies close enough to a hidden copy of the target layout in a second
 * frame. The host first calls setLevel and setLevelData to load level data into fields and arrays.
 * onCreateView inflates the layout and waits for the first global layout, so the measured table
 * size is known before buildLevel creates both sets of pieces and starts the timer. Touching a
 * piece selects it, the content frame's listener drags it, and each drop or button rotation runs
 * checkLevelComplete, which saves the time and notifies the host activity. Piece positions are
 * kept in level units relative to the table centre and survive recreation through the saved-state
 * bundle.
 */
package com.blogspot.teldevo.tangram.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.blogspot.teldevo.tangram.Const;
import com.blogspot.teldevo.tangram.Detail;
import com.blogspot.teldevo.tangram.IExecuteCommand;
import com.blogspot.teldevo.tangram.Level;
import com.blogspot.teldevo.tangram.R;
import com.blogspot.teldevo.tangram.SingleGameResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the touch listener for each movable piece (selection) and the click listener for every
 * button; the content frame has its own anonymous drag listener.
 */
public class GameFragment extends Fragment implements Const, View.OnTouchListener, View.OnClickListener {
    /**
     * Conversion factor for level units: a stored coordinate u maps to u * mScale / SCALE pixels
     * from the table centre. With mScale 2, a value of 500 lands 20 px off centre.
     */
    private static final float SCALE = 50f;
    /**
     * Snap tolerance in unscaled pixels; buildLevel multiplies it by mScale to get compareDelta.
     */
    private final static int COMPARE_MIN_DELTA = 20;
    FrameLayout content;
    FrameLayout figure;
    TextView vBestTime;
    TextView vCurrentTime;
    TextView vLevelTitle;
    ToggleButton toggleButton;
    private Context context;
    /**
     * Target layout, one column per piece. Rows are type, x, y, rotation and the start-random
     * flag, indexed by the DETAIL_* constants, and are filled by setLevelData or the restored
     * bundle.
     */
    private int[][] levelComplete;
    /**
     * Starting or saved layout of the movable pieces in level units; buildLevel reads only the x,
     * y and rotation rows.
     */
    private int[][] levelCurrent;
    private int mTableWidth;
    private int mTableHeight;
    private int mDetailSize;
    private float contentAlpha = 1;
    private View btnRotateClockwise;
    private View btnRotateCounterclockwise;
    private ImageView vImageLevelTask;
    /**
     * Currently selected piece. Drag, nudge and rotate actions act on it, and it stays selected
     * after the finger lifts.
     */
    private Detail dragObject = null;
    /**
     * Pixels per SCALE level units, computed in buildLevel from the image fit factor and the
     * screen's scaledDensity.
     */
    float mScale = 1;
    /**
     * Time of the last accepted ACTION_DOWN on a piece; a release within 150 ms of it counts as a
     * tap.
     */
    Date downDate = new Date();
    /**
     * Set only when the touched piece is enabled; the content listener moves the selected piece
     * only while this is true.
     */
    private boolean isDraged = false;
    protected Handler longPressHandler = new Handler();
    protected Runnable longPressRunnable;
    private View v = null;
    public boolean isComplete = false;
    /**
     * Set when the already selected piece is touched again, so that a quick release rotates it
     * instead of merely selecting it.
     */
    private boolean needRotate = false;
    /**
     * Random ordering of the type ids 1 to 7 drawn in setLevelData, saved and restored with the
     * instance state.
     */
    private ArrayList<Integer> levelCurrentTypes = new ArrayList<>(DETAILS_COUNT);
    private Handler mHandler;
    private static final int DETAIL_TYPE = 0;
    private static final int DETAIL_X = 1;
    private static final int DETAIL_Y = 2;
    private static final int DETAIL_ROTATION = 3;
    private static final int DETAIL_IS_START_RANDOM = 4;
    private static final int DETAILS_COUNT = 7;
    private String mLevelName;
    private int mLevelNumber;
    private int mLevelImageId;
    private long mStartTime;
    /**
     * Maximum pixel distance on each axis at which a moved piece counts as placed.
     */
    private float compareDelta;
    /**
     * Reposts itself every 50 ms. buildLevel cancels it before starting a new loop, so only one
     * loop runs, and onDestroy cancels it for good.
     */
    private Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            updateTime();
            mHandler.postDelayed(timeUpdater, 50);
        }
    };
    private String mLevelBestTime;

    public GameFragment() {
        super();
        // levelComplete gets one more row than levelCurrent, for the start-random flag.
        levelComplete = new int[5][DETAILS_COUNT];
        levelCurrent = new int[4][DETAILS_COUNT];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On recreation, level fields and both layout tables come back from the bundle written by
        // onSaveInstanceState. Positions are in level units, so buildLevel can place pieces where
        // they were even on a table of a different size.
        if (savedInstanceState != null) {
            mLevelNumber = savedInstanceState.getInt(BUNDLE_LEVEL_NUMBER);
            mLevelImageId = savedInstanceState.getInt(BUNDLE_LEVEL_IMAGE_ID);

            mLevelName = savedInstanceState.getString(BUNDLE_LEVEL_NAME);
            mLevelBestTime = savedInstanceState.getString(BUNDLE_LEVEL_BEST_TIME);

            mStartTime = savedInstanceState.getLong(BUNDLE_START_TIME);

            Bundle levelCompleteBundle = savedInstanceState.getBundle(BUNDLE_LEVEL_COMPLETE_DATA);
            levelComplete[DETAIL_TYPE] = levelCompleteBundle.getIntArray(BUNDLE_TYPE);
            levelComplete[DETAIL_X] = levelCompleteBundle.getIntArray(BUNDLE_X);
            levelComplete[DETAIL_Y] = levelCompleteBundle.getIntArray(BUNDLE_Y);
            levelComplete[DETAIL_ROTATION] = levelCompleteBundle.getIntArray(BUNDLE_ROTATION);
            levelComplete[DETAIL_IS_START_RANDOM] = levelCompleteBundle.getIntArray(BUNDLE_IS_START_RANDOM);

            Bundle levelCurrentBundle = savedInstanceState.getBundle(BUNDLE_LEVEL_CURRENT_DATA);
            levelCurrentTypes = levelCurrentBundle.getIntegerArrayList(BUNDLE_TYPE);
            levelCurrent[DETAIL_X] = levelCurrentBundle.getIntArray(BUNDLE_X);
            levelCurrent[DETAIL_Y] = levelCurrentBundle.getIntArray(BUNDLE_Y);
            levelCurrent[DETAIL_ROTATION] = levelCurrentBundle.getIntArray(BUNDLE_ROTATION);
        }

        // If this fragment already inflated its view and that view is still attached, the view is
        // detached from its old parent and reused as is, skipping listener setup and buildLevel.
        // If the view has no parent, a new view is inflated.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeAllViews();
                return v;
            }
        }

        v = inflater.inflate(R.layout.fragment_game, null, false);

        // Screen size is only a first guess; the layout listener below replaces it with the
        // measured size of the content frame.
        mTableWidth = getResources().getDisplayMetrics().widthPixels;
        mTableHeight = getResources().getDisplayMetrics().heightPixels;
        mDetailSize = getResources().getDimensionPixelSize(R.dimen.detail_width);

        v.findViewById(R.id.buttonPosition).setOnClickListener(this);
        btnRotateClockwise = v.findViewById(R.id.clockwise);
        btnRotateCounterclockwise = v.findViewById(R.id.counterclockwise);
        btnRotateClockwise.setOnClickListener(this);
        btnRotateCounterclockwise.setOnClickListener(this);
        // Rotation buttons stay disabled until onTouch selects a piece.
        btnRotateCounterclockwise.setEnabled(false);
        btnRotateClockwise.setEnabled(false);

        vImageLevelTask = (ImageView) v.findViewById(R.id.imageLevelTask);
        v.findViewById(R.id.buttonLevels).setOnClickListener(this);
        v.findViewById(R.id.buttonRestart).setOnClickListener(this);

        v.findViewById(R.id.buttonLeft).setOnClickListener(this);
        v.findViewById(R.id.buttonRight).setOnClickListener(this);
        v.findViewById(R.id.buttonUp).setOnClickListener(this);
        v.findViewById(R.id.buttonDown).setOnClickListener(this);
        toggleButton = (ToggleButton) v.findViewById(R.id.toggleButton);
        vBestTime = (TextView) v.findViewById(R.id.textViewBestTime);

        vCurrentTime = (TextView) v.findViewById(R.id.textViewTime);

        vLevelTitle = (TextView) v.findViewById(R.id.levelTitle);
        vLevelTitle.setText(mLevelName);

        vBestTime.setText(mLevelBestTime + "   " + getResources().getString(R.string.best_time));
        updateTime();

        context = getActivity();
        content = (FrameLayout) v.findViewById(R.id.content);
        figure = (FrameLayout) v.findViewById(R.id.figure);

        // Pieces are positioned from the table size, so buildLevel must wait until content has
        // been measured. The listener removes itself, so the level is built once per inflated
        // view.
        ViewTreeObserver vto = content.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mTableWidth = content.getMeasuredWidth();
                mTableHeight = content.getMeasuredHeight();
                buildLevel();
            }
        });

        content.setOnTouchListener(new View.OnTouchListener() {
            float x0, y0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                longPressHandler.removeCallbacks(longPressRunnable);

                // dragObject is set by onTouch on the piece, which receives a DOWN before its
                // parent frame does.
                if (dragObject != null) {
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            // Stores the finger's offset inside the piece, so the piece does not
                            // jump under the finger on the first move.
                            x0 = event.getX() - dragObject.getX();
                            y0 = event.getY() - dragObject.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            isDraged = false;
                            // A release less than 150 ms after the DOWN that touched the already
                            // selected piece rotates it clockwise; a longer press only drags.
                            if ((new Date().getTime() - downDate.getTime() < 150) && needRotate) {
                                dragObject.rotateClockwise();
                            }
                            needRotate = false;
                            // Every drop checks the level, which may also snap the piece onto its
                            // target.
                            checkLevelComplete();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            isDraged = false;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (isDraged) {
                                // Example: grabbed 30,40 inside the piece, finger now at 300,500,
                                // so the piece's corner moves to 270,460.
                                float xNew = event.getX() - x0;
                                float yNew = event.getY() - y0;

                                dragObject.setX(xNew);
                                dragObject.setY(yNew);
                            }

                        default:
                            break;
                    }
                }
                return true;
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        // Stops the repeating timer so it does not keep running after the fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(timeUpdater);
        }
        super.onDestroy();
    }

    /**
     * Elapsed play time is shown as minutes:seconds. Exceptions are swallowed, which keeps the
     * timer loop alive when the fragment has no resources.
     */
    public void updateTime() {
        try {
            Time time = new Time(Time.TIMEZONE_UTC);
            // Example: 125,000 ms since the start shows 02:05. Only %M:%S is printed, so times
            // past an hour drop the hour.
            long playTime = (new Date().getTime() - mStartTime);
            time.set(playTime);
            vCurrentTime.setText(time.format("%M:%S") + "   " + getResources().getString(R.string.your_time));
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN events are handled. Selection happens here, and dragging is left to the
        // content frame's listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float iX = event.getX();
            float iY = event.getY();
            // Turning the cache off and on discards the old bitmap, so getDrawingCache renders the
            // piece anew.
            v.setDrawingCacheEnabled(false);
            v.setDrawingCacheEnabled(true);

            Bitmap bitmap = v.getDrawingCache();

            // react only to touches on a non-transparent pixel of the detail
            if (iX >= 0 && iY >= 0 && iX < bitmap.getWidth() && iY < bitmap.getHeight()) {
                if (bitmap.getPixel((int) iX, (int) iY) != 0) {
                    // Pieces that are not enabled can still be selected and rotated, but they
                    // cannot be dragged.
                    if (v.isEnabled()) {
                        isDraged = true;
                    }

                    btnRotateCounterclockwise.setEnabled(true);
                    btnRotateClockwise.setEnabled(true);

                    Date oldDate = downDate;
                    downDate = new Date();
                    // A DOWN less than 10 ms after the previous one updates downDate but changes
                    // neither the selection nor the rotate flag.
                    if (downDate.getTime() - oldDate.getTime() > 10) {
                        if (v != dragObject) {
                            if (dragObject != null) {
                                dragObject.setPressed(false);
                            }
                            dragObject = (Detail) v;
                            dragObject.setPressed(true);
                            // Bringing the piece to the front keeps it drawn above the others and
                            // makes later touches reach it first.
                            dragObject.bringToFront();

                            content.invalidate();
                        } else {
                            needRotate = true;
                        }
                    }
                }
            }

        }
        // Returning false leaves the event unconsumed, so it can reach the content frame's drag
        // listener.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown by a button action is caught, and the click then does nothing
        // further.
        try {
            switch (v.getId()) {
                case R.id.buttonPosition:
                    // Builds a text listing of the current layout in level units and copies it to
                    // the clipboard. Each enabled piece gets one bracketed entry of type, x, y,
                    // rotation and integer scale, with each number padded by spaces.
                    StringBuilder clipLevelText = new StringBuilder();
                    int minX = 0, minY = 0, maxX = 0, maxY = 0;
                    clipLevelText.append("[");
                    for (int i = 0; i < content.getChildCount(); i++) {
                        Detail detail = (Detail) content.getChildAt(i);
                        // Inverse of the buildLevel mapping. Example: with mScale 2 on a 1080 px
                        // wide table, a piece at x 560 is written as (560 - 540) * 25 = 500.
                        int x = (int) ((SCALE / mScale) * (detail.getX() - (mTableWidth) / 2));
                        int y = (int) ((SCALE / mScale) * (detail.getY() - (mTableHeight) / 2));
                        minX = Math.min(x, minX);
                        maxX = (int) Math.max(x + (detail.getWidth() * SCALE / mScale), maxX);
                        minY = Math.min(y, minY);
                        maxY = (int) Math.max(y + (detail.getHeight() * SCALE / mScale), maxY);
                        if (detail.isEnabled()) {
                            clipLevelText.append("newline[")
                                    .append(detail.getFigureType()).append(",")
                                    .append(spaces(x)).append(x).append(",")
                                    .append(spaces(y)).append(y).append(",")
                                    .append(spaces((int) detail.getRotation())).append((int) detail.getRotation()).append(",")
                                    .append(spaces((int) detail.getScaleX())).append((int) detail.getScaleX())
                                    .append("],");
                        }
                    }
                    // Removes the comma after the last entry before the list is closed.
                    clipLevelText.deleteCharAt(clipLevelText.length() - 1);
                    clipLevelText.append("]");
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText(mLevelName, clipLevelText));
                    break;
                case R.id.buttonLevels:
                    getActivity().onBackPressed();
                    break;
                case R.id.buttonRestart:
                    ((IExecuteCommand) getActivity()).executeCommand(COMMAND_RESTART_LEVEL, mLevelNumber);
                    break;
                case R.id.buttonRight:
                    // With the toggle checked, the arrows nudge the selected piece by half a
                    // pixel. Otherwise they shift every enabled piece in content by 10 px, moving
                    // the whole layout.
                    if (toggleButton.isChecked()) {
                        dragObject.setX(dragObject.getX() + 0.5f);
                    } else {
                        for (int i = 0; i < content.getChildCount(); i++) {
                            Detail detail = (Detail) content.getChildAt(i);
                            if (detail.isEnabled()) {
                                detail.setX(detail.getX() + 10);
                            }
                        }
                    }
                    break;
                case R.id.buttonLeft:
                    if (toggleButton.isChecked()) {
                        dragObject.setX(dragObject.getX() - 0.5f);
                    } else {
                        for (int i = 0; i < content.getChildCount(); i++) {
                            Detail detail = (Detail) content.getChildAt(i);
                            if (detail.isEnabled()) {
                                detail.setX(detail.getX() - 10);
                            }
                        }
                    }
                    break;
                case R.id.buttonUp:
                    if (toggleButton.isChecked()) {
                        dragObject.setY(dragObject.getY() - 0.5f);
                    } else {
                        for (int i = 0; i < content.getChildCount(); i++) {
                            Detail detail = (Detail) content.getChildAt(i);
                            if (detail.isEnabled()) {
                                detail.setY(detail.getY() - 10);
                            }
                        }
                    }
                    break;
                case R.id.buttonDown:
                    if (toggleButton.isChecked()) {
                        dragObject.setY(dragObject.getY() + 0.5f);
                    } else {
                        for (int i = 0; i < content.getChildCount(); i++) {
                            Detail detail = (Detail) content.getChildAt(i);
                            if (detail.isEnabled()) {
                                detail.setY(detail.getY() + 10);
                            }
                        }
                    }
                    break;
                case R.id.counterclockwise:
                    // Button rotation needs a selected piece and checks the level afterwards, as a
                    // drop does.
                    if (dragObject != null) {
                        dragObject.rotateCounterClockwise();
                        checkLevelComplete();
                    }
                    break;
                case R.id.clockwise:
                    if (dragObject != null) {
                        dragObject.rotateClockwise();
                        checkLevelComplete();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Pads a number to a fixed width. It adds one space for each power of ten from 10 to 100000
     * that |x| stays below, plus one space in place of a minus sign. Example: 5 gets six spaces,
     * -5 gets five and 123 gets four, so each padded value is seven characters wide while |x| <
     * 100000.
     */
    private String spaces(int x) {
        String string = "";
        if (Math.abs(x) < 100000) string += " ";
        if (Math.abs(x) < 10000) string += " ";
        if (Math.abs(x) < 1000) string += " ";
        if (Math.abs(x) < 100) string += " ";
        if (Math.abs(x) < 10) string += " ";
        if (x >= 0) string += " ";
        return string;
    }

    /**
     * Needs the measured table size and the filled level arrays, and each call appends seven more
     * pieces to each frame. The timer is restarted first, so only one update loop runs.
     */
    private void buildLevel() {
        if (mHandler != null) {
            mHandler.removeCallbacks(timeUpdater);
        }
        mHandler = new Handler();
        mHandler.post(timeUpdater);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mLevelImageId);
        vImageLevelTask.setImageBitmap(bitmap);

        // scale shrinks the pieces in step with the task image. mScale also converts to
        // density-scaled pixels, and both the position mapping and the snap tolerance use it.
        float scale = countScaleFactor(bitmap);
        mScale = scale * getResources().getDisplayMetrics().scaledDensity;
        compareDelta = COMPARE_MIN_DELTA * mScale;

        //fake tasks
        for (int i = 0; i < DETAILS_COUNT; i++) {
            // Target pieces are invisible and disabled, placed from levelComplete, with their view
            // id set to the piece type so checkLevelComplete can find them.
            Detail fakeDetail = new Detail(context);
            fakeDetail.setDrawingCacheEnabled(true);

            fakeDetail.setX(mTableWidth / 2 + (mScale / SCALE) * levelComplete[DETAIL_X][i]);
            fakeDetail.setY(mTableHeight / 2 + (mScale / SCALE) * levelComplete[DETAIL_Y][i]);
            fakeDetail.setRotation(levelComplete[DETAIL_ROTATION][i]);
            // Targets and movable pieces get the same pivot and scale, so equal coordinates and
            // rotation put them in the same on-screen place.
            fakeDetail.setPivotX(0);
            fakeDetail.setScaleX(scale);
            fakeDetail.setScaleY(scale);
            fakeDetail.setFigureType(levelComplete[DETAIL_TYPE][i]);
            fakeDetail.setId(levelComplete[DETAIL_TYPE][i]);
            fakeDetail.setEnabled(false);
            fakeDetail.setVisibility(View.INVISIBLE);
            figure.addView(fakeDetail);
        }
        //real tasks
        for (int i = 0; i < DETAILS_COUNT; i++) {
            // Movable pieces are placed from levelCurrent in level units and also get the piece
            // type as their id.
            Detail detail = new Detail(context);
            detail.setDrawingCacheEnabled(true);
            detail.setAlpha(contentAlpha);

            float x = mTableWidth / 2 + (mScale / SCALE) * levelCurrent[DETAIL_X][i];
            float y = mTableHeight / 2 + (mScale / SCALE) * levelCurrent[DETAIL_Y][i];
            detail.setX(x);
            detail.setY(y);

            // A piece that would not fit fully inside the table goes to one of seven slots around
            // the centre, chosen by its index, and is then jittered. Example: on a table 1000 px
            // wide with a 200 px piece, slot 0 gets x = max(0, 500 - 300) = 200, and a random
            // shift in [-50, 50) puts it between 150 and 250.
            if (mDetailSize + x > mTableWidth || x < 0 || mDetailSize + y > mTableHeight || y < 0) {
                // position is outside the table
                switch (i) {
                    case 0:
                        detail.setX((float) Math.max(0, mTableWidth / 2 - mDetailSize * 1.5));
                        detail.setY((float) Math.max(0, mTableHeight / 2 - mDetailSize * 1.5));
                        break;
                    case 1:
                        detail.setX(mTableWidth / 2 - mDetailSize / 2);
                        detail.setY((float) Math.max(0, mTableHeight / 2 - mDetailSize * 1.5));
                        break;
                    case 2:
                        detail.setX((float) Math.min(mTableWidth / 2 + mDetailSize * 0.5, mTableWidth - mDetailSize));
                        detail.setY((float) Math.max(0, mTableHeight / 2 - mDetailSize * 1.5));
                        break;
                    case 3:
                        detail.setX((float) Math.max(0, mTableWidth / 2 - mDetailSize * 1.5));
                        detail.setY(mTableHeight / 2 - mDetailSize / 2);
                        break;
                    case 4:
                        detail.setX((float) Math.min(mTableWidth / 2 + mDetailSize * 0.5, mTableWidth - mDetailSize));
                        detail.setY(mTableHeight / 2 - mDetailSize / 2);
                        break;
                    case 5:
                        detail.setX((float) Math.max(0, mTableWidth / 2 - mDetailSize * 1.5));
                        detail.setY((float) Math.min(mTableHeight / 2 + mDetailSize * 0.5, mTableHeight - mDetailSize));
                        break;
                    case 6:
                        detail.setX(mTableWidth / 2 - mDetailSize / 2);
                        detail.setY((float) Math.min(mTableHeight / 2 + mDetailSize * 0.5, mTableHeight - mDetailSize));
                        break;
                }
                detail.setX(detail.getX() - mDetailSize / 4 + (float) (Math.random() * mDetailSize / 2));
                detail.setY(detail.getY() - mDetailSize / 4 + (float) (Math.random() * mDetailSize / 2));
            }

            detail.setPivotX(0);
            detail.setScaleX(scale);
            detail.setScaleY(scale);
            // Type, and with it the id, comes from the target table at the same index, which pairs
            // each movable piece with its target.
            detail.setFigureType(levelComplete[DETAIL_TYPE][i]);
            detail.setId(levelComplete[DETAIL_TYPE][i]);

            // Only pieces flagged start-random get the random start rotation and a touch listener.
            // The others are put straight on their target with its rotation and can never be
            // selected.
            if (levelComplete[DETAIL_IS_START_RANDOM][i] == 1) {
                detail.setRotation(levelCurrent[DETAIL_ROTATION][i]);
                detail.setOnTouchListener(this);
            } else {
                detail.setX(mTableWidth / 2 + (mScale / SCALE) * levelComplete[DETAIL_X][i]);
                detail.setY(mTableHeight / 2 + (mScale / SCALE) * levelComplete[DETAIL_Y][i]);
                detail.setRotation(levelComplete[DETAIL_ROTATION][i]);
            }

            content.addView(detail);
        }
    }

    /**
     * Shrinks to fit and never enlarges. It returns 1 unless the image is wider or taller than the
     * table minus a margin on each side, and otherwise the smaller of the two ratios. Example: an
     * 800 x 600 image in a 700 x 900 area gives ratios 0.875 and 1.5, so 0.875.
     */
    private float countScaleFactor(Bitmap bitmap) {
        float scale = 1;
        float wImg = bitmap.getWidth();
        float hImg = bitmap.getHeight();
        float wTable = mTableWidth - 2 * getResources().getDimension(R.dimen.table_margin);
        float hTable = mTableHeight - 2 * getResources().getDimension(R.dimen.table_margin);
        float scaleW = wTable / wImg;
        float scaleH = hTable / hImg;
        if (scaleW < 1 || scaleH < 1) {
            scale = Math.min(scaleW, scaleH);
        }
        return scale;
    }

    /**
     * Looks up targets in figure and moved pieces in content by ids 1 to 7, which buildLevel set
     * to the piece types.
     */
    private void checkLevelComplete() {

        Detail[] staticDetails = new Detail[8];
        Detail[] moveDetails = new Detail[8];
        boolean isDifferent = false;

        for (int i = 1; i < 8; i++) {
            staticDetails[i] = (Detail) figure.findViewById(i);
            moveDetails[i] = (Detail) content.findViewById(i);

            // Each of these three types must match its own target.
            if (i == Detail.TAN_MIDDLE_TRIANGLE || i == Detail.TAN_SQUARE || i == Detail.TAN_PARALELOGRAM) {
                if (!compareDetails(staticDetails[i], moveDetails[i])) {
                    // level is not ready
                    isDifferent = true;
                }
            }
        }

        // details 1 and 2 may take each other's place
        if (!(compareDetails(staticDetails[1], moveDetails[1]) & compareDetails(staticDetails[2], moveDetails[2])
                | compareDetails(staticDetails[2], moveDetails[1]) & compareDetails(staticDetails[1], moveDetails[2]))) {
            // level is not ready
            isDifferent = true;
        }

        // details 4 and 5 may take each other's place
        if (!(compareDetails(staticDetails[4], moveDetails[4]) & compareDetails(staticDetails[5], moveDetails[5])
                | compareDetails(staticDetails[4], moveDetails[5]) & compareDetails(staticDetails[5], moveDetails[4]))) {
            // level is not ready
            isDifferent = true;
        }

        // The pair tests use non-short-circuit & and |, so every comparison above runs. Each close
        // piece is snapped even when this check fails, and the level is finished only when nothing
        // differs.
        if (!isDifferent) {
            isComplete = true;
            // The elapsed time since mStartTime is saved as the record, the host is told through
            // COMMAND_LEVEL_COMPLETE, and the movable pieces are hidden.
            SingleGameResults gameResults = SingleGameResults.getInstance();
            final long gameTime = (new Date().getTime() - mStartTime);
            gameResults.saveRecord(getActivity(), mLevelNumber, gameTime);
            ((IExecuteCommand) getActivity()).executeCommand(COMMAND_LEVEL_COMPLETE, mLevelNumber);
            content.setVisibility(View.GONE);
        }
    }

    /**
     * Null on either side counts as no match. Positions must be within compareDelta on both axes
     * and scales must be equal. Rotation, truncated to int, must match modulo 90 for the square,
     * modulo 180 for the parallelogram and exactly for other types. Example: a square at 135
     * against a target at 45 gives 45 == 45, a match.
     */
    private boolean compareDetails(Detail d1, Detail d2) {
        boolean isEqual = false;
        if (d1 != null && d2 != null) {
            if (Math.abs(d2.getX() - d1.getX()) <= compareDelta
                    && Math.abs(d2.getY() - d1.getY()) <= compareDelta
                    && d2.getScaleX() == d1.getScaleX()) {
                switch (d1.getFigureType()) {
                    case Detail.TAN_SQUARE:
                        if ((int) d2.getRotation() % 90 != (int) d1.getRotation() % 90) {
                            return isEqual;
                        }
                        break;
                    case Detail.TAN_PARALELOGRAM:
                        if ((int) d2.getRotation() % 180 != (int) d1.getRotation() % 180) {
                            return isEqual;
                        }
                        break;
                    default:
                        if (d2.getRotation() != d1.getRotation()) {
                            return isEqual;
                        }
                }
                // snap the moved detail onto the target position
                d2.setX(d1.getX());
                d2.setY(d1.getY());
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * Must be called before the view is built. It also starts the play clock, so elapsed time
     * counts from this call, and it formats the best time once as minutes:seconds.
     */
    public void setLevel(Level level) {
        mStartTime = (new Date()).getTime();
        mLevelNumber = level.id;
        mLevelImageId = level.getImageId();
        mLevelName = level.name;
        Time time = new Time(Time.TIMEZONE_UTC);
        time.set(level.getBestTime());
        mLevelBestTime = time.format("%M:%S");
    }

    /**
     * Fills the target table from the tans array, one five-integer entry per piece: type, x, y,
     * rotation and start-random flag. It needs at least seven entries, and a JSONException stops
     * the filling, leaving the remaining columns as they were.
     */
    public void setLevelData(JSONObject json) {
        // Defaults for the current layout. The loop replaces the x and rotation of each piece it
        // reads, so only y keeps these values.
        levelCurrent[DETAIL_TYPE] = new int[]{1, 6, 7, 5, 2, 4, 3};
        levelCurrent[DETAIL_X] = new int[]{3438, 3019, 1374, -10331, -9929, -3702, -4304};
        levelCurrent[DETAIL_Y] = new int[]{3357, -7517, -12272, -866, -12296, -12251, 4149};
        levelCurrent[DETAIL_ROTATION] = new int[]{0, 0, 0, 0, 0, 0, 0};

        Random random = new Random();
        int type;

        try {
            JSONArray jsonArray = json.getJSONArray("tans");
            levelCurrentTypes = new ArrayList<>(DETAILS_COUNT);

            for (int i = 0; i < DETAILS_COUNT; i++) {
                levelComplete[DETAIL_TYPE][i] = jsonArray.getJSONArray(i).getInt(0);
                levelComplete[DETAIL_X][i] = jsonArray.getJSONArray(i).getInt(1);
                levelComplete[DETAIL_Y][i] = jsonArray.getJSONArray(i).getInt(2);
                levelComplete[DETAIL_ROTATION][i] = jsonArray.getJSONArray(i).getInt(3);
                levelComplete[DETAIL_IS_START_RANDOM][i] = jsonArray.getJSONArray(i).getInt(4);

                // off-table position, replaced by a default placement in buildLevel
                levelCurrent[DETAIL_X][i] = -1000000;

                // Draws types 1 to 7 until an unused one appears, which yields a permutation with
                // no duplicates.
                do {
                    type = random.nextInt(DETAILS_COUNT) + 1;
                } while (levelCurrentTypes.contains(type));
                levelCurrentTypes.add(type);
                // Random start rotation in 45 degree steps, from 0 to 315.
                levelCurrent[DETAIL_ROTATION][i] = random.nextInt(8) * 45;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Detail detail;
        // Converts each movable piece's screen position back to level units, the inverse of
        // buildLevel, so a rebuilt view on another size places it at the same relative spot.
        // Pieces are found by type id; if the view was never built, the NullPointerException
        // leaves that column unchanged.
        for (int i = 0; i < DETAILS_COUNT; i++) {
            try {
                detail = (Detail) content.findViewById(levelComplete[DETAIL_TYPE][i]);
                levelCurrentTypes.add(i, levelComplete[DETAIL_TYPE][i]);
                levelCurrent[DETAIL_ROTATION][i] = (int) detail.getRotation();
                levelCurrent[DETAIL_X][i] = (int) ((detail.getX() - mTableWidth / 2) * SCALE / mScale);
                levelCurrent[DETAIL_Y][i] = (int) ((detail.getY() - mTableHeight / 2) * SCALE / mScale);
            } catch (NullPointerException e) {
            }
        }

        // Saves every value onCreateView reads back, including the start time, so the clock
        // continues after recreation.
        outState.putInt(BUNDLE_LEVEL_NUMBER, mLevelNumber);
        outState.putInt(BUNDLE_LEVEL_IMAGE_ID, mLevelImageId);
        outState.putString(BUNDLE_LEVEL_NAME, mLevelName);
        outState.putString(BUNDLE_LEVEL_BEST_TIME, mLevelBestTime);
        outState.putLong(BUNDLE_START_TIME, mStartTime);

        Bundle levelCompleteBundle = new Bundle();
        levelCompleteBundle.putIntArray(BUNDLE_TYPE, levelComplete[DETAIL_TYPE]);
        levelCompleteBundle.putIntArray(BUNDLE_X, levelComplete[DETAIL_X]);
        levelCompleteBundle.putIntArray(BUNDLE_Y, levelComplete[DETAIL_Y]);
        levelCompleteBundle.putIntArray(BUNDLE_ROTATION, levelComplete[DETAIL_ROTATION]);
        levelCompleteBundle.putIntArray(BUNDLE_IS_START_RANDOM, levelComplete[DETAIL_IS_START_RANDOM]);

        Bundle levelCurrentBundle = new Bundle();
        levelCurrentBundle.putIntegerArrayList(BUNDLE_TYPE, levelCurrentTypes);
        levelCurrentBundle.putIntArray(BUNDLE_X, levelCurrent[DETAIL_X]);
        levelCurrentBundle.putIntArray(BUNDLE_Y, levelCurrent[DETAIL_Y]);
        levelCurrentBundle.putIntArray(BUNDLE_ROTATION, levelCurrent[DETAIL_ROTATION]);

        outState.putBundle(BUNDLE_LEVEL_COMPLETE_DATA, levelCompleteBundle);
        outState.putBundle(BUNDLE_LEVEL_CURRENT_DATA, levelCurrentBundle);

        super.onSaveInstanceState(outState);
    }
}
