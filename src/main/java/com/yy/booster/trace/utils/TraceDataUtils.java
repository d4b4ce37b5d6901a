/*
 * Decodes TickerTrace's packed enter and exit longs into MethodItem lists and shrinks such lists.
 * structuredDataToStack pairs each exit with the innermost open enter, giving durations and depths
 * in call order; trimStack removes items by a rising filter threshold, then passes any excess to
 * the filter's fallback.
 */
package com.yy.booster.trace.utils;

import com.yy.booster.trace.items.MethodItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TraceDataUtils {

    public interface IStructuredDataFilter {
        boolean isFilter(long during, int filterCount);

        int getFilterMaxCount();

        void fallback(List<MethodItem> stack, int size);
    }

    // Each item fills the slot taken at its enter, so the result is in call order.
    public static void structuredDataToStack(long[] buffer, LinkedList<MethodItem> result, boolean isStrict, long endTime) {
        List<MethodItem> slots = new ArrayList<>();
        LinkedList<long[]> open = new LinkedList<>();
        for (long entry : buffer) {
            int methodId = (int) ((entry >>> 43) & 0xFFFFF);
            long time = entry & 0x7FFFFFFFFFFL;
            if (entry < 0) {
                open.push(new long[]{methodId, time, slots.size()});
                slots.add(null);
            } else if (!open.isEmpty() && open.peek()[0] == methodId) {
                close(open, slots, time);
            } else if (isStrict) {
                result.clear();
                return;
            }
        }
        // A negative endTime leaves open methods unclosed; their null slots are skipped below.
        while (endTime >= 0 && !open.isEmpty()) {
            close(open, slots, endTime);
        }
        for (MethodItem item : slots) {
            if (item != null) {
                result.add(item);
            }
        }
    }

    private static void close(LinkedList<long[]> open, List<MethodItem> slots, long time) {
        long[] enter = open.pop();
        // Depth is the count still open after the pop, so an outermost call has depth 0.
        slots.set((int) enter[2], new MethodItem((int) enter[0], time - enter[1], open.size()));
    }

    public static void trimStack(List<MethodItem> stack, int targetCount, IStructuredDataFilter filter) {
        // Rounds restart at 1 on every call and end once the list fits or after getFilterMaxCount
        // rounds.
        for (int filterCount = 1; stack.size() > targetCount && filterCount <= filter.getFilterMaxCount(); filterCount++) {
            Iterator<MethodItem> iterator = stack.iterator();
            while (iterator.hasNext()) {
                if (filter.isFilter(iterator.next().getDurTime(), filterCount)) {
                    iterator.remove();
                }
            }
        }
        if (stack.size() > targetCount) {
            filter.fallback(stack, stack.size());
        }
    }
}
