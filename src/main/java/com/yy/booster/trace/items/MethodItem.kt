/*
 * One closed call: its id, its duration in the recorded millis, and its nesting depth, where 0 is
 * outermost.
 */
package com.yy.booster.trace.items

data class MethodItem(val methodId: Int, val durTime: Long, val depth: Int)
