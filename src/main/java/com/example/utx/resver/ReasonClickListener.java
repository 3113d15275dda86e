package com.example.utx.resver;

/**
 * The same "more" postpone handler under the name its reason pieces use (ReasonSpinnerListener,
 * PostponeConfirmListener, FrequencyConfirmListener): they reach the screen through activity.
 * Both names point at one screen, set together by attach.
 */
class ReasonClickListener extends AlarmActivity$6 {
    AlarmActivity activity;

    void attach(AlarmActivity activity) {
        this.this$0 = activity;
        this.activity = activity;
    }
}
