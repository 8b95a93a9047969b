/*
 * Push receiver that takes all its behaviour from its library base class.
 */
package com.ralbelio.ajjzr;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
