/*
 * Builds and places pop-up dialogs. The nested Builder collects titles, texts, colours and click
 * listeners, then create() picks one of six modes, inflates the matching layout into a new
 * CustomDialog and wires each button to its listener. The dialog it returns is not yet shown. A
 * showDialog overload then calls initSetting, which sets the window animation, background, x/y
 * offset and outside-touch rule before calling show(). The static helpers read the status bar and
 * screen heights so that callers can work out a y offset with getY.
 */
package com.torsabex.wolonge.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.github.siyamed.shapeimageview.CircularImageView;

/**
 * The window field is filled only by initSetting, so it stays null until a showDialog overload has
 * run.
 */
public class CustomDialog extends Dialog {
  /**
   * 浮动窗口
   */
  private Window window = null;

  /**
   * 有参构造方法
   *
   * @param context 上下文环境
   */
  public CustomDialog(Context context) {

    // Uses the default dialog theme; the other constructor takes an explicit theme resource.
    super(context);
  }

  /**
   * 有参构造方法
   *
   * @param context 上下文环境
   * @param theme   自定义主题
   */
  public CustomDialog(Context context, int theme) {

    super(context, theme);
  }

  /**
   * 执行初始化
   *
   * @param x        浮动窗口X轴 , 0为屏幕中央
   * @param y        浮动窗口Y轴 , 0为屏幕中央
   * @param canceled true为点击屏幕以外的地方关闭窗口 , false为否
   */
  public void showDialog(int x, int y, boolean canceled) {
    // Sets no content of its own, so it suits dialogs whose content is already in place, such as
    // those returned by Builder.create().
    initSetting(x, y, canceled);
  }

  public void showDialog() {
    // Shortcut for zero offsets with dismissal on outside touch.
    showDialog(0, 0, true);
  }

  /**
   * view进行初始化
   *
   * @param view     自己的layout
   * @param x        浮动窗口X轴 , 0为屏幕中央
   * @param y        浮动窗口Y轴 , 0为屏幕中央
   * @param canceled true为点击屏幕以外的地方关闭窗口 , false为否
   */
  public void showDialog(View view, int x, int y, boolean canceled) {
    // Android accepts window features only before content is added, so this request has to come
    // before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(view);
    initSetting(x, y, canceled);
  }

