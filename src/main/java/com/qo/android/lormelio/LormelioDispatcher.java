package com.qo.android.lormelio;

/**
 * The launcher and the target of every "open this document" intent (the manifest's MAIN/LAUNCHER and
 * VIEW entry; the file manager starts it by this name). All of its work is in
 * {@link LormelioDispatcherBase}.
 */
public class LormelioDispatcher extends LormelioDispatcherBase {
}
