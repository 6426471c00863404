/*
 * Builds and runs an image resize-and-rotate dialog around a live preview. All controls work on
 * one shared ResizeParams object: the seek bars, lock box, angle field and rotate buttons each get
 * a listener bound to this dialog, and the preview redraws from those params. The angle step
 * helpers never set params directly; they write text into the angle field, whose AngleTextWatcher
 * updates params and preview. OK hands the final params to resizeListener, while Cancel only
 * closes.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.dialogs.PreviewImageView;
import com.qo.android.quickword.dialogs.AspectLockListener;
import com.qo.android.quickword.dialogs.WidthSeekListener;
import com.qo.android.quickword.dialogs.HeightSeekListener;
import com.qo.android.quickword.dialogs.RotateLeftClickListener;
import com.qo.android.quickword.dialogs.RotateLeftLongClickListener;
import com.qo.android.quickword.dialogs.RotateRightClickListener;
import com.qo.android.quickword.dialogs.RotateRightLongClickListener;

import java.util.Locale;

public final class ResizeImageDlg {
    public Dialog dialog;
    public ResizeImageListener resizeListener;
    public Locale locale;
    public CheckBox lockCheck;
    public PreviewImageView preview;
    public SeekBar widthSeek;
    /**
     * The scale passed to the constructor, stored by initViews.
     */
    public float scale;
    /**
     * Shared mutable state read by the preview, the angle watcher and the OK handler; this initial
     * object is replaced in the constructor.
     */
    public ResizeParams params = new ResizeParams((byte) 0);
    public int angleStep = 0;
    public EditText angleEdit;
    Button rotateLeftButton;
    Button rotateRightButton;
    public SeekBar heightSeek;
    private Drawable image;
    private TextView widthLabel;
    private TextView heightLabel;
    private String title = "";
    private View dialogView;
    private FrameLayout dialogFrame;
    /**
     * Starting state of the lock checkbox; field initializers run before the constructor calls
     * initViews, so the box starts checked.
     */
    public boolean keepAspect = true;

    /**
     * Order matters: image must be set before initViews, which hands it to the preview, and
     * initViews must run before attachDialogView, which adds the inflated view to the frame.
     */
    public ResizeImageDlg(Context context, Drawable img, String filename, ClipboardData cb, float scale) {
        this.image = img;
        this.locale = Quickword.getInstance().getResources().getConfiguration().locale;
        initViews(context, cb, scale);
        // Without a file name the title is the generic resize_image string; otherwise it is the
        // resize string, a space and the name.
        if (filename == null) {
            this.title = context.getString(ResourceHelper.getStringId("resize_image"));
        } else {
            this.title = new StringBuilder(String.valueOf(context.getString(ResourceHelper.getStringId("resize")))).append(" ").append(filename).toString();
        }
        this.dialogFrame = new FrameLayout(context);
        this.dialog = new AlertDialog.Builder(context).setTitle(this.title).setView(this.dialogFrame).setPositiveButton(android.R.string.ok, new ResizeOkListener(this)).setNegativeButton(android.R.string.cancel, new ResizeCancelListener(this)).create();
        attachDialogView();
        // The byte constructor keeps the field defaults of 100% width and height and angle 0. A
        // scale below 1 lowers both to a whole percentage, e.g. 0.5 gives 50 and 0.333 gives 33
        // because the cast truncates; a scale of 1 or more leaves 100.
        ResizeParams p = new ResizeParams((byte) 0);
        if (scale < 1.0f) {
            p.widthPercent = (int) (((float) 100) * scale);
            p.heightPercent = (int) (((float) 100) * scale);
        }
        this.params = p;
        // Seek bars, labels and preview are set only after params is final, so the controls start
        // in step with what the preview draws.
        this.widthSeek.setProgress(this.params.widthPercent);
        this.heightSeek.setProgress(this.params.heightPercent);
        updateLabels();
        this.preview.onResizeImage(this.params);
    }

    /**
     * Pushes the width and height percentages from params back into the two seek bars.
     */
    public static void syncSeekBars(ResizeImageDlg dialog) {
        dialog.widthSeek.setProgress(dialog.params.widthPercent);
        dialog.heightSeek.setProgress(dialog.params.heightPercent);
    }

    /**
     * Labels read like "Width: 50 %", with the word taken from string resources.
     */
    public final void updateLabels() {
        this.widthLabel.setText(new StringBuilder(String.valueOf(this.widthLabel.getContext().getString(ResourceHelper.getStringId("width")))).append(": ").append(this.params.widthPercent).append(" %").toString());
        this.heightLabel.setText(new StringBuilder(String.valueOf(this.heightLabel.getContext().getString(ResourceHelper.getStringId("height")))).append(": ").append(this.params.heightPercent).append(" %").toString());
    }

    /**
     * Every view field is null until this runs, and each control is wired here to a listener bound
     * to this dialog.
     */
    public final void initViews(Context context, ClipboardData cb, float scale) {
        this.scale = scale;
        this.dialogView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("dlg_qw_resize_image"), null);
        this.preview = (PreviewImageView) this.dialogView.findViewById(ResourceHelper.getViewId("img_preview"));
        // The preview receives this dialog, the image, the clipboard data and the scale, so image
        // must already be set.
        this.preview.init(this.image, this, cb, scale);
        this.widthSeek = (SeekBar) this.dialogView.findViewById(ResourceHelper.getViewId("seekbar_width"));
        this.heightSeek = (SeekBar) this.dialogView.findViewById(ResourceHelper.getViewId("seekbar_height"));
        this.widthLabel = (TextView) this.dialogView.findViewById(ResourceHelper.getViewId("tv_width"));
        this.heightLabel = (TextView) this.dialogView.findViewById(ResourceHelper.getViewId("tv_height"));
        this.lockCheck = (CheckBox) this.dialogView.findViewById(ResourceHelper.getViewId("checkbox_lock"));
        this.lockCheck.setText(ResourceHelper.getStringId("lock"));
        this.lockCheck.setChecked(this.keepAspect);
        this.lockCheck.setOnCheckedChangeListener(new AspectLockListener(this));
        this.widthSeek.setOnSeekBarChangeListener(new WidthSeekListener(this));
        this.heightSeek.setOnSeekBarChangeListener(new HeightSeekListener(this));
        this.angleEdit = (EditText) this.dialogView.findViewById(ResourceHelper.getViewId("et_angle"));
        // Angle edits reach params and the preview through this watcher.
        this.angleEdit.addTextChangedListener(new AngleTextWatcher(this));
        this.rotateLeftButton = (Button) this.dialogView.findViewById(ResourceHelper.getViewId("btn_rotate_left"));
        this.rotateRightButton = (Button) this.dialogView.findViewById(ResourceHelper.getViewId("btn_rotate_right"));
        this.rotateLeftButton.setOnClickListener(new RotateLeftClickListener(this));
        // Each rotate button gets both a click listener and a long-click listener.
        this.rotateLeftButton.setLongClickable(true);
        this.rotateLeftButton.setOnLongClickListener(new RotateLeftLongClickListener(this));
        this.rotateRightButton.setOnClickListener(new RotateRightClickListener(this));
        this.rotateRightButton.setLongClickable(true);
        this.rotateRightButton.setOnLongClickListener(new RotateRightLongClickListener(this));
    }

    /**
     * Steps the angle down one degree, wrapping 0 to 359. Only the field's text is set; the
     * AngleTextWatcher then parses it and updates params and preview.
     */
    public static void decrementAngle(ResizeImageDlg dialog) {
        int angle = dialog.params.angle - 1;
        if (angle < 0) {
            angle += 360;
        }
        dialog.angleEdit.setText(Integer.toString(angle));
    }

    /**
     * Steps the angle up one degree, wrapping 359 to 0, through the angle field just like
     * decrementAngle.
     */
    public static void incrementAngle(ResizeImageDlg dialog) {
        int angle = dialog.params.angle + 1;
        if (angle >= 360) {
            angle -= 360;
        }
        dialog.angleEdit.setText(Integer.toString(angle));
    }

    /**
     * Clears the frame first so the same inflated view is not added to it twice.
     */
    public final void attachDialogView() {
        this.dialogFrame.removeAllViews();
        this.dialogFrame.addView(this.dialogView);
    }

    public final void show() {
        this.dialog.getWindow().setSoftInputMode(3);
        this.dialog.show();
    }
}