  /**
   * layout进行初始化
   *
   * @param layoutResID 自己的layout资源id
   * @param x           浮动窗口X轴 , 0为屏幕中央
   * @param y           浮动窗口Y轴 , 0为屏幕中央
   * @param canceled    true为点击屏幕以外的地方关闭窗口 , false为否
   */
  public void showDialog(int layoutResID, int x, int y, boolean canceled) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(layoutResID);
    initSetting(x, y, canceled);
  }

  /**
   * 初始化方法
   *
   * @param x        浮动窗口X轴 , 0为屏幕中央
   * @param y        浮动窗口Y轴 , 0为屏幕中央
   * @param canceled true为点击屏幕以外的地方关闭窗口 , false为否
   */
  private void initSetting(int x, int y, boolean canceled) {
    // Window settings are applied here, on each showDialog call, rather than in the constructors.
    window = getWindow();//得到当前浮动窗口
    //动画
    window.setWindowAnimations(R.style.dialogWindowAnim2);
    //设置透明度
    window.setBackgroundDrawableResource(R.color.vifrification);
    // x and y go into the window's layout params as offsets relative to its gravity. The params
    // only take effect once they are written back with setAttributes.
    WindowManager.LayoutParams wl = window.getAttributes();
    wl.x = x;
    wl.y = y;
    window.setAttributes(wl);
    // 设置点击外围解散
    if (canceled) {
      setCanceledOnTouchOutside(true);
    } else {
      setCanceledOnTouchOutside(false);
    }
    // Showing comes last so the animation, background and position are already set when the window
    // appears.
    show();
  }

  /**
   * 静态方法获取状态栏高度
   */
  public static int getStatusBarHeight(Context context) {
    // Stays 0 when the platform has no such dimension, because getIdentifier returns 0 for an
    // unknown name.
    int result = 0;
    // Looked up by name in the "android" package, so it reads the platform's own dimension and not
    // an app resource.
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = context.getResources().getDimensionPixelSize(resourceId);
    }
    // getY subtracts three times this value from the screen height and divides by 3. With a
    // 1920-pixel screen and a 72-pixel bar: (1920 - 216) / 3 = 568.
    return result;
  }

  /**
   * 工具方法获取屏幕高度（像素）
   */
  public static int getDisplayScreenHeight(Context context) {
    //获取屏幕信息
    DisplayMetrics metric = new DisplayMetrics();
    // The cast means the context passed in has to be an Activity; any other Context type throws
    // ClassCastException here.
    WindowManager windowManager = ((Activity) context).getWindowManager();
    windowManager.getDefaultDisplay().getMetrics(metric);
    int screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
    int screenHeight = metric.heightPixels;   // 屏幕高度（像素）
    float density = metric.density;           // 屏幕密度（0.75 / 1.0 / 1.5）
    int densityDpi = metric.densityDpi;       // 屏幕密度DPI（120 / 160 / 240）
    // Returns heightPixels from the default display's metrics as filled in by getMetrics.
    return screenHeight;
  }

  /**
   * 工具方法获取dialog的y值
   */
  public static int getY(Context context) {
    //返回（屏幕高-状态栏高*3）/3
    return (CustomDialog.getDisplayScreenHeight(context) - CustomDialog.getStatusBarHeight(context) * 3) / 3;
  }

  /**
   * Collects settings through chainable setters that each return this. Nothing is inflated until
   * create(), and each create() call builds a new dialog from the current field values, so one
   * builder can produce several dialogs.
   */
  public static class Builder {
    /**
     * 普通的dialog
     */
    public static final int MODE_ALERT = 0;
    /**
     * 职业的dialog
     */
    public static final int MODE_PROFESSION = 1;
    /**
     * 公司的dialog
     */
    public static final int MODE_COMPANY = 2;
    /**
     * 自己的tips的dialog
     */
    public static final int MODE_OPTION_MINE = 3;
    /**
     * 别人的tips的dialog
     */
    public static final int MODE_OPTION_OTHER = 4;
    /**
     * 选择头像的dialog
     */
    public static final int MODE_CHOOSE_ICON = 5;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 标题
     */
    private String title;
    /**
     * 资源id
     */
    private int resId;
    /**
     * 颜色
     */
    private int color;
    /**
     * 信息
     */
    private String message;
    /**
     * 按钮文字
     */
    private String positiveButtonText;
    /**
     * A null text for either button hides that button and the view with id my_dialog_ok_diving in
     * the layouts that show both buttons. The icon layout uses only the negative text.
     */
    private String negativeButtonText;
    /**
     * 监听器
     */
    private OnClickListener positiveButtonClickListener;
    /**
     * The null checks run inside create(), but the click handlers read these fields again when a
     * click happens. Resetting a listener on the builder afterwards therefore changes what an
     * already created dialog calls.
     */
    private OnClickListener negativeButtonClickListener;
    private OnClickListener deleteButtonClickListener;
    private OnClickListener reportButtonClickListener;
    private OnClickListener shieldButtonClickListener;
    /**
     * 拍照、相册
     */
    private OnClickListener pictureButtonClickListener;
    /**
     * Read only by the icon-choosing mode, together with pictureButtonClickListener.
     */
    private OnClickListener carmeraButtonClickListener;
    /**
     * 标题行字体颜色
     */
    private int titleTextColor = Color.rgb(0, 0, 0);
    /**
     * 模式
     */
    private int mode = 0;

    /**
     * 有参构造器
     *
     * @param context 上下文
     */
    public Builder(Context context) {
      // Used for string resource lookups, for the inflater service and as the context of every
      // dialog built by create().
      this.context = context;
    }

    /**
     * 设置模式
     *
     * @param mode 模式
     */
    public Builder setDialogMode(int mode) {
      // Values other than the six MODE_ constants are accepted here but make create() return null.
      this.mode = mode;
      return this;
    }

    /**
     * 设置信息
     *
     * @param message 信息内容
     */
    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    /**
     * 设置信息
     *
     * @param message 资源id
     */
    public Builder setMessage(int message) {
      // The resource overloads resolve the text at once, so the builder keeps the string in the
      // language of the context's configuration at call time.
      this.message = (String) context.getText(message);
      return this;
    }

    /**
     * 设置标题
     *
     * @param title 资源id
     */
    public Builder setTitle(int title) {
      this.title = (String) context.getText(title);
      return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题名称
     */
    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * 设置图片
     *
     * @param resId 图片的id
     */
    public Builder setIcon(int resId) {
      this.resId = resId;
      return this;
    }

    /**
     * 设置背景颜色
     *
     * @param color 设置标题背景颜色
     */
    public Builder setTitleBackgroundColor(int color) {
      // The default 0 is passed unchanged to the alert title's setBackgroundColor, and colour int
      // 0 is fully transparent.
      this.color = color;
      return this;
    }

    /**
     * 设置标题字体颜色
     *
     * @param titleTextColor 设置标题字体颜色
     */
    public Builder setTitleTextColor(int titleTextColor) {
      this.titleTextColor = titleTextColor;
      return this;
    }


    /**
     * 设置确定按钮的点击接口
     */
    public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
      // Calling either overload again overwrites both the label and the listener; the last call
      // wins.
      this.positiveButtonText = (String) context.getText(positiveButtonText);
      this.positiveButtonClickListener = listener;
      return this;
    }

    /**
     * 设置确定按钮的点击接口
     */
    public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
      this.positiveButtonText = positiveButtonText;
      this.positiveButtonClickListener = listener;
      return this;
    }

    /**
     * 设置取消按钮的点击接口
     *
     * @param negativeButtonText 按钮资源id
     * @param listener           接口
     */
    public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
      this.negativeButtonText = (String) context.getText(negativeButtonText);
      this.negativeButtonClickListener = listener;
      return this;
    }

    /**
     * 设置取消按钮的点击接口
     *
     * @param negativeButtonText 按钮名称
     * @param listener           接口
     */
    public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
      this.negativeButtonText = negativeButtonText;
      this.negativeButtonClickListener = listener;
      return this;
    }

    /**
     * 设置删除点击接口
     */
    public Builder setDeleteButton(OnClickListener listener) {
      this.deleteButtonClickListener = listener;
      return this;
    }

    /**
     * 设置举报按钮点击接口
     */
    public Builder setReportButton(OnClickListener listener) {
      this.reportButtonClickListener = listener;
      return this;
    }

    /**
     * 设置屏蔽按钮点击接口
     */
    public Builder setShieldButton(OnClickListener listener) {
      this.shieldButtonClickListener = listener;
      return this;
    }

    /**
     * 设置从相册选择按钮点击接口
     */
    public Builder setPictureButton(OnClickListener listener) {
      this.pictureButtonClickListener = listener;
      return this;
    }

    /**
     * 设置拍照按钮点击接口
     */
    public Builder setCameraButton(OnClickListener listener) {
      this.carmeraButtonClickListener = listener;
      return this;
    }

    /**
     * 创建方法
     *
     * @return 对话框实例
     */
    public CustomDialog create() {
      // Stays null for a mode that none of the cases below matches, and that null is what create()
      // returns.
      CustomDialog dialog = null;
      // Profession and company share one builder method, as do the two option modes; the number
      // passed picks the layout.
      switch (mode) {
        case MODE_ALERT:
          dialog = getCustomDialog1();
          break;
        case MODE_PROFESSION:
          dialog = getCustomDialog2(1);
          break;
        case MODE_COMPANY:
          dialog = getCustomDialog2(2);
          break;
        case MODE_OPTION_MINE:
          dialog = getCustomDialog3(1);
          break;
        case MODE_OPTION_OTHER:
          dialog = getCustomDialog3(2);
          break;
        case MODE_CHOOSE_ICON:
          dialog = getIconCustomDialog();
          break;
      }
      return dialog;
    }

    /**
     * 获取获取icon的dialog
     *
     * @return CustomDialog 自定义的dialog
     */
    private CustomDialog getIconCustomDialog() {
      // Only the title and the negative button text are used here. Message, icon, colours and
      // positive button settings have no effect in this mode.
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // 实例化自定义的dialog
      final CustomDialog dialog = new CustomDialog(context);
      // 获取其布局
      @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.my_dialog_choose_icon, null);
      // 这句代码用于去掉标题栏
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 将自定义的内容加入到Dialog中
      dialog.setContentView(layout);
      ((TextView) layout.findViewById(R.id.my_dialog_title)).setText(title);

      // Without a cancel text, both the cancel view and the my_dialog_ok_diving view are hidden.
      if (negativeButtonText != null) {
        ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_cancal)).setText(this.negativeButtonText);
        // If there is text but no listener, the button shows its label but gets no click handler
        // from this code.
        if (negativeButtonClickListener != null) {
          ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_cancal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The listener runs first, while the dialog is still open. If the listener dismisses
              // the dialog itself, the isShowing check avoids a second dismiss.
              negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
              if (dialog.isShowing()) {
                dialog.dismiss();
              }
            }
          });
        }
      } else {
        layout.findViewById(R.id.my_dialog_ok_diving).setVisibility(View.GONE);
        layout.findViewById(R.id.my_dialog_cancal).setVisibility(View.GONE);
      }

      // In this layout the camera action is wired to the view with id my_dialog_ll_delete, and the
      // album action to my_dialog_ll_shield.
      if (carmeraButtonClickListener != null) {
        ((LinearLayout) layout.findViewById(R.id.my_dialog_ll_delete)).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Both choices report BUTTON_POSITIVE, so callers tell them apart by which listener
            // fires, not by the which argument.
            carmeraButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            if (dialog.isShowing()) {
              dialog.dismiss();
            }
          }
        });
      }
      if (pictureButtonClickListener != null) {
        ((LinearLayout) layout.findViewById(R.id.my_dialog_ll_shield)).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            pictureButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            if (dialog.isShowing()) {
              dialog.dismiss();
            }
          }
        });
      }

      return dialog;
    }

    /**
     * 获取需要两个按钮的的dialog
     *
     * @return CustomDialog 自定义的dialog
     */
    private CustomDialog getCustomDialog2(int modu) {
      // create() passes only 1 (profession) or 2 (company). Each value picks its own layout file,
      // and the same view ids are looked up in both.
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // 实例化自定义的dialog
      final CustomDialog dialog = new CustomDialog(context);
      // 获取其布局
      View layout = null;
      if (modu == 1) {
        layout = inflater.inflate(R.layout.my_dialog_hint, null);
      } else if (modu == 2) {
        layout = inflater.inflate(R.layout.my_dialog_hint_company, null);
      }

      // 这句代码用于去掉标题栏
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 将自定义的内容加入到Dialog中
      dialog.setContentView(layout);
      // Each button is handled on its own, so a dialog with only one text keeps that one button.
      // The shared divider view is hidden when either text is missing.
      if (positiveButtonText != null) {
        ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_ok)).setText(this.positiveButtonText);
        if (positiveButtonClickListener != null) {
          ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
              if (dialog.isShowing()) {
                dialog.dismiss();
              }
            }
          });
        }
      } else {
        layout.findViewById(R.id.my_dialog_ok_diving).setVisibility(View.GONE);
        layout.findViewById(R.id.my_dialog_ok).setVisibility(View.GONE);
      }

      if (negativeButtonText != null) {
        ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_cancal)).setText(this.negativeButtonText);
        if (negativeButtonClickListener != null) {
          ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_cancal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
              if (dialog.isShowing()) {
                dialog.dismiss();
              }
            }
          });
        }
      } else {
        layout.findViewById(R.id.my_dialog_ok_diving).setVisibility(View.GONE);
        layout.findViewById(R.id.my_dialog_cancal).setVisibility(View.GONE);
      }

      // As with the other builder methods, the dialog is returned unshown; a showDialog overload
      // displays it.
      return dialog;
    }

    /**
     * 获取alert的dialog
     *
     * @return CustomDialog 自定义的dialog
     */
    private CustomDialog getCustomDialog1() {
      // The alert mode is the only one that uses the icon, the title colours and the message.
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // 实例化自定义的dialog
      final CustomDialog dialog = new CustomDialog(context);
      // 获取其布局
      @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.my_dialog_alert, null);
      // 这句代码用于去掉标题栏
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 将自定义的内容加入到Dialog中
      dialog.setContentView(layout);
      // 初始化自定义dialog的主要内容
      ((CircularImageView) layout.findViewById(R.id.my_dialog_icon)).setImageResource(resId);//图标
      ((TextView) layout.findViewById(R.id.my_dialog_title)).setText(title);//标题
      ((TextView) layout.findViewById(R.id.my_dialog_title)).setBackgroundColor(color);//标题背景颜色
      ((TextView) layout.findViewById(R.id.my_dialog_message)).setText(message);//主要内容
      ((TextView) layout.findViewById(R.id.my_dialog_title)).setTextColor(titleTextColor);
      // Setting text and colours first does no harm: a null or empty title just hides the title
      // view, and the message still shows.
      if (TextUtils.isEmpty(title)) {
        ((TextView) layout.findViewById(R.id.my_dialog_title)).setVisibility(View.GONE);
      }

      if (positiveButtonText != null) {
        ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_ok)).setText(this.positiveButtonText);
        if (positiveButtonClickListener != null) {
          ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
              if (dialog.isShowing()) {
                dialog.dismiss();
              }
            }
          });
        }
      } else {
        layout.findViewById(R.id.my_dialog_ok_diving).setVisibility(View.GONE);
        layout.findViewById(R.id.my_dialog_ok).setVisibility(View.GONE);
      }

      if (negativeButtonText != null) {
        ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_cancal)).setText(this.negativeButtonText);
        if (negativeButtonClickListener != null) {
          ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_cancal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
              if (dialog.isShowing()) {
                dialog.dismiss();
              }

            }
          });
        }
      } else {
        layout.findViewById(R.id.my_dialog_ok_diving).setVisibility(View.GONE);
        layout.findViewById(R.id.my_dialog_cancal).setVisibility(View.GONE);
      }

      return dialog;
    }

    /**
     * 获取需要tips的dialog
     *
     * @return CustomDialog 自定义的dialog
     */
    @SuppressLint("InflateParams")
    public CustomDialog getCustomDialog3(int modu) {
      // Unlike the other builder methods this one is public, so callers can get an option dialog
      // directly without setting a mode first.
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // 实例化自定义的dialog
      final CustomDialog dialog = new CustomDialog(context);
      // 获取其布局
      View layout = null;
      // 1 gives the own-tips layout and 2 the other-user layout, matching MODE_OPTION_MINE and
      // MODE_OPTION_OTHER in create().
      if (modu == 1) {
        layout = inflater.inflate(R.layout.my_dialog_option, null);
      } else if (modu == 2) {
        layout = inflater.inflate(R.layout.my_dialog_option_other, null);
      }

      // 这句代码用于去掉标题栏
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 将自定义的内容加入到Dialog中
      dialog.setContentView(layout);

      if (positiveButtonText != null) {
        ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_ok)).setText(this.positiveButtonText);
        if (positiveButtonClickListener != null) {
          ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
              if (dialog.isShowing()) {
                dialog.dismiss();
              }
            }
          });
        }
      } else {
        layout.findViewById(R.id.my_dialog_ok_diving).setVisibility(View.GONE);
        layout.findViewById(R.id.my_dialog_ok).setVisibility(View.GONE);
      }

      if (negativeButtonText != null) {
        ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_cancal)).setText(this.negativeButtonText);
        if (negativeButtonClickListener != null) {
          ((com.rey.material.widget.TextView) layout.findViewById(R.id.my_dialog_cancal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
              if (dialog.isShowing()) {
                dialog.dismiss();
              }
            }
          });
        }
      } else {
        layout.findViewById(R.id.my_dialog_ok_diving).setVisibility(View.GONE);
        layout.findViewById(R.id.my_dialog_cancal).setVisibility(View.GONE);
      }

      // The delete, report and shield handlers call their listener but never dismiss the dialog,
      // so the listener has to close it when that is wanted.
      if (deleteButtonClickListener != null) {
        ((LinearLayout) layout.findViewById(R.id.my_dialog_ll_delete)).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // All three rows pass BUTTON_POSITIVE; they are told apart only by which listener is
            // attached.
            deleteButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
          }
        });
      }
      if (reportButtonClickListener != null) {
        ((LinearLayout) layout.findViewById(R.id.my_dialog_ll_report)).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            reportButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
          }
        });
      }
      if (shieldButtonClickListener != null) {
        ((LinearLayout) layout.findViewById(R.id.my_dialog_ll_shield)).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            shieldButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
          }
        });
      }

      // Returned unshown, with the delete, report and shield rows wired only where a listener was
      // set before create().
      return dialog;
    }

  }

}
