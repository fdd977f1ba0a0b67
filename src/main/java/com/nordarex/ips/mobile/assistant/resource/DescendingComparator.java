/*
 * Orders Section objects by getCode() from highest to lowest; e.g. codes 3 and 7 give 7 - 3 = 4,
 * which puts 7 first.
 */
package com.nordarex.ips.mobile.assistant.resource;

import com.nordarex.ips.mobile.assistant.model.Section;

import java.util.Comparator;

final class DescendingComparator implements Comparator {

    public int compareByScore(Section s1, Section s2) {

        return s2.getCode() - s1.getCode();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByScore((Section) o1, (Section) o2);
    }
}
