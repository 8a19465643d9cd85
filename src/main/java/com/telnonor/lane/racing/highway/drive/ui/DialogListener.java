/*
 * Combines the platform bridge and action interfaces and adds a message callback that takes a
 * flag.
 */
package com.telnonor.lane.racing.highway.drive.ui;

import com.engine.core.PlatformActions;
import com.engine.core.PlatformBridge;

public interface DialogListener extends PlatformBridge, PlatformActions {
    void showMessage(final boolean flag, final String message);
}
