/*
 * Declares an empty package-private subclass of android.graphics.Point with no members of its own.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.graphics.Point;

class DecoderMediator$MapFloor extends Point {

}
