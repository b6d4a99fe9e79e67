package antistatic.spinnerwheel;

/**
 * Stand-in for android-spinnerwheel's OnWheelScrollListener (not served by any registry): hears
 * the start and the end of each drag of the wheel.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
