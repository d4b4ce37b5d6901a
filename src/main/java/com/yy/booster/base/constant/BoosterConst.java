/*
 * Shared constants: the log tag, limits on method-stack size and filter rounds, a timing cycle,
 * and the issue type of startup reports.
 */
package com.yy.booster.base.constant;

public class BoosterConst {

    public static final String LOG_TAG = "Booster";

    public static final int TARGET_EVIL_METHOD_STACK = 30;

    public static final int FILTER_STACK_MAX_COUNT = 60;

    public static final long TIME_UPDATE_CYCLE_MS = 5;

    public static final String ISSUE_START_UP = "start_up";
}
