/*
 * Runs commute settings saves one part at a time: parts wait in insertion order, startNext hands
 * out the oldest only when nothing is running, and complete must name the running part before the
 * next can start.
 */
package com.zalrevio.module.weather.commute.viewmodel;

import java.util.LinkedHashSet;

final class CommuteSettingsSaveQueue {

    enum Part {
        ADDRESS,
        OUTBOUND,
        RETURN,
        DAYS,
        BAR_REMIND
    }

    private final LinkedHashSet<Part> pending = new LinkedHashSet<>();
    private Part current;

    boolean isPending(Part part) {
        return current == part || pending.contains(part);
    }

    void enqueue(Part part) {
        // Enqueueing a part that is already waiting keeps its original place, since LinkedHashSet
        // ignores duplicates.
        pending.add(part);
    }

    void cancel(Part part) {
        pending.remove(part);
    }

    Part startNext() {
        if (current != null || pending.isEmpty()) {
            return null;
        }
        Part next = pending.iterator().next();
        pending.remove(next);
        current = next;
        return next;
    }

    void complete(Part part) {
        if (current != part) {
            throw new IllegalStateException("Unexpected commute save result");
        }
        current = null;
    }
}
