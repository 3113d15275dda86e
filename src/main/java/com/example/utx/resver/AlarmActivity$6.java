package com.example.utx.resver;

/**
 * The "more" postpone handler of the ringing screen as its confirm and cancel pieces
 * (MoreConfirmListener, MoreCancelListener) see it: they reach the screen through this$0.
 * more_hours is the handler itself; it sets this$0 when its dialog opens.
 */
class AlarmActivity$6 {
    AlarmActivity this$0;
}
