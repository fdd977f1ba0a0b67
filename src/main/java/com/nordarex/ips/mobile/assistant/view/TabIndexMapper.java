/*
 * Maps one int index to another int index through mapIndex.
 */
package com.nordarex.ips.mobile.assistant.view;

public interface TabIndexMapper {

    int mapIndex(int index);
}
